/*
 * One reply-log row as the appeal reply maps it: each field matches a JSON key and is held as a
 * string. Getter and setter pairs let a bean-style JSON reader fill it, and Serializable lets a
 * row be passed between screens in an Intent.
 */
package com.example.YNQYFW.fwzx.model;

import java.io.Serializable;

/**
 * One entry of an appeal's reply log (subbody of /app/appeal/select): the reply text, who gave it (uname,
 * adminname), when, and the enterprise's rating of it (score "0" = not rated, evaluate, sfnm "1" = anonymous).
 */
public class FWZX_Subbody_Bean implements Serializable {
	private String lid;
	private String appealid;
	private String admintype;
	private String adminname;
	private String createtime;
	private String lcontent;
	private String uname;
	private String utx;
	/**
	 * A string, not a number; FWZX_PJ.label turns "1" to "5" into words and gives empty text for
	 * "0".
	 */
	private String score;
	private String evaluate;
	/**
	 * The same "0"/"1" form that FWZX_PJ posts from its 匿名 checkbox.
	 */
	private String sfnm;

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

	public String getUtx() {
		return utx;
	}

	public void setUtx(String utx) {
		this.utx = utx;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getEvaluate() {
		return evaluate;
	}

	public void setEvaluate(String evaluate) {
		this.evaluate = evaluate;
	}

	public String getSfnm() {
		return sfnm;
	}

	public void setSfnm(String sfnm) {
		this.sfnm = sfnm;
	}

}
