/*
 * count stays 0 when the reply has no count key, because Gson leaves the field unset.
 */
package com.example.YNQYFW.ld.qd;

/**
 * Gson view of a check-in list reply (NewMyQDJLGR1 / NewQDJLCX1): the total number of check-ins.
 */
public class B {
	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
