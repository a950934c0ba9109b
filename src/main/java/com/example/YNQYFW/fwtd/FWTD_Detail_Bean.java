/*
 * Has only getters and no setters, so Gson fills dname and content straight into the fields by
 * reflection; Serializable lets it travel in an Intent.
 */
package com.example.YNQYFW.fwtd;

import java.io.Serializable;

/**
 * A department's details as FWTD2 reads them with Gson from the body of the details reply.
 */
public class FWTD_Detail_Bean implements Serializable {
    private String dname;
    private String content;

    public String getDname() {
        return dname;
    }

    public String getContent() {
        return content;
    }
}
