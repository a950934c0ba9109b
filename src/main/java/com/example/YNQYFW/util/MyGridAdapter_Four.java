package com.example.YNQYFW.util;

import android.content.Context;

/** The photo grid of the first picture group of the enterprise editor; draws as MyGridAdapter. */
public class MyGridAdapter_Four extends MyGridAdapter {

	public MyGridAdapter_Four(String[] files, Context context) {
		super(files, context);
	}
}
