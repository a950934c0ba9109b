/*
 * Carries one node of a document tree, where sj points to the parent node and child records the
 * state of its children. Every field is public and also has a getter and setter, so a direct field
 * write and a setter call change the same value.
 */
package com.example.YNQYFW.model;

import java.io.Serializable;

public class QQZL_Bean implements Serializable {
    public String sj;//上级节点
    /**
     * The file and attachment counts are strings, so "3" must be parsed before any arithmetic, and
     * an unset count is null rather than zero.
     */
    public String wjs;//文件数
    public String fjs;//附件数
    public String id;//id
    public String MC;//名称
    public String fj;
    public String tz;
    public String zl;//资料
    public String child;//子资料状态

    public String getSj() {
        return sj;
    }

    public void setSj(String sj) {
        this.sj = sj;
    }

    public String getWjs() {
        return wjs;
    }

    public void setWjs(String wjs) {
        this.wjs = wjs;
    }

    public String getFjs() {
        return fjs;
    }

    public void setFjs(String fjs) {
        this.fjs = fjs;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMC() {
        return MC;
    }

    public void setMC(String MC) {
        this.MC = MC;
    }

    public String getFj() {
        return fj;
    }

    public void setFj(String fj) {
        this.fj = fj;
    }

    public String getTz() {
        return tz;
    }

    public void setTz(String tz) {
        this.tz = tz;
    }

    public String getZl() {
        return zl;
    }

    public void setZl(String zl) {
        this.zl = zl;
    }

    public String getChild() {
        return child;
    }

    public void setChild(String child) {
        this.child = child;
    }
}
