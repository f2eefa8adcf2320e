/*
 * ListView with a pull-down-to-refresh header, inflated from a layout looked up by resource name.
 * The header is measured once and hidden by a negative top padding equal to its height. Touch
 * moves made while the caller-reported first visible item is 0 pull it down at a third of the
 * finger distance. changeState sets the arrow, spinner, title and padding for four states: done,
 * pull, release and refreshing. Releasing past the header height switches to refreshing and calls
 * the listener, and the caller must then call onRefreshComplete to hide the header again.
 */
package com.albetia.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.utils.tools.SystemUtils;

/**
 * 下拉刷新的ListView。<br>
 * 列表是否在顶部由setFirstVisibleItem告知(调用者在onScroll中传入firstVisibleItem)；
 * 头部布局include_pull_to_refreshing_header按名称查找
 */
public class RefreshListView extends ListView {
	/** 下拉距离与头部移动距离的比例 */
	private static final int RATIO = 3;
	/**
	 * State codes handled by changeState; while refreshing, further pulls are ignored until
	 * onRefreshComplete.
	 */
	private static final int STATE_DONE = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	private View headerView;
	private TextView titleTextView;
	private View arrowView;
	private View loadingView;
	/**
	 * Measured header height, used both as the hiding offset and as the pull distance that arms a
	 * refresh.
	 */
	private int headerHeight;
	/**
	 * String resource ids for the header title in each state.
	 */
	private int pullRefreshID, releaseRefreshID, refreshingID;

	private int state = STATE_DONE;
	/**
	 * Set by the caller from onScroll; 0 means the top of the list is in view, which is the only
	 * case in which a pull can start.
	 */
	private int firstVisibleItem = 0;
	/** 是否记录了下拉的起点 */
	private boolean isRecord = false;
	/**
	 * Y position where the pull began; offsets are measured from here.
	 */
	private float startY;
	private OnRefreshListener onRefreshListener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	private void initHeader(Context context) {
		int layoutID = SystemUtils.getResourceID(context, "include_pull_to_refreshing_header", "layout");
		headerView = View.inflate(context, layoutID, null);
		titleTextView = (TextView) headerView
				.findViewById(SystemUtils.getResourceID(context, "refreshing_header_htv_title", "id"));
		arrowView = headerView.findViewById(SystemUtils.getResourceID(context, "refreshing_header_iv_arrow", "id"));
		loadingView = headerView
				.findViewById(SystemUtils.getResourceID(context, "refreshing_header_iv_loading", "id"));
		pullRefreshID = SystemUtils.getResourceID(context, "pull_refresh", "string");
		releaseRefreshID = SystemUtils.getResourceID(context, "realse_refresh", "string");
		refreshingID = SystemUtils.getResourceID(context, "refresh_ing", "string");
		// Measuring with UNSPECIFIED specs gives the header's natural height before the list lays
		// it out.
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		// Added as a non-selectable header, so it sits above the first data row and counts as list
		// position 0.
		addHeaderView(headerView, null, false);
		// Starts hidden, because the done state sets the top padding to -headerHeight.
		changeState(STATE_DONE);
	}

	/**
	 * 设置列表第一个可见条目的位置，为0时才可以下拉
	 */
	public void setFirstVisibleItem(int firstVisibleItem) {
		this.firstVisibleItem = firstVisibleItem;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/**
	 * 刷新完成，隐藏头部
	 */
	public void onRefreshComplete() {
		changeState(STATE_DONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The pull origin is recorded only when the list is already at the top.
			if (firstVisibleItem == 0) {
				isRecord = true;
				startY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// If the list reaches the top in the middle of a move, the origin is taken at that
			// point rather than at the down event.
			if (!isRecord && firstVisibleItem == 0) {
				isRecord = true;
				startY = ev.getY();
			}
			if (isRecord && state != STATE_REFRESHING) {
				// Example: with headerHeight 60, a 150 px drag gives offset 50, the pull state and
				// a top padding of -10; a 200 px drag gives 66, the release state and a padding of
				// 6.
				int offset = (int) ((ev.getY() - startY) / RATIO);
				if (offset >= headerHeight) {
					changeState(STATE_RELEASE_TO_REFRESH);
				} else if (offset > 0) {
					changeState(STATE_PULL_TO_REFRESH);
				} else {
					changeState(STATE_DONE);
				}
				// In the done state, changeState has already restored the hiding padding, so it is
				// not overwritten here.
				if (state != STATE_DONE) {
					headerView.setPadding(0, offset - headerHeight, 0, 0);
					// Keeps the header row, at position 0, on screen while its padding changes.
					setSelection(0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a release past the threshold starts a refresh; a shorter pull snaps back, and a
			// refresh already running is left alone.
			if (state == STATE_RELEASE_TO_REFRESH) {
				changeState(STATE_REFRESHING);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else if (state == STATE_PULL_TO_REFRESH) {
				changeState(STATE_DONE);
			}
			isRecord = false;
			break;
		default:
			break;
		}
		// The event still reaches ListView, so normal scrolling continues alongside the pull.
		return super.onTouchEvent(ev);
	}

	/**
	 * 根据状态改变头部显示
	 */
	private void changeState(int newState) {
		state = newState;
		switch (state) {
		case STATE_PULL_TO_REFRESH:
			arrowView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			titleTextView.setText(pullRefreshID);
			break;
		case STATE_RELEASE_TO_REFRESH:
			arrowView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			titleTextView.setText(releaseRefreshID);
			break;
		case STATE_REFRESHING:
			arrowView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			titleTextView.setText(refreshingID);
			// Zero padding shows the whole header while the refresh runs.
			headerView.setPadding(0, 0, 0, 0);
			break;
		default:
			arrowView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			titleTextView.setText(pullRefreshID);
			// A negative padding of the full height moves the header out of view above the list.
			headerView.setPadding(0, -headerHeight, 0, 0);
			break;
		}
	}

	/**
	 * 下拉刷新监听
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}
}
