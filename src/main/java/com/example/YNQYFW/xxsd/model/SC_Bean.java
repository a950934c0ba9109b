/*
 * Holds only pscid, the key of one saved record.
 */
package com.example.YNQYFW.xxsd.model;

import java.io.Serializable;

/**
 * A saved-policy record of the current user (/app/policysc/select/shoucang).
 */
public class SC_Bean implements Serializable {

	private String pscid;

	public String getPscid() {
		return pscid;
	}

	public void setPscid(String pscid) {
		this.pscid = pscid;
	}

}
