/*
 * A MaskedImage whose mask is a filled oval that fills the whole view, which gives a circle in a
 * square view.
 */
package com.example.YNQYFW.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {

    public CircularImage(Context context) {
        super(context);

    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public Bitmap createMask() {
        // The mask bitmap is the view's current size. When the view has not been laid out yet,
        // width or height is 0, and Bitmap.createBitmap throws for a zero size. A new ARGB_8888
        // bitmap starts fully transparent.
        Bitmap mask = Bitmap
                .createBitmap(getWidth(), getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(Color.BLACK);
        float width = getWidth();
        float height = getHeight();
        // The oval touches all four edges. A 200x100 view gives a flat ellipse, and a 120x120 view
        // gives a circle of radius 60. Everything outside the oval stays transparent.
        canvas.drawOval(new RectF(0, 0, width, height), paint); // 椭圆

        return mask;
    }

}
