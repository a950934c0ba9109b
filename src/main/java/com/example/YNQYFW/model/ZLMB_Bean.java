/*
 * Holds one document template entry, with its id, the category id it belongs to, a name and a sort
 * number. All are stored as strings through plain getters and setters.
 */
package com.example.YNQYFW.model;

import java.io.Serializable;

public class ZLMB_Bean implements Serializable {
    private String ZLMB_ID;//资料id
    private String ZLMB_LBID;//工程分类id
    private String ZLMB_MC;//资料名称
    /**
     * The sort number is text, so when compared as strings "10" comes before "9" unless it is
     * parsed first.
     */
    private String ZLMB_PXH;//资料排序

    public String getZLMB_ID() {
        return ZLMB_ID;
    }

    public void setZLMB_ID(String ZLMB_ID) {
        this.ZLMB_ID = ZLMB_ID;
    }

    public String getZLMB_LBID() {
        return ZLMB_LBID;
    }

    public void setZLMB_LBID(String ZLMB_LBID) {
        this.ZLMB_LBID = ZLMB_LBID;
    }

    public String getZLMB_MC() {
        return ZLMB_MC;
    }

    public void setZLMB_MC(String ZLMB_MC) {
        this.ZLMB_MC = ZLMB_MC;
    }

    public String getZLMB_PXH() {
        return ZLMB_PXH;
    }

    public void setZLMB_PXH(String ZLMB_PXH) {
        this.ZLMB_PXH = ZLMB_PXH;
    }
}
