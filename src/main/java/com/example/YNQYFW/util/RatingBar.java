package com.example.YNQYFW.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five drawn stars showing a score (setStar); half stars in StepSize.Half. When clickable, a touch
 * sets the score from where it lands and reports it to the OnRatingChangeListener.
 */
public class RatingBar extends View {

	public enum StepSize {
		Half, Full
	}

	public interface OnRatingChangeListener {
		void onRatingChange(double ratingCount);
	}

	private static final int STAR_COUNT = 5;

	private double star;
	private StepSize stepSize = StepSize.Full;
	private OnRatingChangeListener listener;
	private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final int starSize;
	private final int starPadding;

	public RatingBar(Context context) {
		this(context, null);
	}

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		starSize = (int) (20 * density);
		starPadding = (int) (4 * density);
		fill.setColor(0xFFFFB400);
		empty.setColor(0xFFCCCCCC);
	}

	public void setStar(double star) {
		this.star = Math.max(0, Math.min(STAR_COUNT, star));
		invalidate();
	}

	public void setStepSize(StepSize stepSize) {
		this.stepSize = stepSize;
	}

	public void setOnRatingChangeListener(OnRatingChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = STAR_COUNT * starSize + (STAR_COUNT - 1) * starPadding + getPaddingLeft() + getPaddingRight();
		int h = starSize + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < STAR_COUNT; i++) {
			float left = getPaddingLeft() + i * (starSize + starPadding);
			float top = getPaddingTop();
			starPath(left, top);
			canvas.drawPath(path, empty);
			double part = Math.min(1, star - i);
			if (part > 0) {
				canvas.save();
				canvas.clipRect(left, top, left + (float) (starSize * part), top + starSize);
				canvas.drawPath(path, fill);
				canvas.restore();
			}
		}
	}

	private void starPath(float left, float top) {
		path.reset();
		float cx = left + starSize / 2f, cy = top + starSize / 2f;
		float outer = starSize / 2f, inner = outer * 0.4f;
		for (int k = 0; k < 10; k++) {
			double a = Math.PI / 2 + k * Math.PI / 5;
			float r = k % 2 == 0 ? outer : inner;
			float x = cx + (float) (r * Math.cos(a));
			float y = cy - (float) (r * Math.sin(a));
			if (k == 0) path.moveTo(x, y); else path.lineTo(x, y);
		}
		path.close();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isClickable()) {
			return false;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
			double pos = (event.getX() - getPaddingLeft()) / (starSize + starPadding);
			double value = stepSize == StepSize.Half ? Math.ceil(pos * 2) / 2 : Math.ceil(pos);
			value = Math.max(stepSize == StepSize.Half ? 0.5 : 1, Math.min(STAR_COUNT, value));
			if (value != star) {
				setStar(value);
				if (listener != null) {
					listener.onRatingChange(value);
				}
			}
		}
		return true;
	}
}
