/*
 * Draws adapter items in a vertical column of five rows, with the current item in the middle band
 * between two lines. Finger moves and flings feed pixel deltas into scrollByPixels. That method
 * keeps scrollOffset within half an item of currentItem by moving to the next item whenever the
 * offset passes that half. After release, scrollRunnable advances a Scroller each animation frame
 * through the same path. When the motion ends, justify scrolls the leftover offset back to zero so
 * an item sits centred.
 */
package com.albetia.micro.doctorbusiness.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.albetia.utils.tools.DensityUtils;

/**
 * 滚轮选择控件：竖直滚动WheelAdapter的各项，停下时对齐到中间的一项，即当前项
 */
public class WheelView extends View {

	/** 可见的项数 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int TEXT_COLOR = 0xFF999999;
	private static final int CURRENT_TEXT_COLOR = 0xFF333333;
	private static final int LINE_COLOR = 0xFFCCCCCC;

	private WheelAdapter adapter;
	/**
	 * Index drawn in the middle band; callers read it as the selected value.
	 */
	private int currentItem = 0;
	/** 相对当前项的滚动距离(px)，向上为正 */
	private int scrollOffset = 0;
	/**
	 * Twice the text size, so each row leaves spacing around its text; measuring, drawing and
	 * scrolling all depend on it.
	 */
	private int itemHeight;
	private Paint textPaint;
	private Paint linePaint;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private float lastY;
	private boolean isTouching;
	private int minFlingVelocity;
	/**
	 * Last Scroller Y seen by scrollRunnable; reset to 0 before each fling or snap because both
	 * start at Y 0, which keeps the deltas relative.
	 */
	private int lastScrollerY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int textSize = DensityUtils.sp2px(context, 20);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(LINE_COLOR);
		itemHeight = textSize * 2;
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Stops any fling or snap in progress so it cannot move the wheel away from the item just
		// set.
		scroller.forceFinished(true);
		scrollOffset = 0;
		// Clamped into range; with no adapter the count is 0, min gives -1 and max brings it back
		// to 0.
		currentItem = Math.max(0, Math.min(index, getItemsCount() - 1));
		invalidate();
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		// Fits the longest item plus two extra digit widths, using the width of "0"; a maximum
		// length of 2 gives four digit widths plus padding.
		int width = (int) (textPaint.measureText("0") * (maxLength + 2)) + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int centerY = getHeight() / 2;
		float centerX = getWidth() / 2f;
		// drawText takes a baseline, so this shift centres the glyphs vertically on y.
		float textOffset = -(textPaint.descent() + textPaint.ascent()) / 2;
		// Draws one row beyond the visible half on each side (3 here), so rows sliding in are
		// drawn while scrolling.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				continue;
			}
			// A positive scrollOffset moves every row up.
			float y = centerY + i * itemHeight - scrollOffset;
			textPaint.setColor(i == 0 ? CURRENT_TEXT_COLOR : TEXT_COLOR);
			canvas.drawText(adapter.getItem(index), centerX, y + textOffset, textPaint);
		}
		// 中间选中区的上下分隔线
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
	}

	/**
	 * 滚动delta像素，越过一项的一半时切换当前项
	 */
	private void scrollByPixels(int delta) {
		scrollOffset += delta;
		// Integer division truncates toward zero, so rest keeps the sign of the offset.
		int itemsMoved = scrollOffset / itemHeight;
		int rest = scrollOffset % itemHeight;
		if (Math.abs(rest) > itemHeight / 2) {
			itemsMoved += rest > 0 ? 1 : -1;
		}
		int newItem = currentItem + itemsMoved;
		int count = getItemsCount();
		if (newItem < 0) {
			newItem = 0;
		} else if (newItem >= count) {
			newItem = count - 1;
		}
		// Rebases the offset on the new item so it stays within half an item. Example with
		// itemHeight 80 and offset 130: 1 item, rest 50 > 40 makes it 2 items, and the offset
		// becomes 130 - 160 = -30.
		scrollOffset -= (newItem - currentItem) * itemHeight;
		currentItem = newItem;
		// 两端不再继续滚出
		if ((currentItem == 0 && scrollOffset < 0) || (currentItem == count - 1 && scrollOffset > 0)) {
			scrollOffset = 0;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			isTouching = true;
			lastY = event.getY();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving up gives a positive delta, matching the up-is-positive sign of
			// scrollOffset.
			scrollByPixels((int) (lastY - event.getY()));
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isTouching = false;
			// Velocity in pixels per second. The tracker is recycled right after reading, so the
			// next gesture obtains a new one.
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			lastScrollerY = 0;
			if (Math.abs(velocity) > minFlingVelocity) {
				// Velocity is negated because an upward swipe has negative Y velocity but scrolls
				// positively. The bounds are wide, so the item clamp in scrollByPixels is what
				// stops the wheel at the ends.
				scroller.fling(0, 0, 0, -velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			} else {
				justify();
			}
			// Removing first keeps a single frame loop running after repeated releases.
			removeCallbacks(scrollRunnable);
			postOnAnimation(scrollRunnable);
			break;
		}
		return true;
	}

	/**
	 * 对齐到当前项
	 */
	private void justify() {
		lastScrollerY = 0;
		// Scrolls by -scrollOffset starting from 0; fed through scrollByPixels, this brings the
		// offset back to 0.
		scroller.startScroll(0, 0, 0, -scrollOffset);
	}

	/**
	 * 每帧按scroller滚动，停下后对齐到当前项
	 */
	private Runnable scrollRunnable = new Runnable() {

		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				scrollByPixels(y - lastScrollerY);
				lastScrollerY = y;
				postOnAnimation(this);
			} else if (!isTouching && scrollOffset != 0) {
				justify();
				postOnAnimation(this);
			}
		}
	};
}
