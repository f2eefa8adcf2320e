/*
 * Shows a paged, pull-to-refresh list of projects with check marks and submits the checked ones.
 * getSelectProjectList sets isLoading and fetches page pageIndex on a worker thread. It stores the
 * parsed rows in tempList and their count in pageCount. The handler then reads these on the main
 * thread to show failure, no data or rows, building a new adapter for page 1 and appending for
 * later pages. A full page of 30 adds a footer and lets the scroll listener request the next page
 * when the end is reached. The confirm button joins the checked item ids with '|' and posts them,
 * finishing with RESULT_OK when the code is 100.
 */
package com.albetia.micro.doctorbusiness;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.albetia.micro.doctorbusiness.adapter.ProjectListAdapter;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.model.ProjectListModel;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseDataActivity;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择项目列表
 */
public class SelectProjectListActivity extends BaseDataActivity implements
		RefreshListView.OnRefreshListener, AbsListView.OnScrollListener, View.OnClickListener {
	private static final int GET_PROJECT_LIST = 0;
	private static final int SELECT_PROJECT = 1;
	private RefreshListView listView;
	/**
	 * Page to request; pull-to-refresh resets it to 1, and reaching the list end raises it by one.
	 */
	private int pageIndex = 1;
	/**
	 * Row count of the last page fetched, 0 on failure; 30 means the page was full and more may
	 * follow.
	 */
	private int pageCount = 0;
	/**
	 * Data rows up to the last one on screen, worked out in onScroll.
	 */
	private int visibleCount = 0;
	/** 是否正在加载列表：一次只加载一页 */
	private boolean isLoading = false;
	/**
	 * list holds every row shown so far, and tempList the last page (null when parsing failed).
	 * selectList gathers checked rows on each submit.
	 */
	private List<ProjectListModel> list, tempList,selectList;
	private View footerView;
	private ProjectListAdapter adapter;
	private String item_id = "";

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Runs for every message, so the pull indicator stops whatever the outcome.
			listView.onRefreshComplete();
			switch (msg.what) {
			case GET_PROJECT_LIST:
				isLoading = false;
				// A page shorter than 30 means there are no more pages, so the loading footer is
				// removed.
				if (pageCount != 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				if (tempList == null) {
					// 失败
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
					return;
				}
				if (tempList.size() == 0) {
					if (pageIndex == 1) {
						onFirstLoadNoData();
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
					return;
				}
				onFirstLoadSuccess();
				// The confirm button appears only once some rows have loaded.
				moreBaseTextView.setVisibility(View.VISIBLE);
				// Page 1 replaces the whole list and adapter, which also covers pull-to-refresh;
				// later pages append to the same list.
				if (pageIndex == 1) {
					if (pageCount == 30) {
						if (listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
						}
					}
					list = new ArrayList<ProjectListModel>();
					list.addAll(tempList);
					adapter = new ProjectListAdapter(context, list,true);
					listView.setAdapter(adapter);
				} else {
					list.addAll(tempList);
					adapter.notifyDataSetChanged();
				}
				break;
				
			case SELECT_PROJECT:
				switch (msg.arg1) {
				case 100:
					setResult(RESULT_OK);
					finish();
					break;
				case -1:
					showToast(R.string.net_error);
					break;
				default:
					showToast(R.string.select_fa);
					break;
				}
				break;
			}

		}
	};

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.include_common_refresh_listview, null);
		listView = getView(view, R.id.rlv_common);
		footerView = View.inflate(context, R.layout.item_footer, null);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		moreBaseTextView.setBackgroundResource(R.drawable.add);
		moreBaseTextView.setVisibility(View.GONE);
		titleBaseTextView.setText(R.string.select_project);
		moreBaseTextView.setText(R.string.sure);
		moreBaseTextView.setTextSize(14);
		getSelectProjectList();
		selectList = new ArrayList<ProjectListModel>();
	}

	@Override
	protected void initListeners() {
		moreBaseTextView.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getSelectProjectList();
	}

	@Override
	public void onClick(View v) {
		masterSelectProject();
	}

	// 底部条目监听
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When visibleCount equals the adapter count, the last data row is on screen. The next
		// page loads only if the last page was full, scrolling has stopped and no load is running.
		if (!isLoading && pageCount == 30 && visibleCount == adapter.getCount()) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// pageIndex is raised before the request; the handler uses it to tell page 1 from
				// later pages.
				pageIndex += 1;
				getSelectProjectList();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Counts data rows up to the last on screen. For example, first item 5, 8 visible, one
		// header and one footer give 5 + 8 - 1 - 1 = 11. onScrollStateChanged compares this count
		// with the adapter's.
		visibleCount = (firstVisibleItem + visibleItemCount)
				- listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}

	// 下拉监听
	@Override
	public void onRefresh() {
		// A load still running finishes the refresh itself.
		if (isLoading) {
			return;
		}
		pageIndex = 1;
		getSelectProjectList();
	}
	
	/**
	 * 选择项目
	 */
	private void masterSelectProject(){
		final String user_id = UserInfoUtils.getUserInfo(context,"user_id");
		// 每次提交重新拼接选中的项目id
		item_id = "";
		for (int i =0;i<list.size();i++){
			Log.i("app_debug", "size ==" + list.size());
			if(list.get(i).getIs_checked().equals("1")){
				// Each checked id is put in front. Ids 5 then 8 give "8|5|", and the trim below
				// turns it into "8|5".
				item_id = list.get(i).getItem_id() +"|"+item_id;
				selectList.add(list.get(i));
			}
		}
		// With no checked rows, item_id stays empty and is sent as it is.
		if(!TextUtils.isEmpty(item_id) && item_id.length() != 0){
			item_id = item_id.substring(0, item_id.length() - 1);
			Log.i("app_debug", "item_id==" + item_id);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = UserDataManger.masterSelectProject(user_id,item_id);
				Log.i("app_debug", "list result ===" + result);
				Log.i("app_debug", "item_id==" + item_id);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = SELECT_PROJECT;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 获取项目列表
	 */
	private void getSelectProjectList(){
		final String user_id = UserInfoUtils.getUserInfo(context,"user_id");
		// Set before the thread starts, so a scroll or refresh in the meantime cannot start a
		// second load.
		isLoading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = UserDataManger.getSelectProjectList(user_id,pageIndex);
				tempList = ModelUtils.getModelList("code", "result",
						ProjectListModel.class, result, true);
				Log.i("app_debug", "list result ===" + result);
				// pageCount is set before the message is sent, so the handler reads the count for
				// the same page as tempList.
				pageCount = tempList == null ? 0 : tempList.size();
				handler.sendEmptyMessage(GET_PROJECT_LIST);
			}
		}).start();
	}
}
