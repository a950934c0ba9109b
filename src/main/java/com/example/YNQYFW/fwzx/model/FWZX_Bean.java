/*
 * Carries one consultation or complaint record with its reply, review and evaluation fields as
 * plain data. fenleitype tells which kind of record a given instance holds. Fields are public and
 * the accessors only read or assign them, so nothing validates or converts a value, and an unset
 * field reads as null. With only String fields, the object can be written whole by default Java
 * serialization.
 */
package com.example.YNQYFW.fwzx.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape. Changing the
 * set or types of fields breaks reading back instances serialized before the change.
 */
public class FWZX_Bean implements Serializable {

    /**
     * 咨询诉求
     */

    public String enterprise;
    public String mid;
    public String replayname;
    public String replaytime;
    public String title;
    public String createphone;
    public String content;
    public String acid;
    public String uid;
    public String replayaid;
    public String replaycontent;
    /**
     * score is a String here, unlike the int in FWZX2_Bean. A missing score is null rather than 0,
     * and any arithmetic on it needs a parse that throws NumberFormatException on non-numeric
     * text.
     */
    public String score;
    public String acname;

    public String dname;
    //投诉建议    1         //政务咨询     2
    public String fenleitype;

    /**
     * The accessors keep the underscore, so bean introspection names these properties check_flg
     * and check_aid.
     */
    public String check_flg;
    public String check_aid;
    public String linkphone;
    public String linkman;
    public String subminttime; //投诉时间   咨询时间
    public String did;
    public String replayflg;
    public String replaydid;
    public String replaydname;

    public String ggldid;
    public String ggldname;
    public String ggldphone;
    public String createarea;
    public String pscid;//评价ID

    /**
     * The mybmscore accessors sit above the field they use. Java resolves fields regardless of
     * declaration order, so moving them changes nothing.
     */
    public String getMybmscore() {
        return mybmscore;
    }

    public void setMybmscore(String mybmscore) {
        this.mybmscore = mybmscore;
    }

    /**
     * mybmscore is independent of score; setting one never touches the other, and both are free
     * strings.
     */
    public String mybmscore;//  处置评价

    public String getPscid() {
        return pscid;
    }

    public void setPscid(String pscid) {
        this.pscid = pscid;
    }



    public String getCreatearea() {
        return createarea;
    }

    public void setCreatearea(String createarea) {
        this.createarea = createarea;
    }

    public String getReplayname() {
        return replayname;
    }

    public void setReplayname(String replayname) {
        this.replayname = replayname;
    }

    public String getReplaytime() {
        return replaytime;
    }

    public void setReplaytime(String replaytime) {
        this.replaytime = replaytime;
    }

    public String getReplayaid() {
        return replayaid;
    }

    public void setReplayaid(String replayaid) {
        this.replayaid = replayaid;
    }

    public String getReplaycontent() {
        return replaycontent;
    }

    public void setReplaycontent(String replaycontent) {
        this.replaycontent = replaycontent;
    }

    public String getAcname() {
        return acname;
    }

    public void setAcname(String acname) {
        this.acname = acname;
    }

    public String getFenleitype() {
        return fenleitype;
    }

    public void setFenleitype(String fenleitype) {
        this.fenleitype = fenleitype;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(String enterprise) {
        this.enterprise = enterprise;
    }

    public String getCreatephone() {
        return createphone;
    }

    public void setCreatephone(String createphone) {
        this.createphone = createphone;
    }

    public String getCheck_flg() {
        return check_flg;
    }

    public void setCheck_flg(String check_flg) {
        this.check_flg = check_flg;
    }

    public String getLinkphone() {
        return linkphone;
    }

    public void setLinkphone(String linkphone) {
        this.linkphone = linkphone;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getAcid() {
        return acid;
    }

    public void setAcid(String acid) {
        this.acid = acid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSubminttime() {
        return subminttime;
    }

    public void setSubminttime(String subminttime) {
        this.subminttime = subminttime;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getReplayflg() {
        return replayflg;
    }

    public void setReplayflg(String replayflg) {
        this.replayflg = replayflg;
    }

    public String getReplaydid() {
        return replaydid;
    }

    public void setReplaydid(String replaydid) {
        this.replaydid = replaydid;
    }

    public String getReplaydname() {
        return replaydname;
    }

    public void setReplaydname(String replaydname) {
        this.replaydname = replaydname;
    }

    public String getGgldid() {
        return ggldid;
    }

    public void setGgldid(String ggldid) {
        this.ggldid = ggldid;
    }

    public String getGgldname() {
        return ggldname;
    }

    public void setGgldname(String ggldname) {
        this.ggldname = ggldname;
    }

    public String getGgldphone() {
        return ggldphone;
    }

    public void setGgldphone(String ggldphone) {
        this.ggldphone = ggldphone;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCheck_aid() {
        return check_aid;
    }

    public void setCheck_aid(String check_aid) {
        this.check_aid = check_aid;
    }
}
