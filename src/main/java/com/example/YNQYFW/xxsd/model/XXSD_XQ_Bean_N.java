/*
 * Mirrors the whole reply to one policy detail request: code and msg give the status, and two
 * lists hold the entries that fastjson fills through the matching setters. It has no logic of its
 * own. Nothing initializes the lists, so a list stays null when the reply has no such key. Callers
 * must check for null before iterating it.
 */
package com.example.YNQYFW.xxsd.model;

import java.util.List;

/**
 * The reply of the policy detail (/app/policy/select), read by fastjson: the policy's title and
 * text (body) and its attachments (subbody).
 */
public class XXSD_XQ_Bean_N {

	private String code;
	private String msg;
	private List<XXSD_XQ_Body_Bean> body;
	private List<XXSD_XQ_Subbody_Bean> subbody;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<XXSD_XQ_Body_Bean> getBody() {
		return body;
	}

	public void setBody(List<XXSD_XQ_Body_Bean> body) {
		this.body = body;
	}

	public List<XXSD_XQ_Subbody_Bean> getSubbody() {
		return subbody;
	}

	public void setSubbody(List<XXSD_XQ_Subbody_Bean> subbody) {
		this.subbody = subbody;
	}
}
