/*
 * Setters let fastjson fill it as a bean; content is kept exactly as received, markers included,
 * and nothing in this class parses it.
 */
package com.example.YNQYFW.fwtd.model;

import java.io.Serializable;

/**
 * A department's details (fastjson, body of the details reply): its name and the content text with
 * the {$} entry and {|} field markers.
 */
public class FWTD_Body_Bean implements Serializable {
    private String dname;
    private String content;

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
