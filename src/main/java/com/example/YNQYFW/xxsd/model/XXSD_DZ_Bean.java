/*
 * Carries one department as the id did and the label dname, set and read through plain accessors;
 * being Serializable, Java serialization can write it whole.
 */
package com.example.YNQYFW.xxsd.model;

import java.io.Serializable;

/**
 * A department of the news filter (/app/policy/select/department).
 */
public class XXSD_DZ_Bean implements Serializable {

	private String did;
	private String dname;

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getDname() {
		return dname;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

}
