/*
 * Holds one engineering project record as a plain mutable bean. Each field has a matching setter
 * and getter that store and return the value with no checks or conversion. Nothing is shared
 * between instances, and setters may be called in any order. A field never set stays null, or 0
 * for the two int fields. Because it implements Serializable, a whole record can be written with
 * Java serialization, for example into an Android Bundle.
 */
package com.example.YNQYFW.model;

import java.io.Serializable;

public class GCXX implements Serializable
{

	/**
	 * A primitive int, so an unset record reads 0 rather than null, and code cannot tell "no id"
	 * apart from an id of 0.
	 */
	private int XMInfo_id;//工程id
	private String XMInfo_mc;//工程名称
	private String XMInfo_dd;//工程地址
	private String XMInfo_xmbh;//工程编号
	private String XMInfo_lsdq;//隶属地区
	private String XMInfo_jglx;//结构类型
	/**
	 * The floor count is kept as text while the building count further down is an int, so callers
	 * must parse this one themselves, for example "12" to 12.
	 */
	private String XMInfo_cs;//层数
	private String XMInfo_smcl;
	private String XMInfo_zmj;//总面积
	private String XMInfo_jzwlx1;//建筑物类型1（下拉框）
	private String XMInfo_jzwlx2;//建筑物类型2（下拉框）
	/**
	 * The planned start time, the planned finish time and the filing time are plain strings. No
	 * date format is enforced here, so they must be parsed before they are ordered or compared.
	 */
	private String XMInfo_jhkgsj;//计划开工时间
	private String XMInfo_jhjgsj;//计划竣工时间
	private String XMInfo_bjsj;//报建时间
	private String XMInfo_sm;//说明
	private int XMInfo_zls;//总栋数
	private String XMInfo_whsj;//维护时间

	/**
	 * Longitude and latitude are strings too, so a value such as "102.7" must be parsed to a
	 * double before any map or distance use.
	 */
	private String XMInfo_jdz;//经度值
	private String XMInfo_wdz;//纬度值

	public void setXMInfo_id(int XMInfo_id) {
		this.XMInfo_id = XMInfo_id;
	}

	public int getXMInfo_id() {
		return XMInfo_id;
	}


	public void setXMInfo_mc(String XMInfo_mc) {
		this.XMInfo_mc = XMInfo_mc;
	}

	public String getXMInfo_mc() {
		return XMInfo_mc;
	}


	public void setXMInfo_dd(String XMInfo_dd) {
		this.XMInfo_dd = XMInfo_dd;
	}

	public String getXMInfo_dd() {
		return XMInfo_dd;
	}


	public void setXMInfo_xmbh(String XMInfo_xmbh) {
		this.XMInfo_xmbh = XMInfo_xmbh;
	}

	public String getXMInfo_xmbh() {
		return XMInfo_xmbh;
	}


	public void setXMInfo_lsdq(String XMInfo_lsdq) {
		this.XMInfo_lsdq = XMInfo_lsdq;
	}

	public String getXMInfo_lsdq() {
		return XMInfo_lsdq;
	}


	public void setXMInfo_jglx(String XMInfo_jglx) {
		this.XMInfo_jglx = XMInfo_jglx;
	}

	public String getXMInfo_jglx() {
		return XMInfo_jglx;
	}


	public void setXMInfo_cs(String XMInfo_cs) {
		this.XMInfo_cs = XMInfo_cs;
	}

	public String getXMInfo_cs() {
		return XMInfo_cs;
	}


	public void setXMInfo_smcl(String XMInfo_smcl) {
		this.XMInfo_smcl = XMInfo_smcl;
	}

	public String getXMInfo_smcl() {
		return XMInfo_smcl;
	}


	public void setXMInfo_zmj(String XMInfo_zmj) {
		this.XMInfo_zmj = XMInfo_zmj;
	}

	public String getXMInfo_zmj() {
		return XMInfo_zmj;
	}


	public void setXMInfo_jzwlx1(String XMInfo_jzwlx1) {
		this.XMInfo_jzwlx1 = XMInfo_jzwlx1;
	}

	public String getXMInfo_jzwlx1() {
		return XMInfo_jzwlx1;
	}


	public void setXMInfo_jzwlx2(String XMInfo_jzwlx2) {
		this.XMInfo_jzwlx2 = XMInfo_jzwlx2;
	}

	public String getXMInfo_jzwlx2() {
		return XMInfo_jzwlx2;
	}


	public void setXMInfo_jhkgsj(String XMInfo_jhkgsj) {
		this.XMInfo_jhkgsj = XMInfo_jhkgsj;
	}

	public String getXMInfo_jhkgsj() {
		return XMInfo_jhkgsj;
	}


	public void setXMInfo_jhjgsj(String XMInfo_jhjgsj) {
		this.XMInfo_jhjgsj = XMInfo_jhjgsj;
	}

	public String getXMInfo_jhjgsj() {
		return XMInfo_jhjgsj;
	}


	public void setXMInfo_bjsj(String XMInfo_bjsj) {
		this.XMInfo_bjsj = XMInfo_bjsj;
	}

	public String getXMInfo_bjsj() {
		return XMInfo_bjsj;
	}


	public void setXMInfo_sm(String XMInfo_sm) {
		this.XMInfo_sm = XMInfo_sm;
	}

	public String getXMInfo_sm() {
		return XMInfo_sm;
	}


	public void setXMInfo_zls(int XMInfo_zls) {
		this.XMInfo_zls = XMInfo_zls;
	}

	public int getXMInfo_zls() {
		return XMInfo_zls;
	}


	public void setXMInfo_whsj(String XMInfo_whsj) {
		this.XMInfo_whsj = XMInfo_whsj;
	}

	public String getXMInfo_whsj() {
		return XMInfo_whsj;
	}


	public void setXMInfo_jdz(String XMInfo_jdz) {
		this.XMInfo_jdz = XMInfo_jdz;
	}

	public String getXMInfo_jdz() {
		return XMInfo_jdz;
	}


	public void setXMInfo_wdz(String XMInfo_wdz) {
		this.XMInfo_wdz = XMInfo_wdz;
	}

	public String getXMInfo_wdz() {
		return XMInfo_wdz;
	}

}
