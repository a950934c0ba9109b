/*
 * Wraps any request past the last page back to page 0, so one-step advances loop over the images.
 */
package com.example.YNQYFW.weicong;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The pager of ImageCycleView: a ViewPager whose pages are the images 0..n-1; the page after the last is the first. */
public class CycleViewPager extends ViewPager {

	public CycleViewPager(Context context) {
		super(context);
	}

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCurrentItem(int item) {
		// With 3 images, setCurrentItem(3) shows page 0. Only this one-argument form wraps.
		if (getAdapter() != null && item >= getAdapter().getCount()) item = 0;
		super.setCurrentItem(item);
	}
}
