/*
 * Carries did and dname from the reply unchanged; the setters let a bean mapper fill it, and
 * Serializable lets it ride in the Intent extra.
 */
package com.example.YNQYFW.fwtd.model;

import java.io.Serializable;

/**
 * One department of the service directory, as the department list returns it (Gson). FWTD_New
 * passes it to FWTD2 under "DZGG".
 */
public class FWTD_Bean implements Serializable {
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
