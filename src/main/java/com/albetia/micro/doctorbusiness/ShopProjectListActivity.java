/*
 * Lists a user's project entries page by page, in shop mode when the intent extra "mark" is "1"
 * and in technician mode otherwise, with pull-to-refresh, load-more at the bottom, swipe-to-delete
 * and links to add, select and edit screens. Each load or delete runs on a worker thread that
 * calls UserDataManger and posts a message to the handler, which updates the list on the UI
 * thread. The worker leaves its results in the shared fields tempList and pageCount, and the
 * handler reads them. isLoading is set before a load starts and cleared only when the handler gets
 * the reply, so at most one page request runs at a time.
 */
package com.albetia.micro.doctorbusiness;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.albetia.micro.doctorbusiness.adapter.ProjectListAdapter;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.im.OnOptionDialogClickListener;
import com.albetia.micro.doctorbusiness.model.ProjectListModel;
import com.albetia.micro.doctorbusiness.utils.DialogUtils;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.micro.doctorbusiness.view.swipe.SwipeMenu;
import com.albetia.micro.doctorbusiness.view.swipe.SwipeMenuCreator;
import com.albetia.micro.doctorbusiness.view.swipe.SwipeMenuItem;
import com.albetia.micro.doctorbusiness.view.swipe.SwipeRefreshListView;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseDataActivity;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺项目列表和技师服务列表页面
 * 
 */
public class ShopProjectListActivity extends BaseDataActivity implements RefreshListView.OnRefreshListener,AbsListView.OnScrollListener,View.OnClickListener, AdapterView.OnItemClickListener {
	
	
	/**
	 * 获取项目列表
	 */
	private static final int GET_PROJECT_LIST = 0;
	
	/**
	 * 获取选择项目列表
	 */
	private static final int GET_SELECT_PROJECT_LIST = 1;
	
	/**
	 * 删除项目
	 */
	private static final int DEL_PROJECT = 2;
	
	/**
	 * 添加技师项目
	 */
	private static final int GET_ADD_PROJECT  = 3;
	
	
	/**
	 * 修改技师项目列表
	 */
	private static final int GET_UPDATE_PROJECT_INFO  = 4;
	
	/**
	 * 下拉刷新 listview
	 */
	private SwipeRefreshListView listView;
	
	/**
	 * 页数
	 */
	private int pageIndex = 1,pageCount = 0;

	/**
	 * 是否正在加载列表：一次只加载一页
	 */
	private boolean isLoading = false;
	
	/**
	 * 当前可见条数
	 */
	private int visibleCount = 0;
	
	/**
	 * 数据源
	 */
	private List<ProjectListModel> list,tempList;
	
	/**
	 * 适配器
	 */
	private ProjectListAdapter adapter;
	
	/**
	 * 到底加载更多
	 */
	private View footerView;
	
	
	/**
	 * 判断是店铺还是技师列表
	 */
	private String mark = "";
	
	/**
	 * 身份id
	 */
	private String id = "";

	/**
	 * The footer is inflated once here; the handler adds it or removes it later depending on
	 * whether the last page was full.
	 */
	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.include_common_swipe_refresh_listview, null);
		listView = getView(view, R.id.srl_common);
		footerView = View.inflate(context, R.layout.item_footer, null);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		moreBaseTextView.setBackgroundResource(R.drawable.add);
		// TechnicianMenuActivity passes "2" here, which selects technician mode; only "1" selects
		// shop mode.
		mark = getIntent().getStringExtra("mark");
		if(mark.equals("1")){
			titleBaseTextView.setText(R.string.shop_project);
			moreBaseTextView.setText(R.string.add);
		} else {
			titleBaseTextView.setText(R.string.my_project);
			moreBaseTextView.setText(R.string.go_select);	
		}
		// Every row gets the same single delete item, and the click listener below does not check
		// the item index, so any swipe-menu click means delete.
		listView.setMenuCreator(new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(context);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth(DensityUtils.dip2px(context, 90));
				deleteItem.setTitle(R.string.common_delete);
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		});
		// The first load uses pageIndex 1, which the handler treats as a full rebuild of the list.
		getShopProjectList();
	}
	
	@Override
	protected void initListeners() {
		moreBaseTextView.setOnClickListener(this);
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The row's item id and position travel on to the delete request, so the handler
				// can remove that same index once the server answers.
				String item_id = list.get(position).getItem_id();
				showDeleteDialog(item_id,position);
				return false;
			}
		});
	}
	
	@Override
	protected void onLoad() {
		super.onLoad();
		getShopProjectList();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			// Every message, whether from a list load or a delete, ends the progress dialog and
			// the refresh spinner.
			dismissProgressDialog();
			listView.onRefreshComplete();
			switch (msg.what) {
			case GET_PROJECT_LIST:
				isLoading = false;
				// A page with fewer than 30 rows means there are no more pages, so the footer
				// goes; for example, 12 rows on page 2 give pageCount 12 and the footer is
				// removed.
				if (pageCount != 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				
				// A null tempList counts as a failure: on page 1 the base class shows its failed
				// state, and on later pages a network-error toast appears while the rows already
				// shown stay.
				if(tempList == null){
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else if (tempList.size() == 0) {
					if (pageIndex == 1) {
						onFirstLoadNoData();
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}

				} else {
					onFirstLoadSuccess();
					// Page 1 replaces the list and the adapter, so a refresh drops old rows; later
					// pages append to the same list and only notify the adapter.
					if (pageIndex == 1) {
						if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
						}
						
						list = new ArrayList<ProjectListModel>();
						list.addAll(tempList);
						adapter = new ProjectListAdapter(context, list,false);
						listView.setAdapter(adapter);
					} else {
						list.addAll(tempList);
						adapter.notifyDataSetChanged();
					}

				}
				
				break;
			case DEL_PROJECT:
				
				switch (msg.arg1) {
				case 100:
					showToast(R.string.common_delete_success);
					// arg2 holds the row index captured when the swipe started, and remove(int)
					// removes by index, not by object.
					list.remove(msg.arg2);
					// Deleting the last remaining row switches to the base class's empty state
					// instead of showing an empty list.
					if (list.size() == 0) {
						onFirstLoadNoData();
					} else {
						adapter.notifyDataSetChanged();
					}
					break;
				case 103:
					showToast(R.string.exsit_order);
					break;
				case -1:
					showToast(R.string.net_error);
					break;
				default:
					showToast(R.string.common_delete_failed);
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//添加或选择项目
		case R.id.tv_base_top_more:
			
			// The request codes reuse the message constants so that onActivityResult can tell add,
			// select and edit results apart.
			if(mark.equals("1")){
				Intent intent = new Intent(context, AddProjectActivity.class);
				startActivityForResult(intent, GET_ADD_PROJECT);
			} else {
				Intent intent = new Intent(context, SelectProjectListActivity.class);
				startActivityForResult(intent, GET_SELECT_PROJECT_LIST);
			}

			
			
			
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on header or footer rows are ignored; with 1 header and 5 rows, positions 1 to 5
		// are accepted and map to indexes 0 to 4.
		if (position >= listView.getHeaderViewsCount() && position <= list.size() - 1 + listView.getHeaderViewsCount()) {
			int posi = position - listView.getHeaderViewsCount();
			
			//修改技师项目信息
			Intent intent = new Intent(context, ProjectDetailActivity.class);
			intent.putExtra("id", list.get(posi).getItem_id());
			startActivityForResult(intent, GET_UPDATE_PROJECT_INFO);
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when the last page was full (30), the last data row is visible,
		// scrolling has stopped and no load is running. For example, with 30 rows and 0 headers,
		// visibleCount reaches 30 at the bottom.
		if (!isLoading && pageCount == 30 && visibleCount == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getShopProjectList();
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Counts the data rows up to the last visible one, excluding headers and footers; for
		// example, first 22, visible 10, 1 header and 1 footer give 22 + 10 - 1 - 1 = 30.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
	}

	@Override
	public void onRefresh() {
		// A load still running finishes the refresh itself.
		if (isLoading) {
			return;
		}
		// Going back to page 1 makes the handler rebuild the list rather than append to it.
		pageIndex = 1;
		getShopProjectList();
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any finished add, select or edit reloads from page one, as a pull-to-refresh does.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case GET_SELECT_PROJECT_LIST:
				onRefresh();
				break;
			case GET_ADD_PROJECT:
				onRefresh();
				break;
			case GET_UPDATE_PROJECT_INFO:
				onRefresh();
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * 删除选项
	 * 
	 * @param id
	 * @param posi
	 */
	private void showDeleteDialog(final String id,final int posi) {
		DialogUtils.showOptionDialog(context, getString(R.string.sure_del_project), new OnOptionDialogClickListener() {
			
			@Override
			public void onClick(Dialog dialog, View view) {
				delShopOrMaster(id,posi);
				dialog.dismiss();
			}
		}, new OnOptionDialogClickListener() {
			
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);
	}
	
	
	
	
	/**
	 * 删除店铺或技师项目
	 * @param id
	 * @param posi
	 */
	private void delShopOrMaster(final String id,final int posi){
		// The user id is read on the UI thread before the worker starts, and mark tells the server
		// whether this is a shop or a technician project.
		final String user_id = UserInfoUtils.getUserInfo(context, "user_id");
		showProgressDialog(R.string.common_deleting);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = UserDataManger.delShopOrMasterProject(user_id, mark, id);
				// The response code goes in arg1 and the row index in arg2, which is what the
				// DEL_PROJECT case reads.
				int code = JsonParse.getResponceCode(result);
				Log.i("chh", "del result =="+result);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.arg2 = posi;
				msg.what = DEL_PROJECT;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	
	
	
	/**
	 * 获取店铺项目或技师服务列表
	 */
	private void getShopProjectList(){
		// The id field is refreshed from the stored user info on every load, page 1 or later.
		id = UserInfoUtils.getUserInfo(context, "user_id");
		isLoading = true;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = UserDataManger.getShopProjectList(mark, id, pageIndex);
				tempList = ModelUtils.getModelList("code", "result", ProjectListModel.class, result, true);
				
				Log.i("chh", "list result ==="+result);
				Log.i("chh", "user_id =="+id);
				// pageCount is set before the message is sent, because the handler compares it
				// with 30 to decide on the footer and load-more; a null list counts as 0.
				pageCount = (null == tempList) ? 0 : tempList.size();
				handler.sendEmptyMessage(GET_PROJECT_LIST);
			}
		}).start();
	}

	
}
