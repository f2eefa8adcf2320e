/*
 * Lets the user pick a nearby place with the Baidu location and POI search SDKs and returns it to
 * the caller. initValues starts a LocationClient that asks for bd09ll coordinates every two
 * seconds. The first non-null fix stores la and lo and stops the client. Each edit of the search
 * box runs a nearby search around la and lo with the typed keyword. The result callback stores the
 * hits in allPoi and posts to the handler, which rebuilds the list adapter. Tapping a row returns
 * that place's address and coordinates with RESULT_OK and closes the screen.
 */
package com.albetia.micro.doctorbusiness;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.albetia.micro.doctorbusiness.adapter.PositionListAdapter;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.List;

/**
 * 地图定位获取地址
 */
public class SelectPosiActivity extends BaseActivity implements
		BDLocationListener ,OnGetPoiSearchResultListener,AdapterView.OnItemClickListener,TextWatcher{
	private PoiSearch search;
	private LocationClient client;
	private PopupWindow popupWindow;
	/**
	 * Search centre: set by the first location fix and overwritten when a place is picked. Both
	 * stay 0.0 until a fix arrives.
	 */
	private double la, lo;
	private ListView listView;
	private EditText searchEditText;
	/**
	 * Hits from the latest search; row click positions index straight into this list.
	 */
	private List<PoiInfo> allPoi;
	private PositionListAdapter adapter;
	/**
	 * These three hold the fields of the last hit looped over in onGetPoiResult, and only its log
	 * line reads them.
	 */
	private String address ="";
	private String name = "";
	private String city  = "";
	private LinearLayout searchLayout;
	private TextView positionTextView;
	private TextView searchTextView;
	private final int GET_INFO = 1;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_INFO:
				// Each message builds a new adapter from the field allPoi, replacing the earlier
				// one.
				adapter = new PositionListAdapter(context, allPoi);
				listView.setAdapter(adapter);
				break;
			}
		};
	};

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_select_posi, null);
		searchEditText = getView(view, R.id.et_position_search);
		searchLayout = getView(view, R.id.ll_search);
		positionTextView = getView(view, R.id.tv_current_position);
		listView = getView(view, R.id.lv_position);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_location);
		positionTextView.setText(getIntent().getStringExtra("address"));
		//定位
		client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");// 设置坐标类型
        // Asks for a fix every 2000 ms, but onReceiveLocation stops the client after the first
        // non-null one.
        option.setScanSpan(2000);// 定时定位
        
        client.setLocOption(option);
        client.registerLocationListener(this);
        client.start();
        
        //poi查询
        search = PoiSearch.newInstance();
        // Results of searchNearby arrive in onGetPoiResult.
        search.setOnGetPoiSearchResultListener(this);
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		searchEditText.addTextChangedListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the POI search; client.stop also covers the case where no fix ever arrived.
		search.destroy();
		client.stop();
	}

	//定位接口
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			// Stopping at the first fix keeps la and lo as the search centre until a place is
			// picked.
			client.stop();
			la = location.getLatitude();
			lo = location.getLongitude();
		}
	}
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result leaves the list as it was.
		if(result == null){return;}
		allPoi = result.getAllPoi();
		if(allPoi !=null &&allPoi.size() !=0){
			for(int i=0;i<allPoi.size();i++){
				name = allPoi.get(i).name;
				address = allPoi.get(i).address;
				city = allPoi.get(i).city;
				Log.i("poi_debug", "city ===" + city + "name:"+name + "," + address);
			}
		}
		// Sent for an empty result too, so the list never shows rows that allPoi no longer holds.
		// The message carries allPoi as obj, but the handler reads the field allPoi instead.
		Message.obtain(handler, GET_INFO,allPoi).sendToTarget();
	}
	
	/**
	 * 初始化popwindow布局
	 */
	public void showListView() {
		View popView = View.inflate(context, R.layout.activity_position_list, null);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(popView);
		}
		listView = getView(popView, R.id.lv_position);
		int width = ScreenUtils.getScreenWidth(context);
		popupWindow.setContentView(popView);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setWidth(width);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(searchLayout);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				searchEditText.setText(allPoi.get(position).name+allPoi.get(position).address);
				la = allPoi.get(position).location.latitude;
				lo = allPoi.get(position).location.longitude;
				Log.i("app_debug", "la+lo 33===" + la + lo);
				searchTextView.setVisibility(View.GONE);
				popupWindow.dismiss();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent();
		// position indexes allPoi directly, matching the adapter built from it; la and lo go into
		// the extras as doubles.
		intent.putExtra("address", allPoi.get(position).address);
		la = allPoi.get(position).location.latitude;
		lo = allPoi.get(position).location.longitude;
		intent.putExtra("la", la);
		intent.putExtra("lo", lo);
		Log.i("app_debug", "la+lo ===" + la + lo);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		// Each change to the text starts a new nearby search around la and lo, with up to 100 hits
		// and page number 1.
		search.searchNearby(new PoiNearbySearchOption().location(new LatLng(la, lo))
				.pageCapacity(100).pageNum(1)
				.keyword(searchEditText.getText().toString().trim()));
		Log.i("app_debug", "la ===" + la + "lo ===" + lo + "key ===" + searchEditText.getText().toString().trim());
	}
}
