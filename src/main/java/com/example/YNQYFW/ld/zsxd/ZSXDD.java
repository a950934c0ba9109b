/*
 * Holds one person's record for the list and detail screens. ZSXDDadapter puts it in a Bundle
 * under "ZSXDD" with putSerializable and ZSXD_XQ reads it back, which is why it implements
 * Serializable. Every field is a String, counts and rankings included, so readers append their own
 * units and must parse a value before doing arithmetic on it.
 */
package com.example.YNQYFW.ld.zsxd;

import java.io.Serializable;

public class ZSXDD implements Serializable {
	private String Person_ID;
	private String Person_Name;
	private String Person_DepartmentID;
	private String Person_ZP;
	private String Users_ID;
	private String recentimage;
	private String bmmc;
	private String dsjxms;
	private String xdjrxms;
	private String ggxms;
	private String csxxxms;
	private String qtxms;
	private String bfxms;
	// 项目数排名
	private String xmsOrder;
	// 创城天数
	private String ccts;
	// 创城天数排名
	private String cctsOrder;
	// 创城次数
	private String cccs;
	// 创城次数排名
	private String cccsOrder;

	public String getGgxms() {
		return ggxms;
	}

	public void setGgxms(String ggxms) {
		this.ggxms = ggxms;
	}

	public String getPerson_ID() {
		return Person_ID;
	}

	public void setPerson_ID(String person_ID) {
		Person_ID = person_ID;
	}

	public String getPerson_Name() {
		return Person_Name;
	}

	public void setPerson_Name(String person_Name) {
		Person_Name = person_Name;
	}

	public String getPerson_DepartmentID() {
		return Person_DepartmentID;
	}

	public void setPerson_DepartmentID(String person_DepartmentID) {
		Person_DepartmentID = person_DepartmentID;
	}

	/**
	 * Relative path of the portrait; both screens prepend WebServiceUtil.getURL2() before loading
	 * it, and TP receives it without the prefix.
	 */
	public String getPerson_ZP() {
		return Person_ZP;
	}

	public void setPerson_ZP(String person_ZP) {
		Person_ZP = person_ZP;
	}

	public String getUsers_ID() {
		return Users_ID;
	}

	public void setUsers_ID(String users_ID) {
		Users_ID = users_ID;
	}

	/**
	 * Holds '|'-separated relative media paths; ZSXD_XQ treats the literal text "null" as no
	 * media, while a real null would throw there.
	 */
	public String getRecentimage() {
		return recentimage;
	}

	public void setRecentimage(String recentimage) {
		this.recentimage = recentimage;
	}

	public String getBmmc() {
		return bmmc;
	}

	public void setBmmc(String bmmc) {
		this.bmmc = bmmc;
	}

	/**
	 * ZSXD_XQ shows this with the unit 个, ggxms with 家 and cccs with 次.
	 */
	public String getDsjxms() {
		return dsjxms;
	}

	public void setDsjxms(String dsjxms) {
		this.dsjxms = dsjxms;
	}

	public String getXdjrxms() {
		return xdjrxms;
	}

	public void setXdjrxms(String xdjrxms) {
		this.xdjrxms = xdjrxms;
	}

	public String getCsxxxms() {
		return csxxxms;
	}

	public void setCsxxxms(String csxxxms) {
		this.csxxxms = csxxxms;
	}

	public String getQtxms() {

		return qtxms;
	}

	public void setQtxms(String qtxms) {
		this.qtxms = qtxms;
	}

	public String getBfxms() {
		return bfxms;
	}

	public void setBfxms(String bfxms) {
		this.bfxms = bfxms;
	}

	public String getXmsOrder() {
		return xmsOrder;
	}

	public void setXmsOrder(String xmsOrder) {
		this.xmsOrder = xmsOrder;
	}

	/**
	 * ZSXDDadapter parses this with new Double, so it must hold a number or the row throws
	 * NumberFormatException.
	 */
	public String getCcts() {
		return ccts;
	}

	public void setCcts(String ccts) {
		this.ccts = ccts;
	}

	public String getCctsOrder() {
		return cctsOrder;
	}

	public void setCctsOrder(String cctsOrder) {
		this.cctsOrder = cctsOrder;
	}

	public String getCccs() {
		return cccs;
	}

	public void setCccs(String cccs) {
		this.cccs = cccs;
	}

	public String getCccsOrder() {
		return cccsOrder;
	}

	public void setCccsOrder(String cccsOrder) {
		this.cccsOrder = cccsOrder;
	}

}
