/*
 * Holds one row of the policy lists as plain strings, so Gson can fill each field from the reply
 * key of the same name, and Serializable lets a row be passed whole in an Intent.
 */
package com.example.YNQYFW.hqzc.model;

import java.io.Serializable;

/**
 * A policy or notice row of the policy lists (filled by Gson from the rows of /app/policy/select/top); count carries the section's total.
 */
public class HQZC_Bean implements Serializable {

	private String id;
	private String tittle;
	private String showtime;
	private String areaname;
	private String day;
	/**
	 * count is kept as text, just as the reply gives it; code that needs the number must parse it,
	 * and it stays null on a row that has no count key.
	 */
	private String count;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTittle() {
		return tittle;
	}

	public void setTittle(String tittle) {
		this.tittle = tittle;
	}

	public String getShowtime() {
		return showtime;
	}

	public void setShowtime(String showtime) {
		this.showtime = showtime;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

}
