package com.example.YNQYFW.ld.zsxd;

import java.util.List;

/**
 * Gson view of the GZTJRYTJList reply: the page value and the staff rows.
 */
public class ZSXDD1 {
	private String page;
	private List<ZSXDD> rows;

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public List<ZSXDD> getRows() {
		return rows;
	}

	public void setRows(List<ZSXDD> rows) {
		this.rows = rows;
	}
}
