/*
 * Getter and setter pairs let fastjson bind name and phone; LXRAdapter shows them as the t1 and t2
 * text of each contact row.
 */
package com.example.YNQYFW.fwtd.model;

import java.io.Serializable;

/**
 * One contact of a department (fastjson, subbody of the details reply): a name and a phone.
 */
public class FWTD_Subbody_Bean implements Serializable {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
