/*
 * Holds every field an enterprise screen may show, all as strings, so Gson copies the reply's text
 * as it is without any number parsing. Serializable lets a whole enterprise move between screens
 * in an Intent. Different replies carry different sets of keys, so any field may be null when its
 * key is absent.
 */
package com.example.YNQYFW.ld.qycx.model;

import java.io.Serializable;

/**
 * One enterprise as the enterprise lists and details show it (Gson, so the field names are the reply's keys);
 * totalCount carries a list reply's page.totalCount.
 */
public class QYXX_Bean implements Serializable {
	/**
	 * Every field starts as null, and Gson sets only the fields whose keys appear in the reply
	 * being read.
	 */
	private String uid;
	private String enterprise;
	private String tittle;
	private String name;
	private String phone;
	private String address;
	private String areaname;
	private String content;
	private String eno;
	private String linkman;
	private String linkphone;
	/**
	 * GGLD, GGDH, ZRBM and the Unit_ fields keep the exact case of the reply's keys, because Gson
	 * matches field names literally; changing their case would leave them null without any error.
	 */
	private String GGLD;
	private String GGDH;
	private String ZRBM;
	/**
	 * checkflg stays as the reply's text, so compare it as a string; nothing here converts it to a
	 * number or a boolean.
	 */
	private String checkflg;
	private String epic;
	/**
	 * retime is kept as the raw text from the reply; no date parsing happens here, so each screen
	 * formats it itself.
	 */
	private String retime;
	private String Unit_FRDBLXFS;
	private String Unit_JSFZR;
	private String Unit_JSFZRAQKHZH;
	private String Unit_QYBM;
	private String Unit_YYZZ;
	private String Unit_ZCIP;
	/**
	 * totalCount is null on any reply that does not include it, so only the object that carried it
	 * has the total.
	 */
	private String totalCount;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getEnterprise() {
		return enterprise;
	}

	public void setEnterprise(String enterprise) {
		this.enterprise = enterprise;
	}

	public String getTittle() {
		return tittle;
	}

	public void setTittle(String tittle) {
		this.tittle = tittle;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEno() {
		return eno;
	}

	public void setEno(String eno) {
		this.eno = eno;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getLinkphone() {
		return linkphone;
	}

	public void setLinkphone(String linkphone) {
		this.linkphone = linkphone;
	}

	public String getGGLD() {
		return GGLD;
	}

	public void setGGLD(String GGLD) {
		this.GGLD = GGLD;
	}

	public String getGGDH() {
		return GGDH;
	}

	public void setGGDH(String GGDH) {
		this.GGDH = GGDH;
	}

	public String getZRBM() {
		return ZRBM;
	}

	public void setZRBM(String ZRBM) {
		this.ZRBM = ZRBM;
	}

	public String getCheckflg() {
		return checkflg;
	}

	public void setCheckflg(String checkflg) {
		this.checkflg = checkflg;
	}

	public String getEpic() {
		return epic;
	}

	public void setEpic(String epic) {
		this.epic = epic;
	}

	public String getRetime() {
		return retime;
	}

	public void setRetime(String retime) {
		this.retime = retime;
	}

	public String getUnit_FRDBLXFS() {
		return Unit_FRDBLXFS;
	}

	public void setUnit_FRDBLXFS(String Unit_FRDBLXFS) {
		this.Unit_FRDBLXFS = Unit_FRDBLXFS;
	}

	public String getUnit_JSFZR() {
		return Unit_JSFZR;
	}

	public void setUnit_JSFZR(String Unit_JSFZR) {
		this.Unit_JSFZR = Unit_JSFZR;
	}

	public String getUnit_JSFZRAQKHZH() {
		return Unit_JSFZRAQKHZH;
	}

	public void setUnit_JSFZRAQKHZH(String Unit_JSFZRAQKHZH) {
		this.Unit_JSFZRAQKHZH = Unit_JSFZRAQKHZH;
	}

	public String getUnit_QYBM() {
		return Unit_QYBM;
	}

	public void setUnit_QYBM(String Unit_QYBM) {
		this.Unit_QYBM = Unit_QYBM;
	}

	public String getUnit_YYZZ() {
		return Unit_YYZZ;
	}

	public void setUnit_YYZZ(String Unit_YYZZ) {
		this.Unit_YYZZ = Unit_YYZZ;
	}

	public String getUnit_ZCIP() {
		return Unit_ZCIP;
	}

	public void setUnit_ZCIP(String Unit_ZCIP) {
		this.Unit_ZCIP = Unit_ZCIP;
	}

	/**
	 * Returns text, not a number; a caller that needs arithmetic must parse it and handle null or
	 * non-numeric values.
	 */
	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

}
