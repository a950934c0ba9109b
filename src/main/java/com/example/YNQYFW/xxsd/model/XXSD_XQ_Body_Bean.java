/*
 * Holds one entry of the detail reply's body list, a title in ptittle and HTML in ncontent,
 * through accessors whose names fastjson matches to the reply's keys.
 */
package com.example.YNQYFW.xxsd.model;

import java.io.Serializable;

/**
 * The title and HTML text of a policy (/app/policy/select, body).
 */
public class XXSD_XQ_Body_Bean implements Serializable {

	private String ptittle;
	private String ncontent;

	public String getPtittle() {
		return ptittle;
	}

	public void setPtittle(String ptittle) {
		this.ptittle = ptittle;
	}

	public String getNcontent() {
		return ncontent;
	}

	public void setNcontent(String ncontent) {
		this.ncontent = ncontent;
	}

}
