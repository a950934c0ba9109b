/*
 * Serializable holder for a place name and its id, kept as public strings that the getters and
 * setters read and write.
 */
package com.example.YNQYFW.hqzc.model;

import java.io.Serializable;

public class HQZC_JD_Bean implements Serializable {
	
	public String areaname;//地点
	
	public String xid;//id

	public String getXid() {
		return xid;
	}

	public void setXid(String xid) {
		this.xid = xid;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
	
}
