/*
 * Scales density-independent pixels by the display density.
 */
package com.example.YNQYFW.wechat;

import android.content.Context;

/** Unit conversion for the popup menus. */
public class Util {

	/** dp to pixels, rounded. */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel; 11 dp at density 1.5 gives 17.
		return (int) (dpValue * scale + 0.5f);
	}
}
