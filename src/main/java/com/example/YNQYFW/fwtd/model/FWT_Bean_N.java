/*
 * The top-level object the details reply maps onto: the keys body and subbody become the two
 * lists. The lists are held as given, so callers share them with this bean, and Serializable lets
 * the whole reply be passed in an Intent.
 */
package com.example.YNQYFW.fwtd.model;

import java.io.Serializable;
import java.util.List;

/**
 * The department details reply as fastjson reads it: body (name and content) and subbody
 * (contacts). Either list is null when the reply lacks it.
 */
public class FWT_Bean_N implements Serializable {
    private List<FWTD_Body_Bean> body;
    private List<FWTD_Subbody_Bean> subbody;

    public List<FWTD_Body_Bean> getBody() {
        return body;
    }

    public void setBody(List<FWTD_Body_Bean> body) {
        this.body = body;
    }

    public List<FWTD_Subbody_Bean> getSubbody() {
        return subbody;
    }

    public void setSubbody(List<FWTD_Subbody_Bean> subbody) {
        this.subbody = subbody;
    }
}
