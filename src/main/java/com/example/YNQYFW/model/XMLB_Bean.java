/*
 * Holds one project category for a user, with its id, the owning user id and the display name. All
 * are strings with plain getters and setters and no validation.
 */
package com.example.YNQYFW.model;

import java.io.Serializable;

public class XMLB_Bean implements Serializable {
    private String LBID;//工程分类id
    private String userid;//用户id
    private String MC;//工程分类名称

    public String getLBID() {
        return LBID;
    }

    public void setLBID(String LBID) {
        this.LBID = LBID;
    }

    public String getMC() {
        return MC;
    }

    public void setMC(String MC) {
        this.MC = MC;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
