/*
 * Clips any drawable to a shape supplied by a subclass. onDraw lets ImageView draw into an
 * offscreen layer and then draws the mask over it with DST_IN, which keeps drawn pixels only where
 * the mask is opaque and scales them by its alpha. Restoring the layer puts the result on the
 * canvas. The mask is built lazily on the first draw after a size change.
 */
package com.example.YNQYFW.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its drawable through the alpha of the mask from createMask(); the mask
 * is made again whenever the view's size changes.
 */
public abstract class MaskedImage extends ImageView {
	private static final PorterDuffXfermode MASK_MODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	private Bitmap mask;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract Bitmap createMask();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Dropping the mask here makes the next onDraw call createMask() again at the new width
		// and height.
		mask = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no drawable or a zero size there is nothing to clip, and createMask() is never
		// called for a zero-sized view.
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		if (mask == null) {
			mask = createMask();
		}
		// Without its own layer, DST_IN would also cut into whatever the parent had already drawn
		// under this view.
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.onDraw(canvas);
		paint.setXfermode(MASK_MODE);
		canvas.drawBitmap(mask, 0, 0, paint);
		paint.setXfermode(null);
		canvas.restoreToCount(layer);
	}
}
