/*
 * Builds a horizontal row inside a fixed-size popup. Each addAction appends one equal-width cell
 * showing the item's title and drawable. Tapping a cell or touching outside dismisses the popup.
 */
package com.example.YNQYFW.wechat;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A small popup (w x h pixels) showing its ActionItems side by side, each with its icon as background. */
public class TitlePopup extends PopupWindow {

	private final Context mContext;
	private final LinearLayout mRow;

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
		// A background drawable is set so that outside-touch dismissal works; color 0 keeps the
		// popup transparent.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void addAction(final ActionItem action) {
		TextView item = new TextView(mContext);
		item.setGravity(Gravity.CENTER);
		item.setText(action.mTitle);
		// With no drawable, the cell keeps the default background and shows only its title.
		if (action.mDrawable != null) item.setBackgroundDrawable(action.mDrawable);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap only closes the popup; nothing else is told which item was chosen.
				dismiss();
			}
		});
		// Zero width with weight 1 splits the popup's width evenly, in the order actions were
		// added.
		mRow.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}
}
