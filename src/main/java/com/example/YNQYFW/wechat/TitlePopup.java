package com.example.YNQYFW.wechat;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/** A small popup (w x h pixels) showing its ActionItems side by side, each with its icon as background. */
public class TitlePopup extends PopupWindow {

	private final Context mContext;
	private final LinearLayout mRow;
	private final ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();

	public TitlePopup(Context context, int width, int height) {
		super(context);
		mContext = context;
		mRow = new LinearLayout(context);
		mRow.setOrientation(LinearLayout.HORIZONTAL);
		setContentView(mRow);
		setWidth(width);
		setHeight(height);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void addAction(final ActionItem action) {
		if (action == null) return;
		mActionItems.add(action);
		TextView item = new TextView(mContext);
		item.setGravity(Gravity.CENTER);
		item.setText(action.mTitle);
		if (action.mDrawable != null) item.setBackgroundDrawable(action.mDrawable);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mRow.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}

	/** Shows the popup to the left of the given view, centred on it vertically. */
	public void show(View anchor) {
		int[] loc = new int[2];
		anchor.getLocationOnScreen(loc);
		showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0] - getWidth(), loc[1] + (anchor.getHeight() - getHeight()) / 2);
	}
}
