/*
 * Lists the districts of one city and returns the chosen one to the caller. The city id arrives as
 * an intent extra, a worker thread loads and parses the district list, and the handler shows the
 * failed, empty or filled state. Tapping a row finishes with RESULT_OK and puts the row's area_id
 * and area_name in the result intent.
 */
package com.albetia.micro.doctorbusiness;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.albetia.micro.doctorbusiness.adapter.AreaListAdapter;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.model.AreaListModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.ui.BaseDataActivity;
import com.albetia.utils.view.RefreshListView;

import java.util.List;

/**
 * 功能描述：区县列表<br>
 */
public class AreaListActivity extends BaseDataActivity
		implements
			AdapterView.OnItemClickListener {

	private static final int GET_AREA_LIST = 0;
	private RefreshListView listView;
	private List<AreaListModel> listModels;
	private AreaListAdapter adapter;
	/**
	 * Replaced by the "city_id" extra in initValues before any request is sent.
	 */
	private String city_id = "";

	@Override
	protected void initView() {
		View view = View.inflate(context,
				R.layout.include_common_refresh_listview, null);
		listView = getView(view, R.id.rlv_common);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		city_id = getIntent().getStringExtra("city_id");
		titleBaseTextView.setText(R.string.area_list);
		getAreaList();
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getAreaList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header and footer rows share the position range, so only positions inside the data rows
		// are used; with one header, position 3 maps to listModels index 2.
		if (position >= listView.getHeaderViewsCount()
				&& position < listModels.size() + listView.getHeaderViewsCount()) {
			Intent intent = new Intent();
			intent.putExtra("area_id",
					listModels.get(position - listView.getHeaderViewsCount())
							.getArea_id());
			intent.putExtra("area_name",
					listModels.get(position - listView.getHeaderViewsCount())
							.getArea_name());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 获取区域列表
	 */
	private void getAreaList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserDataManger.getAreaList(city_id);
				// Null means the request or parse failed, and an empty list means the city has no
				// districts; the handler treats these two cases differently.
				listModels = ModelUtils.getModelList("code", "result",
						AreaListModel.class, result, true);
				handler.sendEmptyMessage(GET_AREA_LIST);
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// sendEmptyMessage leaves arg1 at zero, which equals GET_AREA_LIST, so this case is
			// the one that runs.
			switch (msg.arg1) {
			case GET_AREA_LIST:
				if (listModels == null) {
					onFirstLoadDataFailed();
				} else if (listModels.size() == 0) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					adapter = new AreaListAdapter(context, listModels);
					listView.setAdapter(adapter);
				}
				break;

			default:
				break;
			}
		}
	};
}
