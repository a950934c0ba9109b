package com.example.YNQYFW.util;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.YNQYFW.R;

import java.util.List;

/** A scrollable TabLayout whose tabs are custom views holding the TextView tab_layout_text. */
public class MyTabLayout extends TabLayout {

	public MyTabLayout(Context context) {
		this(context, null);
	}

	public MyTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setTabMode(MODE_SCROLLABLE);
	}

	/** Replaces the tabs with one tab per title; the first is selected. */
	public void setTitle(List<String> titles) {
		removeAllTabs();
		for (String title : titles) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.tab_layout_item, this, false);
			((TextView) view.findViewById(R.id.tab_layout_text)).setText(title);
			addTab(newTab().setCustomView(view));
		}
	}
}
