package com.example.YNQYFW.ld.qycx.model;

import java.io.Serializable;

/**
 * One industry of the enterprise directory (/app/industry/select/all): its id and name, as the
 * industry tabs of QYXX show them. Field names are the reply's JSON keys (read with Gson).
 */
public class QYXX_KJ_Bean implements Serializable {

	public String iid;//行业id

	public String tittle;//行业名称

	public String getIid() {
		return iid;
	}

	public void setIid(String iid) {
		this.iid = iid;
	}

	public String getTittle() {
		return tittle;
	}

	public void setTittle(String tittle) {
		this.tittle = tittle;
	}
}
