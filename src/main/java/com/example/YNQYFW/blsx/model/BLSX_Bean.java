/*
 * Holds eight string fields in two prefix groups, XWGL_ and XWLB_. It is Serializable, so an
 * instance can be written out and read back whole.
 */
package com.example.YNQYFW.blsx.model;

import java.io.Serializable;

public class BLSX_Bean implements Serializable {

    /**
     * The fields are public, so they can be read or written directly as well as through the
     * accessors below. Each getter returns its field as stored. Each setter stores its argument
     * with no checks, so null and empty strings are kept as given.
     */
    public String XWGL_ID;
    public String XWGL_LB;
    public String XWGL_BT;
    public String XWGL_ZW;
    public String XWLB_ID;
    public String XWLB_MC;
    public String XWLB_FID;
    public String XWLB_WHSJ;

    public String getXWGL_ID() {
        return XWGL_ID;
    }

    public void setXWGL_ID(String xwgl_id) {
        this.XWGL_ID = xwgl_id;
    }

    public String getXWGL_LB() {
        return XWGL_LB;
    }

    public void setXWGL_LB(String xwgl_lb) {
        this.XWGL_LB = xwgl_lb;
    }

    public String getXWGL_BT() {
        return XWGL_BT;
    }

    public void setXWGL_BT(String xwgl_bt) {
        this.XWGL_BT = xwgl_bt;
    }

    public String getXWGL_ZW() {
        return XWGL_ZW;
    }

    public void setXWGL_ZW(String xwgl_zw) {
        this.XWGL_ZW = xwgl_zw;
    }

    public String getXWLB_ID() {
        return XWLB_ID;
    }

    public void setXWLB_ID(String xwlb_id) {
        this.XWLB_ID = xwlb_id;
    }

    public String getXWLB_MC() {
        return XWLB_MC;
    }

    public void setXWLB_MC(String xwlb_mc) {
        this.XWLB_MC = xwlb_mc;
    }

    public String getXWLB_FID() {
        return XWLB_FID;
    }

    public void setXWLB_FID(String xwlb_fid) {
        this.XWLB_FID = xwlb_fid;
    }

    public String getXWLB_WHSJ() {
        return XWLB_WHSJ;
    }

    public void setXWLB_WHSJ(String xwlb_whsj) {
        this.XWLB_WHSJ = xwlb_whsj;
    }
}
