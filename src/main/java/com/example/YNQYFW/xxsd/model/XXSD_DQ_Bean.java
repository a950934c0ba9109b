/*
 * Carries one policy level as the id lid and the label lname, set and read through plain
 * accessors; being Serializable, Java serialization can write it whole.
 */
package com.example.YNQYFW.xxsd.model;

import java.io.Serializable;

/**
 * A policy level of the news filter (/app/dome/select/allPolicyLevel).
 */
public class XXSD_DQ_Bean implements Serializable {

	private String lid;
	private String lname;

	public String getLid() {
		return lid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getLname() {
		return lname;
	}

	public void setLname(String lname) {
		this.lname = lname;
	}

}
