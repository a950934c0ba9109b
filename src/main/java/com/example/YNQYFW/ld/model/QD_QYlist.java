/*
 * Holds one enterprise linked to a staff member, all as strings. ZSXD_QYList builds these rows
 * with Gson, and because the class is Serializable a row can be passed whole to the detail screen
 * under the key DZGG.
 */
package com.example.YNQYFW.ld.model;

import java.io.Serializable;

/**
 * One enterprise linked to a staff member (the relationlist reply, read with Gson; fields named as its keys).
 */
public class QD_QYlist implements Serializable {
	/**
	 * A fixed version id, so an instance serialized into an Intent still reads back after
	 * compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String uid;
	private String enterprise;
	private String tittle;
	private String areaname;
	private String address;
	/**
	 * GGLD and the Unit_ fields keep the exact case of the reply's keys, because Gson matches
	 * field names literally; a renamed field would silently stay null.
	 */
	private String GGLD;
	private String Unit_YYZZ;
	private String Unit_FRDBLXFS;
	private String Unit_JSFZR;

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

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getGGLD() {
		return GGLD;
	}

	public void setGGLD(String GGLD) {
		this.GGLD = GGLD;
	}

	public String getUnit_YYZZ() {
		return Unit_YYZZ;
	}

	public void setUnit_YYZZ(String Unit_YYZZ) {
		this.Unit_YYZZ = Unit_YYZZ;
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
}
