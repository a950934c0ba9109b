/*
 * Holds one row of the list as plain String properties, each with a getter and a setter and each
 * null until set; because it is Serializable, an instance can be put into an Intent or Bundle
 * extra.
 */
package com.example.YNQYFW.ld.qd;

import java.io.Serializable;

public class QDModel implements Serializable {
    /**
     * QDList2 fills each QDXX_ field and HeadImage from the JSON key of exactly the same name
     * using getString, so each holds the reply's text as received.
     */
    private String QDXX_ID;
    private String QDXX_RYID;
    private String QDXX_RYMC;
    private String QDXX_BMMC;
    private String QDXX_SX;
    private String QDXX_QDSJ;
    private String QDXX_JD;
    private String QDXX_WD;
    private String QDXX_DZ;
    private String QDXX_Image;
    private String QDXX_JL;
    private String QDXX_JG;
    private String QDXX_BZ;
    /**
     * PointerSite, DH, BY1, ZW and JYKNXQ are not set by QDList2; they stay null unless other code
     * calls their setters.
     */
    private String PointerSite;
    private String HeadImage;
    private String QDXX_XMID;
    private String QDXX_XMMC;
    private String QDXX_XMKH;
    private String DH;
    private String BY1;
    private String ZW;
    private String JYKNXQ;

    /**
     * Three values share the like suffix; count is a String here, unlike the integer total that
     * QDList2 reads through RecordPage.
     */
    private String idlike;
    private String namelike;
    private String count;


    /**
     * Five values share the commen suffix; each is a plain String, and nothing here ties them to
     * one another.
     */
    private String idcommen;
    private String namecommen;
    private String contentcommen;
    private String reply_idcommen;
    private String create_usercommen;


    /**
     * Getters return the stored reference as it is, so an unset property yields null.
     */
    public String getZW() {
        return ZW;
    }

    /**
     * Setters store the given reference without checks, so null or empty text is kept as it is.
     */
    public void setZW(String ZW) {
        this.ZW = ZW;
    }

    public String getDH() {
        return DH;
    }

    public void setDH(String DH) {
        this.DH = DH;
    }

    public String getBY1() {
        return BY1;
    }

    public void setBY1(String BY1) {
        this.BY1 = BY1;
    }

    public String getReply_idcommen() {
        return reply_idcommen;
    }

    public void setReply_idcommen(String reply_idcommen) {
        this.reply_idcommen = reply_idcommen;
    }

    public String getContentcommen() {
        return contentcommen;
    }

    public void setContentcommen(String contentcommen) {
        this.contentcommen = contentcommen;
    }

    public String getCreate_usercommen() {
        return create_usercommen;
    }

    public void setCreate_usercommen(String create_usercommen) {
        this.create_usercommen = create_usercommen;
    }

    public String getIdcommen() {
        return idcommen;
    }

    public void setIdcommen(String idcommen) {
        this.idcommen = idcommen;
    }

    public String getNamecommen() {
        return namecommen;
    }

    public void setNamecommen(String namecommen) {
        this.namecommen = namecommen;
    }

    public String getIdlike() {
        return idlike;
    }

    public void setIdlike(String idlike) {
        this.idlike = idlike;
    }

    public String getNamelike() {
        return namelike;
    }

    public void setNamelike(String namelike) {
        this.namelike = namelike;
    }

    /**
     * Returns the text as set; a caller that needs a number must parse it, and null or non-numeric
     * text will not parse.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPointerSite() {
        return PointerSite;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the
     * unqualified name on the left still refers to the field.
     */
    public void setPointerSite(String pointerSite) {
        PointerSite = pointerSite;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    /**
     * Same pattern as setPointerSite: headImage is the parameter and HeadImage is the field.
     * QDList2 passes the text of the HeadImage key here.
     */
    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public String getQDXX_XMID() {
        return QDXX_XMID;
    }

    public void setQDXX_XMID(String QDXX_XMID) {
        this.QDXX_XMID = QDXX_XMID;
    }

    public String getQDXX_XMMC() {
        return QDXX_XMMC;
    }

    public void setQDXX_XMMC(String QDXX_XMMC) {
        this.QDXX_XMMC = QDXX_XMMC;
    }

    public String getQDXX_XMKH() {
        return QDXX_XMKH;
    }

    public void setQDXX_XMKH(String QDXX_XMKH) {
        this.QDXX_XMKH = QDXX_XMKH;
    }

    public String getQDXX_ID() {
        return QDXX_ID;
    }

    public void setQDXX_ID(String QDXX_ID) {
        this.QDXX_ID = QDXX_ID;
    }

    public String getQDXX_RYID() {
        return QDXX_RYID;
    }

    public void setQDXX_RYID(String QDXX_RYID) {
        this.QDXX_RYID = QDXX_RYID;
    }

    public String getQDXX_RYMC() {
        return QDXX_RYMC;
    }

    public void setQDXX_RYMC(String QDXX_RYMC) {
        this.QDXX_RYMC = QDXX_RYMC;
    }

    public String getQDXX_BMMC() {
        return QDXX_BMMC;
    }

    public void setQDXX_BMMC(String QDXX_BMMC) {
        this.QDXX_BMMC = QDXX_BMMC;
    }

    public String getQDXX_SX() {
        return QDXX_SX;
    }

    public void setQDXX_SX(String QDXX_SX) {
        this.QDXX_SX = QDXX_SX;
    }

    public String getQDXX_QDSJ() {
        return QDXX_QDSJ;
    }

    public void setQDXX_QDSJ(String QDXX_QDSJ) {
        this.QDXX_QDSJ = QDXX_QDSJ;
    }

    public String getQDXX_JD() {
        return QDXX_JD;
    }

    public void setQDXX_JD(String QDXX_JD) {
        this.QDXX_JD = QDXX_JD;
    }

    public String getQDXX_WD() {
        return QDXX_WD;
    }

    public void setQDXX_WD(String QDXX_WD) {
        this.QDXX_WD = QDXX_WD;
    }

    public String getQDXX_DZ() {
        return QDXX_DZ;
    }

    public void setQDXX_DZ(String QDXX_DZ) {
        this.QDXX_DZ = QDXX_DZ;
    }

    public String getQDXX_Image() {
        return QDXX_Image;
    }

    public void setQDXX_Image(String QDXX_Image) {
        this.QDXX_Image = QDXX_Image;
    }

    public String getQDXX_JL() {
        return QDXX_JL;
    }

    public void setQDXX_JL(String QDXX_JL) {
        this.QDXX_JL = QDXX_JL;
    }

    public String getQDXX_JG() {
        return QDXX_JG;
    }

    public void setQDXX_JG(String QDXX_JG) {
        this.QDXX_JG = QDXX_JG;
    }

    public String getQDXX_BZ() {
        return QDXX_BZ;
    }

    public void setQDXX_BZ(String QDXX_BZ) {
        this.QDXX_BZ = QDXX_BZ;
    }

    /**
     * JYKNXQ is the last property, and QDList2 never reads or writes it.
     */
    public String getJYKNXQ() {
        return JYKNXQ;
    }

    public void setJYKNXQ(String JYKNXQ) {
        this.JYKNXQ = JYKNXQ;
    }
}
