package com.example.YNQYFW.util;

import android.content.Context;

/**
 * The photo grid of the first picture group of the enterprise editor; draws as MyGridAdapter. Empty
 * slots at the end of the array (QYXX_BJ4 leaves one after its add tile) are not shown.
 */
public class MyGridAdapter_Four extends MyGridAdapter {

	public MyGridAdapter_Four(String[] files, Context context) {
		super(files, context);
	}

	@Override
	public int getCount() {
		int n = super.getCount();
		while (n > 0 && getItem(n - 1) == null) n--;
		return n;
	}
}
