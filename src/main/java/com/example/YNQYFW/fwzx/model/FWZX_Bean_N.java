/*
 * Wraps a response made of two lists: body holds FWZX_Body_Bean records and subbody holds
 * FWZX_Subbody_Bean items. The setters store the given list references as they are, and each
 * getter returns null until its list is set.
 */
package com.example.YNQYFW.fwzx.model;

import java.io.Serializable;
import java.util.List;

public class FWZX_Bean_N implements Serializable {


    /**
     * 咨询诉求
     */

    private List<FWZX_Body_Bean> body;
    private List<FWZX_Subbody_Bean> subbody;

    public List<FWZX_Body_Bean> getBody() {
        return body;
    }

    public void setBody(List<FWZX_Body_Bean> body) {
        this.body = body;
    }

    public List<FWZX_Subbody_Bean> getSubbody() {
        return subbody;
    }

    public void setSubbody(List<FWZX_Subbody_Bean> subbody) {
        this.subbody = subbody;
    }
}
