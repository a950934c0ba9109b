/*
 * Describes one consultation or appeal record as an element of the body list in FWZX_Bean_N. It
 * repeats the appeal and reply fields of FWZX_Bean and adds the enterprise and area names, an
 * evaluation text, a photo value and the rejection reason. Public fields and pass-through
 * accessors mean any value, null included, is stored untouched and can also be assigned directly.
 */
package com.example.YNQYFW.fwzx.model;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, the runtime derives one from the fields, so editing them
 * invalidates previously serialized records.
 */
public class FWZX_Body_Bean implements Serializable {

    /**
     * 咨询诉求
     */

    public String enterprise;
    public String mid;
    public String replayname;
    public String replaytime;
    public String title;
    public String createphone;
    public String createarea;//进驻园区
    public String enterprisename;
    public String content;
    public String acid;
    public String uid;
    public String replayaid;
    /**
     * score is a String, so a missing value is null, and numeric use requires parsing that fails
     * on non-numeric text.
     */
    public String score;
    public String dname;
    public String fenleitype;
    /**
     * Like check_aid below, the underscore is kept in the accessor names, so introspection sees
     * the property as check_flg.
     */
    public String check_flg;
    public String linkphone;
    public String linkman;
    public String subminttime;
    public String did;
    public String replayflg;
    public String replaycontent;
    public String areaname;
    public String replaydid;
    public String replaydname;
    public String check_aid;
    public String acname;

    public String ggldname;
    public String ggldphone;

    /**
     * evaluate is separate from score. Both are free text, and nothing here keeps them consistent
     * with each other.
     */
    public String evaluate;
    /**
     * ggldphoto is stored exactly as given; this class neither loads nor checks what the string
     * refers to.
     */
    public String ggldphoto;

    /**
     * These accessors come before the check_con declaration, which Java allows. The bean property
     * name keeps the underscore, as check_con.
     */
    public String getCheck_con() {
        return check_con;
    }

    public void setCheck_con(String check_con) {
        this.check_con = check_con;
    }

    public String check_con;//打回原因

    public String getGgldphoto() {
        return ggldphoto;
    }

    public void setGgldphoto(String ggldphoto) {
        this.ggldphoto = ggldphoto;
    }

    public String getCreatearea() {
        return createarea;
    }

    public void setCreatearea(String createarea) {
        this.createarea = createarea;
    }

    public String getAcname() {
        return acname;
    }

    public void setAcname(String acname) {
        this.acname = acname;
    }

    public String getCheck_aid() {
        return check_aid;
    }

    public void setCheck_aid(String check_aid) {
        this.check_aid = check_aid;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(String enterprise) {
        this.enterprise = enterprise;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatephone() {
        return createphone;
    }

    public void setCreatephone(String createphone) {
        this.createphone = createphone;
    }

    public String getEnterprisename() {
        return enterprisename;
    }

    public void setEnterprisename(String enterprisename) {
        this.enterprisename = enterprisename;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getReplayaid() {
        return replayaid;
    }

    public void setReplayaid(String replayaid) {
        this.replayaid = replayaid;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getFenleitype() {
        return fenleitype;
    }

    public void setFenleitype(String fenleitype) {
        this.fenleitype = fenleitype;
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

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getSubminttime() {
        return subminttime;
    }

    public void setSubminttime(String subminttime) {
        this.subminttime = subminttime;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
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

    public String getReplaycontent() {
        return replaycontent;
    }

    public void setReplaycontent(String replaycontent) {
        this.replaycontent = replaycontent;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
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
}
