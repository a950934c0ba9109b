/*
 * Serializable holder for a category name and its id, exposed both as public fields and through
 * getters and setters.
 */
package com.example.YNQYFW.hqzc.model;

import java.io.Serializable;

public class HQZC_JS_Bean implements Serializable {
	
	public String flxz;//分类名称
	
	public String flxzid;//分类id

	public String getFlxzid() {
		return flxzid;
	}

	public void setFlxzid(String flxzid) {
		this.flxzid = flxzid;
	}

	public String getFlxz() {
		return flxz;
	}

	public void setFlxz(String flxz) {
		this.flxz = flxz;
	}
	
}
