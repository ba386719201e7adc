/*
 * An image view drawn through its own matrix. Whenever its size or drawable changes, it fits the
 * image centred inside the view. Pinch gestures then zoom around the fingers, between 1x and 4x of
 * that fitted size.
 */
package com.king.photo.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可以双指缩放的图片
 */
public class PhotoView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private final Matrix matrix = new Matrix();
	/**
	 * Zoom relative to the fitted image, reset to 1 on every fit.
	 */
	private float scale = 1f;
	private final ScaleGestureDetector scaleDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						// The running scale is clamped first, and the step is then recomputed from
						// the clamped value. At 3.5, a gesture factor of 1.5 would give 5.25, so
						// the step becomes 4/3.5 and the scale stops at 4.
						float next = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
						factor = next / scale;
						scale = next;
						matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						setImageMatrix(matrix);
						return true;
					}
				});
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		// Refits after layout, because fit needs a non-zero size.
		fit();
		return changed;
	}

	@Override
	public void setImageDrawable(android.graphics.drawable.Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	// 图片按比例居中显示
	private void fit() {
		// Before layout, or without a drawable, there is nothing to fit; the next size or drawable
		// change tries again.
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float dw = getDrawable().getIntrinsicWidth();
		float dh = getDrawable().getIntrinsicHeight();
		// A drawable without an intrinsic size, such as a plain colour, reports -1 and is left
		// alone.
		if (dw <= 0 || dh <= 0) {
			return;
		}
		// A 1000x500 image in a 500x500 view scales by 0.5 to 500x250 and is shifted 125 pixels
		// down.
		float s = Math.min(getWidth() / dw, getHeight() / dh);
		matrix.reset();
		matrix.postScale(s, s);
		matrix.postTranslate((getWidth() - dw * s) / 2, (getHeight() - dh * s) / 2);
		scale = 1f;
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		super.onTouchEvent(event);
		// Touches are always consumed, so the detector keeps receiving the rest of the gesture.
		return true;
	}
}
