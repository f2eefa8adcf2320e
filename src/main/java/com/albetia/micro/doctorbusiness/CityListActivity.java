/*
 * Lets the user pick a city from a server-supplied, letter-indexed list. The city either goes back
 * to the caller or, when the screen was opened from a shop, leads on to picking an area.
 * initValues asks BDLocationUtils for the current location, saves latitude, longitude and a
 * derived city name, and then loads the list on a background thread. The handler runs on the main
 * thread: it builds the adapter and the parallel name and spelling arrays, and checks whether the
 * located city is in the list. Searches filter those arrays back into the shared list, so clicks
 * index the filtered rows, and each choice is saved through UserInfoUtils before leaving.
 */
package com.albetia.micro.doctorbusiness;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.model.CityListModel;
import com.albetia.micro.doctorbusiness.utils.BDLocationUtils;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.adapter.IndexAdapter;
import com.albetia.utils.imp.Indexable;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.ui.BaseDataActivity;
import com.albetia.utils.view.HHIndexListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityListActivity extends BaseDataActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener,OnGetGeoCoderResultListener{

	private HHIndexListView listView;
	private EditText searchEditText;
	private TextView cityTextView;
	/**
	 * Message id posted by the loading thread and handled by the handler below.
	 */
	private static final int GET_CITY_LIST = 0;
	private IndexAdapter adapter;
	private List<Indexable> indexList;
	private String key_word = "";
	/**
	 * Rows shown now. Each load replaces it and each search refills it, so onItemClick positions
	 * map into it.
	 */
	private List<CityListModel> list;
	/**
	 * Full sorted list kept for searching; it matches cityList and letterList index for index.
	 */
	private List<CityListModel> tempList;
	private String city_name = "";
	private String city_id = "";
	private String tel = "";
	private String[] cityList;
	private String[] letterList;
	/**
	 * Index of the first list city found inside city_name. isHave sets it and the handler reads it
	 * right after.
	 */
	private int posi = 0;
	private boolean is_form_shop = false;
	GeoCoder coder = null;
	
	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_city_list, null);
		listView = getView(view, R.id.lv_country_all_list);
		searchEditText = getView(view, R.id.et_city_search);
		cityTextView = getView(view, R.id.tv_city_location);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.city_list);
	
		// True when the caller passes the is_form_shop extra; otherwise false. It decides whether
		// a chosen city opens AreaListActivity or is returned to the caller.
		is_form_shop = getIntent().getBooleanExtra("is_form_shop", false);
		searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEditText.setSingleLine();
		//初始化地理编码
		coder = GeoCoder.newInstance();
		//设置地理编码检索监听
		coder.setOnGetGeoCodeResultListener(this);
		// The callback sets city_name and then loads the city list, so the handler can match the
		// located city against the loaded names.
		BDLocationUtils.getInstance().getLocation(context,
				new BDLocationUtils.onGetLocationListener() {
					@Override
					public void getLocation(BDLocation bdLocation) {
				Log.i("xiao", "getLocation==" + bdLocation.getLatitude() + "=="
						+ bdLocation.getLongitude() + "==" + bdLocation.getCity());
						// With no city name, the coordinates are saved as "0" and the default name
						// is used. A reverse geocode of the reported coordinates is started, and
						// its result may replace city_name later in onGetReverseGeoCodeResult;
						// getCityList below is called without waiting for it.
						if (TextUtils.isEmpty(bdLocation.getCity())) {//无法获取
							UserInfoUtils.saveUserInfo(context, "la","0");
							UserInfoUtils.saveUserInfo(context, "lo","0");
							city_name = getString(R.string.default_city_name);
							UserInfoUtils.saveUserInfo(context, "city_name",city_name);
							//经纬度反向地理编码规则
							ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
							//设置查询位置经纬度
							reverseGeoCodeOption.location(new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude()));
							//发起查询
							coder.reverseGeoCode(reverseGeoCodeOption);
						} else {
							
							UserInfoUtils.saveUserInfo(context, "la",bdLocation.getLatitude()+ "");
							UserInfoUtils.saveUserInfo(context, "lo",bdLocation.getLongitude()+ "");
							//定位成功，去掉城市名末尾的字
							city_name = bdLocation.getCity().substring(0,
									bdLocation.getCity().length() - 1);
							Log.i("xiao","getLocation=="+ city_name);
						}				
						getCityList();
					}
				});
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		cityTextView.setOnClickListener(this);
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Trimmed and upper-cased; getSearchList then compares it with case-sensitive
					// indexOf.
					key_word = searchEditText.getText().toString().trim();
					key_word = key_word.toUpperCase(); 
					
					// cityList is set only after a non-empty list has loaded, so a search before
					// that shows the network error toast instead.
					if (cityList != null) {
						showProgressDialog(R.string.search_city_now);
						getSearchList(cityList, letterList, key_word);
					} else {
						showToast(R.string.net_error);
					}
					// The keyboard is hidden whether or not a search ran.
					InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					manager.hideSoftInputFromWindow(
							searchEditText.getWindowToken(), 0);
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// When opened from a shop, an area is picked next; otherwise the city goes back to the
		// caller as a list row does. The city is still saved either way.
		if (is_form_shop) {
			Intent intent = new Intent(context, AreaListActivity.class);

			intent.putExtra("city_id", city_id);
			intent.putExtra("name", city_name);
			startActivityForResult(intent, 3);
		} else {
			Intent intent = new Intent();
			intent.putExtra("id", city_id);
			intent.putExtra("name", city_name);
			setResult(RESULT_OK, intent);
			finish();
		}
		// These saves still run after finish(), which only schedules the activity to close.
		UserInfoUtils.saveUserInfo(context, "city_id", city_id);
		UserInfoUtils.saveUserInfo(context, "city_name", city_name);
		UserInfoUtils.saveUserInfo(context, "telphone", tel);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// A reload, for example after a failed first load, fetches the whole list again.
		getCityList();
	}

	// 获取城市数据
	private void getCityList() {
		// The network call runs off the main thread. The result goes into the list field, and the
		// handler is signalled whether or not parsing succeeded.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserDataManger.getCityList();
				Log.i("xiao", "result==" + result);
				list = ModelUtils.getModelList("code",
						"result", CityListModel.class, result, true);
				
				if (list != null && list.size() != 0) {
					// Sorted by CityListModel's own ordering; this fixes the order of the arrays
					// the handler builds.
					Collections.sort(list);
				}
				handler.sendEmptyMessage(GET_CITY_LIST);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			
			switch (msg.what) {
			case GET_CITY_LIST:
				
				// A null list means loading or parsing failed; an empty list shows the no-data
				// state instead.
				if (list == null) {
					onFirstLoadDataFailed();
				} else if (list.size() == 0) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					indexList = new ArrayList<Indexable>();
					tempList = new ArrayList<CityListModel>();
					// cityList and letterList share indexes with tempList, and getSearchList
					// relies on that.
					cityList = new String[list.size()];
					letterList = new String[list.size()];
						
					for (int i = 0; i < list.size(); i++) {						
						CityListModel model = list.get(i);						
						cityList[i] = model.getCity_name();
						indexList.add(model);
						tempList.add(model);
						letterList[i] = model.getChinese_spell();
					}
					
					Log.i("xiao","city_name=="+ city_name);
					
					// If the located name matched, the id and phone number at posi are kept for a
					// tap on the location text.
					if (isHave(cityList, city_name)) {
						city_id = list.get(posi).getCity_id();
						tel = list.get(posi).getTelphone();
						cityTextView.setText(city_name);
					} else {
						cityTextView.setText(String.format(getString(R.string.format_city_dredge_no), city_name));
						// Removing the listener stops a city with no service from being chosen by
						// tapping the location text.
						cityTextView.setOnClickListener(null);
					}
					
					adapter = new IndexAdapter(context, indexList);
					listView.setAdapter(adapter);
				}
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On success, the area screen's result is sent up with this screen's city id and name
		// added, and then this screen closes. Other result codes leave it open.
		if (resultCode == RESULT_OK) {
			data.putExtra("city_id", city_id);
			data.putExtra("city_name", city_name);
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions include header views. With one header, position 1 maps to list index 0, and
		// taps on headers or on rows past list.size() are ignored.
		if (position >= listView.getHeaderViewsCount()
				&& position < list.size() + listView.getHeaderViewsCount()) {

			city_id = list.get(position - listView.getHeaderViewsCount())
					.getCity_id();
			city_name = list
					.get(position - listView.getHeaderViewsCount())
					.getCity_name();
			tel = list.get(position - listView.getHeaderViewsCount())
					.getTelphone();
			UserInfoUtils.saveUserInfo(context, "city_id", city_id);
			UserInfoUtils.saveUserInfo(context, "city_name", city_name);
			UserInfoUtils.saveUserInfo(context, "telphone", tel);
			if (is_form_shop) {
				Intent intent = new Intent(context, AreaListActivity.class);
				intent.putExtra("city_id", city_id);
					
				// Request code 3. onActivityResult passes the area result up to this screen's
				// caller.
				startActivityForResult(intent, 3);
			} else {
				// 城市列表点击返回
				Intent intent = new Intent();
				intent.putExtra("id", city_id);
				intent.putExtra("name", city_name);
				setResult(RESULT_OK, intent);
				finish();
			}
		}

	}

	// 搜索
	private void getSearchList(String[] names, String[] spellings, String key_word) {
		// Closes the dialog shown in onEditorAction; the filtering itself runs synchronously on
		// the main thread.
		dismissProgressDialog();
		
		indexList.clear();

		// list is cleared and refilled so onItemClick maps positions into the filtered rows;
		// tempList keeps the full set.
		this.list.clear();

		for (int i = 0; i < tempList.size(); i++) {
			// An empty keyword matches every city because indexOf("") returns 0, which restores
			// the full list. A keyword "B" keeps each city whose name or spelling contains B.
			if (names[i].indexOf(key_word) != -1
					|| spellings[i].indexOf(key_word) != -1) {
				this.list.add(tempList.get(i));
			}
		}
		if (this.list != null && this.list.size() > 0) {
			for (CityListModel cityListModel : this.list) {
				indexList.add(cityListModel);
			}
		}

		adapter.notifyDataSetChanged();
	}

	private boolean isHave(String[] cityList, String city_name) {
		for (int i = 0; i < cityList.length; i++) {
			// Tests whether the located name contains a list name, not the reverse: a located
			// "ABC" matches a list entry "AB". The first match wins and its index goes to posi.
			if (city_name.indexOf(cityList[i]) != -1) {
				posi = i;
				return true;
			}
		}
		return false;
	}

	/**
	 * Only reverseGeoCode is started on the coder in this class, so this callback is left empty.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}
	
	//反向地理编码结果，取出城市名
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result restores the default city and clears the saved city_id. A result with a
		// city name sets city_name to that name minus its last character, as for the located name.
		// Only the field changes; the list and the location text are not refreshed here.
		if(result != null){
			ReverseGeoCodeResult.AddressComponent component = result.getAddressDetail();
			if(component != null){
				String maybe_city_name = component.city;
				if(!TextUtils.isEmpty(maybe_city_name)){
					city_name =  maybe_city_name.substring(0, maybe_city_name.length() - 1);
				}
			}
		}else{
			city_name = getString(R.string.default_city_name);
			UserInfoUtils.saveUserInfo(context, "city_id", "");
		}
	}
}
