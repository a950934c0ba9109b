/*
 * Holds the count as a string in body, filled through its setter.
 */
package com.example.YNQYFW;

/** The count of open work orders: the reply of AppConfig.dbcount. */
public class DB_Bean {
	private String body;

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
