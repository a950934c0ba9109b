/*
 * Keeps URLSpan's click handling and link colour but draws the link without an underline.
 */
package com.example.YNQYFW.fwtd;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A link span drawn without the underline.
 */
public class NoUnderlineSpan extends URLSpan {

    public NoUnderlineSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after super, so it turns off the underline that super turned on.
        ds.setUnderlineText(false);
    }
}
