package com.albetia.micro.doctorbusiness.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.albetia.micro.doctorbusiness.R;

/**
 * 顶部视图 + 标签栏 + ViewPager 的竖直布局。上滑时先把顶部视图滑走，标签栏停在顶端，
 * 之后由当前页内的滚动视图(id_stickynavlayout_innerscrollview)滚动；该视图回到顶端后下拉再露出顶部视图。
 */
public class StickyNavLayout extends LinearLayout {

	private View topView;
	private View navView;
	private ViewPager viewPager;
	private int topViewHeight;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop, minFlingVelocity, maxFlingVelocity;
	private float downX, downY, lastY;
	private boolean isDragging;

	public StickyNavLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		topView = findViewById(R.id.id_stickynavlayout_topview);
		navView = findViewById(R.id.id_stickynavlayout_indicator);
		viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// ViewPager占满标签栏以下的高度，整体高度 = 顶部视图 + 本身高度
		int pagerHeight = getMeasuredHeight() - navView.getMeasuredHeight();
		viewPager.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(pagerHeight, MeasureSpec.EXACTLY));
		setMeasuredDimension(getMeasuredWidth(),
				topView.getMeasuredHeight() + navView.getMeasuredHeight() + viewPager.getMeasuredHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		topViewHeight = topView.getMeasuredHeight();
	}

	private boolean isTopHidden() {
		return getScrollY() >= topViewHeight;
	}

	/**
	 * 当前页的滚动视图是否在顶端（没有时视为在顶端）
	 */
	private boolean isInnerAtTop() {
		for (int i = 0; i < viewPager.getChildCount(); i++) {
			View page = viewPager.getChildAt(i);
			if (page.getLeft() == viewPager.getScrollX()) {
				View inner = page.findViewById(R.id.id_stickynavlayout_innerscrollview);
				return inner == null || !inner.canScrollVertically(-1);
			}
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = lastY = y;
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = y - downY;
			if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(x - downX)) {
				// 顶部未完全滑走且上滑，或顶部已滑走、内部在顶端且下拉：由本布局滚动
				if ((!isTopHidden() && dy < 0) || (getScrollY() > 0 && dy > 0 && isInnerAtTop())) {
					isDragging = true;
					lastY = y;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isDragging = false;
			break;
		}
		return isDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			downY = lastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!isDragging && Math.abs(y - downY) > touchSlop) {
				isDragging = true;
			}
			if (isDragging) {
				scrollBy(0, (int) (lastY - y));
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isDragging) {
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocityY = (int) velocityTracker.getYVelocity();
				if (Math.abs(velocityY) > minFlingVelocity) {
					scroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, topViewHeight);
					postOnAnimation(flingRunnable);
				}
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			isDragging = false;
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	@Override
	public void scrollTo(int x, int y) {
		// 只在0到顶部视图高度之间滚动
		super.scrollTo(x, Math.max(0, Math.min(y, topViewHeight)));
	}

	private Runnable flingRunnable = new Runnable() {

		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(0, scroller.getCurrY());
				postOnAnimation(this);
			}
		}
	};
}
