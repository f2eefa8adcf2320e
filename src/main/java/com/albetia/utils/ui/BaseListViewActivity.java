/*
 * Base activity for a paged list that loads each page on a worker thread and shows it on the UI
 * thread through a Handler. getDataListInThread stores the subclass's page result in tempList and
 * pageCount, then posts GET_DATA_LIST. The handler rebuilds the list and adapter for page 1 and
 * appends later pages. Pull-to-refresh resets pageIndex to 1. Stopping a scroll on the last row
 * after a full page moves to the next page. The footer view stays only while the latest page held
 * exactly PAGE_SIZE items.
 */
package com.albetia.utils.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于listview加载的基类
 * @param <T>
 */
public abstract class BaseListViewActivity<T> extends BaseDataActivity implements AbsListView.OnScrollListener, RefreshListView.OnRefreshListener {

	protected static final int GET_DATA_LIST = 0;
	private static final String tag = BaseListViewActivity.class.getName();

	/**
	 * listview对象
	 */
	protected RefreshListView listView;
	
	/**
	 * 数据列表
	 */
	protected List<T> list;

	/**
	 * 获取到的临时的集合
	 */
	private List<T> tempList;

	/**
	 * listView的adapter
	 */
	protected SimpleBaseAdapter<T> adapter;

	/**
	 * 当前集合的页数（默认为1）
	 */
	protected int pageIndex = 1;

	/**
	 * 实际返回的条数（默认为0）
	 */
	protected int pageCount = 0;

	/**
	 * 当前listview显示的个数(实际条数，不包括headerview和footerview)
	 */
	protected int visibleCount = 0;

	/**
	 * 每页请求的条数（默认为30）
	 */
	protected int PAGE_SIZE = 30;

	/**
	 * 基类可选码（默认为-1）
	 */
	protected int baseCode = -1;
	
	/**
	 * 底部view
	 */
	private View footerView;

	@Override
	protected void initValues() {
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			titleBaseTextView.setText(title);
		}
		getDataListInThread();
	}

	@Override
	protected void initView() {
		int layoutID = SystemUtils.getResourceID(context, "activity_base_listview", "layout");
		int listViewID = SystemUtils.getResourceID(context, "listview", "id");
		int footerLayoutID = SystemUtils.getResourceID(context, "item_footer", "layout");
		View view = View.inflate(context, layoutID, null);
		listView = getView(view, listViewID);
		footerView = View.inflate(context, footerLayoutID, null);
		addViewToContainer(view);
	}

	@Override
	protected void initListeners() {
		
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
	}

	/**
	 * 重新加载数据
	 */
	@Override
	protected void onLoad() {
		super.onLoad();
		getDataListInThread();
	}

	protected void getDataListInThread() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// tempList and pageCount are written on this thread and read by the handler once
				// the message arrives. A null result means failure, and an empty list means no
				// data.
				tempList = getDataList(pageIndex);
				pageCount = tempList == null ? 0 : tempList.size();
				handler.sendEmptyMessage(GET_DATA_LIST);
			}
		}).start();
	}
	
	/**
	 * 获取数据集合(在子线程里面调用)，获取的数据都是分页数据
	 * 
	 * @param page
	 *            页数
	 */
	protected abstract List<T> getDataList(int page);

	/**
	 * 获取适配器
	 * 
	 * @param list
	 *            数据集合，对应的Model
	 */
	protected abstract SimpleBaseAdapter<T> instanceAdapter(List<T> list);

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			// A subclass that returns true takes over the whole message, but the progress dialog
			// has already been dismissed.
			boolean isSelf = processHandlerBySelf(msg);
			if (!isSelf) {
				switch (msg.what) {
				case GET_DATA_LIST:

					listView.onRefreshComplete();
					// 加载完毕之后检测数据是否有一页那么多，如果有一页那么多才加载footerview
					if (pageCount != PAGE_SIZE && listView.getFooterViewsCount() > 0) {
						listView.removeFooterView(footerView);
					}
					if (tempList == null) {
						// Failure and empty cases on page 1 go to subclass hooks, while later
						// pages only show a toast.
						if (pageIndex == 1) {
							onFirstLoadDataFailed();
						} else {
							int errorID = SystemUtils.getResourceID(context, "net_error", "string");
							showToast(errorID);
						}
					} else if (tempList.size() == 0) {
						if (pageIndex == 1) {
							onFirstLoadNoData();
						} else {
							int noDataID = SystemUtils.getResourceID(context, "no_more_data", "string");
							showToast(noDataID);
						}
					} else {
						onFirstLoadSuccess();
						if (pageIndex == 1) {
							// With PAGE_SIZE 30, a first page of 30 items adds the footer, and 29
							// items leaves it off.
							if (pageCount == PAGE_SIZE && listView.getFooterViewsCount() == 0) {
								listView.addFooterView(footerView);
							}
							// Page 1 gets a fresh list and adapter, so a refresh replaces the old
							// rows instead of appending to them.
							list = new ArrayList<T>();
							list.addAll(tempList);
							adapter = instanceAdapter(list);
							listView.setAdapter(adapter);
						} else {
							list.addAll(tempList);
							adapter.notifyDataSetChanged();
						}
					}
					break;
				default:
					break;
				}
			}
		}
	};
	
	/**
	 * 下拉刷新之后调用的方法
	 */
	@Override
	public void onRefresh() {
		this.pageIndex = 1;
		getDataListInThread();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		LoggerUtils.i(tag, "onScrollStateChanged pagecount===" + pageCount);
		LoggerUtils.i(tag, "onScrollStateChanged visibleCount===" + visibleCount);
		// 根据页数和适配器数量来判断是否是到底部
		if (pageCount == PAGE_SIZE && adapter.getCount() == visibleCount) {
			// 如果停下来了就重新获取
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				pageIndex++;
				showProgressDialog();
				getDataListInThread();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// listview的可见条数
		visibleCount = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
	}

	/**
	 * 自己处理handler,如果不处理返回false
	 */
	protected boolean processHandlerBySelf(Message msg) {
		// By default every message is left to the built-in handling.
		return false;
	}
}
