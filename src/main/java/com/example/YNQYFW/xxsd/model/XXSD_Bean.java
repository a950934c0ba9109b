/*
 * Plain serializable holder, so one instance can travel in a Bundle; XXSDAdapter passes it under
 * "DZGG". The same class serves both lists: which ids are filled depends on the list that produced
 * the row.
 */
package com.example.YNQYFW.xxsd.model;

import java.io.Serializable;

/**
 * A news row (/app/policy/select/list) or a saved policy (/app/policysc/select/list: pid is the policy, pscid the saved record).
 */
public class XXSD_Bean implements Serializable {

	private String id;
	/**
	 * Filled for saved-policy rows, where it names the policy; pscid names the saved record
	 * itself.
	 */
	private String pid;
	private String pscid;
	private String tittle;
	private String showtime;
	private String areaname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPscid() {
		return pscid;
	}

	public void setPscid(String pscid) {
		this.pscid = pscid;
	}

	public String getTittle() {
		return tittle;
	}

	public void setTittle(String tittle) {
		this.tittle = tittle;
	}

	public String getShowtime() {
		return showtime;
	}

	public void setShowtime(String showtime) {
		this.showtime = showtime;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

}
