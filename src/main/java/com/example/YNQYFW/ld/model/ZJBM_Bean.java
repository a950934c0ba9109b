/*
 * Holds one department as two strings, did and dname; either one stays null when the reply lacks
 * that key.
 */
package com.example.YNQYFW.ld.model;

/**
 * A department a government user can transfer an appeal to (转交), filled by Gson from the
 * department lists.
 */
public class ZJBM_Bean {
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
