/*
 * count defaults to 0 when the reply has no count key, because Gson leaves the field unset.
 */
package com.example.YNQYFW.ld.qd;

/**
 * Gson view of a check-in list reply read by QDList2: the total number of check-ins.
 */
public class RecordPage {
	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
