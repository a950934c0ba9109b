package com.example.YNQYFW.util;

import android.content.Context;

/** The photo grid of the second picture group of the enterprise editor; draws as MyGridAdapter. */
public class MyGridAdapter_ONE extends MyGridAdapter {

	public MyGridAdapter_ONE(String[] files, Context context) {
		super(files, context);
	}
}
