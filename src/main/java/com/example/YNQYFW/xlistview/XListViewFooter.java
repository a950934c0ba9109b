/*
 * Inflates the footer layout into itself and keeps its hint TextView. setState switches the hint
 * text, and setEnabledLook hides or shows the content area.
 */
package com.example.YNQYFW.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.YNQYFW.R;

/** The load-more row at the bottom of an XListView; its hint is the TextView xlistview_footer_hint_textview. */
public class XListViewFooter extends LinearLayout {
	/**
	 * STATE_LOADING is 2. setState treats every value other than 2, including this one, as normal.
	 */
	public static final int STATE_NORMAL = 0;
	public static final int STATE_LOADING = 2;

	private TextView mHintView;

	public XListViewFooter(Context context) {
		this(context, null);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, true);
		mHintView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setState(int state) {
		// Shows a loading text for STATE_LOADING and a "see more" text otherwise.
		mHintView.setText(state == STATE_LOADING ? "正在加载..." : "查看更多");
	}

	/** Hides the row's content while load-more is off (the row stays, so its hint can still be found). */
	public void setEnabledLook(boolean enabled) {
		findViewById(R.id.xlistview_footer_content).setVisibility(enabled ? VISIBLE : GONE);
	}
}
