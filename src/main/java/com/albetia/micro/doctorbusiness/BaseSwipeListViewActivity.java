/*
 * Base for paged, pull-to-refresh lists whose rows can offer a swipe-out delete menu. Subclasses
 * supply one page of data through getDataList and an adapter through instanceAdapter. Each load
 * runs getDataList on a worker thread for pageIndex, stores the page in tempList and its size in
 * pageCount, then the handler on the main thread either builds a new list (page 1) or appends to
 * the current one. A page of exactly 30 items counts as full, which allows the footer and the
 * scroll-triggered next page. Pull-to-refresh resets to page 1.
 */
package com.albetia.micro.doctorbusiness;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.albetia.micro.doctorbusiness.view.swipe.SwipeMenu;
import com.albetia.micro.doctorbusiness.view.swipe.SwipeMenuCreator;
import com.albetia.micro.doctorbusiness.view.swipe.SwipeMenuItem;
import com.albetia.micro.doctorbusiness.view.swipe.SwipeRefreshListView;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.ui.BaseDataActivity;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类加载ListView，可滑动删除<br />
 */
public abstract class BaseSwipeListViewActivity<T> extends BaseDataActivity
		implements
			AbsListView.OnScrollListener,
			RefreshListView.OnRefreshListener {
	/** 调试的Tag */
	private static final String tag = BaseSwipeListViewActivity.class.getName();
	/** 列表数据 */
	protected List<T> list;
	/** ListView适配器 */
	protected SimpleBaseAdapter<T> adapter;
	/** 滑动删除ListView */
	protected SwipeRefreshListView listView;
	/** 设置当前页面从哪页开始 */
	protected int pageIndex = 1;
	/** 每页数据的数量 */
	protected int pageCount = 0;
	/** 当前可见的ITEM数量(去除头部和尾部) */
	protected int visibleCount = 0;
	/** 底部的ITEM */
	private View footerView;
	/** 临时的每一页数据对象 */
	private List<T> tempList;
	/** 加载数据 */
	protected static final int GET_DATA_LIST = 0;
	/** 是否添加删除菜单 */
	private boolean isAddDeleteMenu = false;
	/** 是否加载下一页 */
	private boolean nextPage = false;
	/** 请求返回成功失败编码 */
	protected int code = 0;

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.fragment_plastic_post, null);
		listView = getView(view, R.id.rlv_plastic_post);
		/** 初始化底部的ITEM */
		footerView = View.inflate(context, R.layout.item_footer, null);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		// The "menu" extra turns on the delete menu and the "next" extra turns on paging; both
		// default to false.
		isAddDeleteMenu = getIntent().getBooleanExtra("menu", false);
		nextPage = getIntent().getBooleanExtra("next", false);
		if (isAddDeleteMenu) {
			listView.setMenuCreator(new SwipeMenuCreator() {

				@Override
				public void create(SwipeMenu menu) {
					// create an action that will be showed on slide
					SwipeMenuItem deleteItem = new SwipeMenuItem(
							getApplicationContext());
					// set item background
					deleteItem.setBackground(new ColorDrawable(Color.rgb(249,
							63, 37)));
					// set item width
					deleteItem.setWidth(
							DensityUtils.dip2px(context, 90));
					// set item title
					deleteItem.setTitle(R.string.del);
					// set item title font size
					deleteItem.setTitleSize(18);
					// set item title font color
					deleteItem.setTitleColor(Color.WHITE);
					// add to menu
					menu.addMenuItem(deleteItem);

				}
			});
		}
		// Loads page 1 at startup; pageIndex starts at 1.
		getDataListInThread();
	}

	@Override
	protected void initListeners() {
		// Without the "next" extra, no scroll listener is registered, so only page 1 is ever
		// loaded.
		if (nextPage) {
			/** 给ListView绑定滑动翻页监听 */
			listView.setOnScrollListener(this);
		}
		listView.setOnRefreshListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getDataListInThread();
	}

	/**
	 * 开启一个线程请求数据列表
	 */
	protected void getDataListInThread() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// tempList and pageCount are written here and read by the handler after the
				// message arrives; a null page gives a pageCount of 0.
				tempList = getDataList(pageIndex);
				/**
				 * 计算是否是最后一页
				 */
				pageCount = tempList == null ? 0 : tempList.size();
				handler.sendEmptyMessage(GET_DATA_LIST);
			}
		}).start();
	}

	/**
	 * 处理数据列表加载结果的handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case GET_DATA_LIST:
				listView.onRefreshComplete();
				// Any page that is not full means no more pages follow, so the loading footer is
				// removed.
				if (pageCount != 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				// The result is chosen by the protected code field: -1 means a network error, 101
				// means no data, 100 means success, and any other value, including the initial 0,
				// takes the last failure branch. On page 1 the whole page shows the failure; later
				// pages only show a toast.
				if (code == -1) {
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						showToast(R.string.net_error);
					}
				} else if (code == 101) {
					if (pageIndex == 1) {
						onFirstLoadDataFailed(getString(R.string.no_data), 0);
					} else {
						showToast(R.string.no_more_data);
					}
				} else if (code == 100) {
					onFirstLoadSuccess();
					// Page 1 replaces the list and the adapter, so a refresh drops the earlier
					// pages; later pages append to the same list and notify the existing adapter.
					if (pageIndex == 1) {
						// The footer is added only on page 1, when that page is full and paging is
						// on, and only if it is not already attached.
						if (pageCount == 30
								&& listView.getFooterViewsCount() == 0
								&& nextPage) {
							listView.addFooterView(footerView);
						}
						list = new ArrayList<T>();
						list.addAll(tempList);
						adapter = instanceAdapter(list);
						listView.setAdapter(adapter);
					} else {
						list.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
				} else {
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						showToast(R.string.net_error);
					}
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 返回加载的页的数据集合
	 */
	protected abstract List<T> getDataList(int pageIndex);

	/**
	 * 初始化适配器
	 */
	protected abstract SimpleBaseAdapter<T> instanceAdapter(List<T> list);

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		LoggerUtils.i(tag, "onScrollStateChanged pagecount===" + pageCount);
		LoggerUtils.i(tag,
				"onScrollStateChanged visibleCount===" + visibleCount);
		// The next page is requested only when the last page was full and every adapter row has
		// been scrolled into view; for example 30 rows with visibleCount 30.
		if (pageCount == 30 && adapter.getCount() == visibleCount) {
			if (scrollState == SCROLL_STATE_IDLE) {// 当前空闲的时候
				pageIndex++;
				showProgressDialog();
				getDataListInThread();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Counts the data rows up to the bottom of the screen: with 1 header and 1 footer,
		// firstVisibleItem 24 and 8 visible rows give 24 + 8 - 1 - 1 = 30.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes the handler rebuild the list from scratch.
		pageIndex = 1;
		getDataListInThread();
	}

}
