package com.albetia.micro.doctorbusiness.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向列表：把adapter的每一项从左到右排开，可拖动、快速滑动，点击某项回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	/**
	 * 滚动状态监听
	 */
	public interface OnScrollStateChangedListener {
		enum ScrollState {
			SCROLL_STATE_IDLE
		}

		void onScrollStateChanged(ScrollState scrollState);
	}

	private ListAdapter adapter;
	private boolean dataChanged;
	private OnScrollStateChangedListener scrollStateChangedListener;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private boolean isDragging;
	private float downX, lastX;
	private int touchSlop, minFlingVelocity, maxFlingVelocity;
	/** 所有项的总宽度（含左右padding） */
	private int contentWidth;

	private DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		removeAllViewsInLayout();
		scroller.forceFinished(true);
		super.scrollTo(0, 0);
		dataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		View child = getChildAt(position);
		if (child != null) {
			scrollTo(child.getLeft() - getPaddingLeft());
		}
	}

	public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
		this.scrollStateChangedListener = listener;
	}

	/**
	 * 平滑滚动到x（像素）
	 */
	public void scrollTo(int x) {
		scroller.forceFinished(true);
		int startX = getScrollX();
		scroller.startScroll(startX, 0, clampScrollX(x) - startX, 0);
		startAutoScroll();
	}

	/**
	 * @return 最左边可见项的位置
	 */
	public int getLeftOffset() {
		int left = getScrollX() + getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getRight() > left) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 按adapter重建子项（旧的子项作为convertView复用）
	 */
	private void fillChildren() {
		List<View> oldChildren = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			oldChildren.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View convertView = i < oldChildren.size() ? oldChildren.get(i) : null;
			View child = adapter.getView(i, convertView, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = generateDefaultLayoutParams();
			}
			addViewInLayout(child, -1, params, true);
			child.setOnClickListener(itemClickListener);
		}
	}

	private OnClickListener itemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = indexOfChild(v);
			if (position >= 0) {
				performItemClick(v, position, adapter.getItemId(position));
			}
		}
	};

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (dataChanged) {
			fillChildren();
			dataChanged = false;
		}
		int verticalPadding = getPaddingTop() + getPaddingBottom();
		int width = getPaddingLeft() + getPaddingRight();
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			int childWidthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height);
			child.measure(childWidthSpec, childHeightSpec);
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		contentWidth = width;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height + verticalPadding, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		if (getScrollX() != clampScrollX(getScrollX())) {
			super.scrollTo(clampScrollX(getScrollX()), 0);
		}
	}

	private int clampScrollX(int x) {
		int max = Math.max(0, contentWidth - getWidth());
		return Math.max(0, Math.min(x, max));
	}

	private void startAutoScroll() {
		removeCallbacks(scrollRunnable);
		postOnAnimation(scrollRunnable);
	}

	/**
	 * 每帧按scroller滚动，停下时通知空闲
	 */
	private Runnable scrollRunnable = new Runnable() {

		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				HorizontalListView.super.scrollTo(clampScrollX(scroller.getCurrX()), 0);
				postOnAnimation(this);
			} else {
				notifyScrollIdle();
			}
		}
	};

	private void notifyScrollIdle() {
		if (scrollStateChangedListener != null) {
			scrollStateChangedListener
					.onScrollStateChanged(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
		}
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	private void startDrag(float x) {
		isDragging = true;
		lastX = x;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			isDragging = false;
			if (!scroller.isFinished()) {
				// 滚动中按下：停住并接手拖动
				scroller.forceFinished(true);
				startDrag(x);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isDragging && Math.abs(x - downX) > touchSlop) {
				startDrag(x);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isDragging = false;
			recycleVelocityTracker();
			break;
		}
		return isDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			scroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isDragging && Math.abs(x - downX) > touchSlop) {
				startDrag(x);
			}
			if (isDragging) {
				super.scrollTo(clampScrollX(getScrollX() + (int) (lastX - x)), 0);
				lastX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isDragging) {
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocity = (int) velocityTracker.getXVelocity();
				if (Math.abs(velocity) > minFlingVelocity) {
					scroller.fling(getScrollX(), 0, -velocity, 0, 0, clampScrollX(Integer.MAX_VALUE), 0, 0);
					startAutoScroll();
				} else {
					notifyScrollIdle();
				}
			}
			isDragging = false;
			recycleVelocityTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (isDragging) {
				notifyScrollIdle();
			}
			isDragging = false;
			recycleVelocityTracker();
			break;
		}
		return true;
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
