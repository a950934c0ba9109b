/*
 * Adds nothing to MyGridAdapter: it passes the URL array and the context straight to the parent
 * constructor.
 */
package com.example.YNQYFW.ld.qd;

import android.content.Context;

import com.example.YNQYFW.util.MyGridAdapter;

/**
 * GridView的Adapter: the photos of a check-in (full URLs); a ".mp4" cell shows the video icon.
 */
public class MyGridAdapter2 extends MyGridAdapter {

	public MyGridAdapter2(String[] files, Context context) {
		super(files, context);
	}
}
