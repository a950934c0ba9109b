/*
 * Holds one consultation or appeal record, with its reply, together with one progress entry on
 * that appeal. The progress fields start at lid. All fields are public, and each getter or setter
 * only reads or assigns its field. Callers may therefore use either route, and no value is
 * checked, trimmed or defaulted along the way. Every field is a String or an int, so default Java
 * serialization can write the whole object.
 */
package com.example.YNQYFW.fwzx.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping a field makes previously serialized instances of this bean fail to
 * deserialize.
 */
public class FWZX2_Bean implements Serializable {

    /**
     * 咨询诉求Bean
     */


    public String enterprise;
    /**
     * Every field except score is a String, so any field that was never set reads as null.
     */
    public String mid;
    public String replayname;
    public String replaytime;
    public String title;
    public String createphone;
    public String enterprisename;
    public String content;
    public String acid;
    public String uid;
    public String replayaid;
    /**
     * score is an int here, while FWZX_Bean and FWZX_Body_Bean hold it as a String. An unset score
     * therefore reads as 0 and cannot be told apart from a real 0. Copying a score between these
     * beans needs an explicit parse or format.
     */
    public int score;
    public String dname;
    public String fenleitype;
    /**
     * The underscore carries into getCheck_flg and setCheck_flg, so JavaBeans introspection sees
     * this property as check_flg, not checkFlg. Renaming the field or its accessors changes that
     * property name for anything that maps by it.
     */
    public String check_flg;
    public String linkphone;
    public String linkman;
    /**
     * Times such as subminttime, replaytime and createtime are plain strings; this class imposes
     * no format and does no parsing.
     */
    public String subminttime;
    public String did;
    public String replayflg;
    public String replaycontent;
    public String areaname;
    public String replaydid;
    public String replaydname;

    public String ggldname;
    public String acname;
    public String ggldphone;
    public String lid;//处置进展id
    public String appealid;//诉求ID
    /**
     * Because admintype is held as text, the values 1 and 2 must be compared as strings, and the
     * setter accepts any other value without complaint.
     */
    public String admintype;   // 1 企业  2 工作人员   发送进展给企业  或者工作人员
    public String adminname;
    public String createtime;
    public String lcontent;//进展内容
    public String uname;//进展人




    /**
     * Accessors match the fields one to one. Each returns or overwrites its field with no side
     * effect, and passing null to a setter simply clears that value.
     */
    public String getAcname() {
        return acname;
    }

    public void setAcname(String acname) {
        this.acname = acname;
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

    public int getScore() {
        return score;
    }

    /**
     * Accepts any int, including negatives; no range is enforced on the score.
     */
    public void setScore(int score) {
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

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getAppealid() {
        return appealid;
    }

    public void setAppealid(String appealid) {
        this.appealid = appealid;
    }

    public String getAdmintype() {
        return admintype;
    }

    public void setAdmintype(String admintype) {
        this.admintype = admintype;
    }

    public String getAdminname() {
        return adminname;
    }

    public void setAdminname(String adminname) {
        this.adminname = adminname;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getLcontent() {
        return lcontent;
    }

    public void setLcontent(String lcontent) {
        this.lcontent = lcontent;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
