/*
 * Image view that draws through a matrix made of two parts: baseMatrix fits the drawable centred
 * inside the view, and suppMatrix holds the user's pinch zoom, drag and double-tap zoom. Any
 * change of drawable or size recomputes the base and resets the user zoom. After every change,
 * checkAndDisplayMatrix clamps the combined image so it is centred when smaller than the view and
 * leaves no gap when larger, then applies base followed by supp. Touches feed a
 * ScaleGestureDetector and a GestureDetector, and a confirmed single tap is passed to the
 * OnViewTapListener.
 */
package com.albetia.utils.view.scaleimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、放大后拖动、双击放大/还原，单击回调OnViewTapListener
 */
public class ScaleImageView extends ImageView {
	/**
	 * Zoom stays between 1 (the fitted size) and this factor, both measured relative to the fitted
	 * image.
	 */
	private static final float MAX_SCALE = 3.0f;
	private static final float DOUBLE_TAP_SCALE = 2.0f;

	/** 图片居中适应控件的矩阵 */
	private final Matrix baseMatrix = new Matrix();
	/** 用户缩放、拖动的矩阵 */
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleGestureDetector;
	private PhotoViewAttacher.OnViewTapListener onViewTapListener;

	public ScaleImageView(Context context) {
		super(context);
		// The matrix scale type is needed for ImageView to draw with the matrix given to
		// setImageMatrix.
		super.setScaleType(ScaleType.MATRIX);
		scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = detector.getScaleFactor();
				// Example: at scale 2.5, a factor of 1.5 would give 3.75, so the factor becomes
				// 1.2 and the result is exactly 3; zooming below 1 is clamped back to 1 in the
				// same way.
				if (scale * factor > MAX_SCALE) {
					factor = MAX_SCALE / scale;
				} else if (scale * factor < 1.0f) {
					factor = 1.0f / scale;
				}
				// Scaling about the focus point keeps the spot between the fingers still.
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				checkAndDisplayMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onViewTapListener != null) {
					onViewTapListener.onViewTap(ScaleImageView.this, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Toggle: a zoomed image returns to the fitted view, and a fitted one zooms 2x
				// about the tapped point.
				if (getScale() > 1.0f) {
					suppMatrix.reset();
				} else {
					suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				checkAndDisplayMatrix();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (getScale() > 1.0f) {
					// Only a zoomed image moves; GestureDetector gives distances as previous minus
					// current position, hence the negation.
					suppMatrix.postTranslate(-distanceX, -distanceY);
					checkAndDisplayMatrix();
				}
				return true;
			}
		});
	}

	/**
	 * 设置单击监听
	 */
	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		this.onViewTapListener = listener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateBaseMatrix();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		updateBaseMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ViewParent parent = getParent();
		int action = event.getActionMasked();
		// 放大或双指操作时不让ViewPager拦截滑动
		if (parent != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)) {
			// Decided each time a finger goes down: while zoomed, or with more than one finger,
			// the parent may not intercept, so it cannot take the drag or pinch.
			parent.requestDisallowInterceptTouchEvent(getScale() > 1.0f || event.getPointerCount() > 1);
		}
		scaleGestureDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Consuming every event keeps the following moves and the up event coming to the
		// detectors.
		return true;
	}

	/** 当前放大倍数 */
	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		// Only the x scale is read, since every scale applied here uses the same factor on both
		// axes.
		return values[Matrix.MSCALE_X];
	}

	/**
	 * 根据图片和控件大小计算居中适应的矩阵，并还原缩放
	 */
	private void updateBaseMatrix() {
		Drawable drawable = getDrawable();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		suppMatrix.reset();
		baseMatrix.reset();
		// With no drawable, or before the view has a size, the base stays the identity matrix.
		if (drawable != null && viewWidth > 0 && viewHeight > 0) {
			RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			// CENTER scales uniformly to fit inside the view and centres the result; for example,
			// a 400×200 image in a 200×200 view is scaled by 0.5 and moved 50 px down.
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		checkAndDisplayMatrix();
	}

	/**
	 * 限制图片位置：小于控件时居中，大于控件时不露出空白，然后显示
	 */
	private void checkAndDisplayMatrix() {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
			displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			// The image bounds are mapped through base then supp to find where the image would be
			// drawn.
			drawMatrix.mapRect(displayRect);
			float dx = getOffset(displayRect.left, displayRect.right, getWidth());
			float dy = getOffset(displayRect.top, displayRect.bottom, getHeight());
			// The correction is stored in suppMatrix, so later gestures start from the clamped
			// position.
			suppMatrix.postTranslate(dx, dy);
		}
		// The matrix is rebuilt after the correction, and is still applied when there is no
		// drawable.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}

	/** 一个方向上需要移动的距离 */
	private float getOffset(float start, float end, int viewSize) {
		float size = end - start;
		if (size <= viewSize) {
			// Centres a smaller image: in a 200 px view, an image spanning 30 to 130 (size 100)
			// gives 50 - 30 = 20.
			return (viewSize - size) / 2 - start;
		} else if (start > 0) {
			// A larger image showing a gap at the start is moved back to 0; a gap at the end is
			// closed by moving it to the view's edge.
			return -start;
		} else if (end < viewSize) {
			return viewSize - end;
		}
		return 0;
	}
}
