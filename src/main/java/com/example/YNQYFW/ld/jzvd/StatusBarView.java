/*
 * Plain View with only the two standard constructors, so it can be built in code or inflated from
 * XML; it adds no drawing or behavior.
 */
package com.example.YNQYFW.ld.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/***
 * 状态栏视图
 */
public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
