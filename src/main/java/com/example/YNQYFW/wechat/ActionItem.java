/*
 * Holds the title and optional drawable of one action entry. Values are taken directly or looked
 * up through a Context's resources, and setItemTv can replace the title later.
 */
package com.example.YNQYFW.wechat;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
	public Drawable mDrawable;
	public CharSequence mTitle;
	
	/**
	 * Leaves mDrawable null, so code reading an item must allow for an entry with no drawable.
	 */
	public ActionItem(CharSequence tv) {
		mTitle = tv;
	}
	
	public ActionItem(Drawable drawable, CharSequence title) {
		mDrawable = drawable;
		mTitle = title;
	}
	
	public ActionItem(Context ctx, int titleId, int drawableId) {
		mTitle = ctx.getResources().getText(titleId);
		mDrawable = ctx.getResources().getDrawable(drawableId);
	}

	public ActionItem(Context context, CharSequence title, int drawableId) {
		mTitle = title;
		mDrawable = context.getResources().getDrawable(drawableId);
	}
	public void setItemTv(CharSequence tv){
		mTitle=tv;
	}
}
