/*
 * Picks an address on a map, or only shows one point, depending on the "only_show_map" extra. In
 * picker mode it geocodes the city and address passed in, marks the result and saves its
 * coordinates as "la"/"lo" in user info. The user can then move the point by tapping, panning,
 * locating the device or using the search screen, and the title-bar button returns address, detail
 * text and coordinates. In show-only mode it centres on the "la"/"lo" extras, ignores map taps,
 * and the button does nothing. The fields la, lo, address and latLng are shared state that every
 * path overwrites, and the MapView follows the activity lifecycle.
 */
package com.albetia.micro.doctorbusiness;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.albetia.micro.doctorbusiness.utils.BDLocationUtils;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseDataActivity;

public class MapActivity extends BaseDataActivity implements
		OnGetGeoCoderResultListener, BaiduMap.OnMapClickListener, View.OnClickListener {

	/**
	 * The what value for messages from the reverse-geocode callback.
	 */
	private final int GET_ADDRESS = 0;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LinearLayout topLinearLayout;
	/**
	 * Created only in picker mode, so it stays null when only a map is shown; onDestroy checks for
	 * that.
	 */
	GeoCoder coder = null;

	// 改变后的经纬度
	private double la, lo;
	private String address = "";
	private TextView addressTextView;
	private ImageView locationImageView;
	private EditText detailsEditText;

	/**
	 * Stays null until a point is first marked, which lets the pan listener ignore map moves
	 * before the first geocode result.
	 */
	private LatLng latLng;
	private boolean is_navigation = false;

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_map, null);
		mMapView = getView(view, R.id.bmapView);
		addressTextView = getView(view, R.id.tv_map_address);
		detailsEditText = getView(view, R.id.et_map_address);
		locationImageView = getView(view, R.id.iv_map_location);
		topLinearLayout = getView(view, R.id.ll_map_top);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		mBaiduMap = mMapView.getMap();
		// For user type "2" the detail field is hidden, so the returned detail_address is whatever
		// text the field holds, as set from the intent's "address_detail" extra.
		if (UserInfoUtils.getUserInfo(context, "user_type").equals(
				"2")) {
			detailsEditText.setVisibility(View.GONE);
		}
		if (!getIntent().getBooleanExtra("only_show_map", false)) {
			titleBaseTextView.setText(R.string.select_address);
			moreBaseTextView.setText(R.string.sure);
			moreBaseTextView.setTextColor(getResources().getColor(R.color.white));
			moreBaseTextView.setTextSize(16f);
			moreBaseTextView.setPadding(DensityUtils.dip2px(context, 10), 0,
					DensityUtils.dip2px(context, 10), 0);

			coder = GeoCoder.newInstance();
			// This listener handles only the first forward geocode; onMapClick later hands the
			// coder over to the activity's own callbacks.
			coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
					if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
						Log.i("cyb", "地理编码结果la==" + result.getLocation().latitude);
						Log.i("cyb", "地理编码结果lo==" + result.getLocation().longitude);
					}
				}

				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {
					if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
						// On failure latLng stays null and la/lo keep their previous values, 0
						// until the map reports a settled position.
						onFirstLoadNoData();
					} else {
						onFirstLoadSuccess();
						la = result.getLocation().latitude;
						lo = result.getLocation().longitude;
						// These stored values are the ones LoginActivity reads and sends with a
						// login.
						UserInfoUtils.saveUserInfo(context, "la",
								la + "");
						UserInfoUtils.saveUserInfo(context, "lo",
								lo + "");
						address = result.getAddress();
						addressTextView.setText(address);

						latLng = new LatLng(la, lo);
						addMarkToMap(latLng);
						
						// The centre is applied at once and the zoom to 14 is animated.
						MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
						MapStatusUpdate msu1 = MapStatusUpdateFactory.zoomTo(14.0f);
						
						
						MyLocationData locData = new MyLocationData.Builder().latitude(la).longitude(lo).build();
						mBaiduMap.setMyLocationData(locData);
						mBaiduMap.setMapStatus(msu);
						mBaiduMap.animateMapStatus(msu1);
					}

				}
			});

			String city_name = getIntent().getStringExtra("name");
			// This local variable hides the field, so the field address stays "" until a geocode
			// result sets it.
			String address = getIntent().getStringExtra("address");
			String detail_address = getIntent().getStringExtra("address_detail");
			detailsEditText.setText(detail_address);
			if (TextUtils.isEmpty(address)) {
				// With no address extra, the city name is geocoded as both city and address.
				address = city_name;
			}
			Log.i("cyb", "  map   city_name==" + city_name);
			Log.i("cyb", "  map   address==" + address);
			coder.geocode(new GeoCodeOption().city(city_name).address(address));
			// From here on, panning the map moves la/lo, the marker and the shown address to the
			// map centre.
			setMapListeners();
		} else {
			onFirstLoadSuccess();

			is_navigation = true;
			moreBaseTextView.setText(R.string.navigation);
			moreBaseTextView.setTextColor(getResources().getColor(R.color.white));
			moreBaseTextView.setTextSize(16f);
			moreBaseTextView.setPadding(DensityUtils.dip2px(context, 10), 0,
					DensityUtils.dip2px(context, 10), 0);

			titleBaseTextView.setText(getIntent().getStringExtra("title"));
			locationImageView.setVisibility(View.GONE);
			topLinearLayout.setVisibility(View.GONE);
			// In this mode the "la" and "lo" extras must be numeric strings, because
			// Double.valueOf throws on null or non-numeric text.
			la = Double.valueOf(getIntent().getStringExtra("la"));
			lo = Double.valueOf(getIntent().getStringExtra("lo"));

			latLng = new LatLng(la, lo);
			addMarkToMap(latLng);
			
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
			// Zooms closer, to 16, than the picker paths, which use 14.
			MapStatusUpdate msu1 = MapStatusUpdateFactory.zoomTo(16.0f);
			
			
			MyLocationData locData = new MyLocationData.Builder().latitude(
					la).longitude(lo).build();
			mBaiduMap.setMyLocationData(locData);
			mBaiduMap.setMapStatus(msu);
			mBaiduMap.animateMapStatus(msu1);
		}
	}

	@Override
	protected void initListeners() {
		locationImageView.setOnClickListener(this);
		if (!getIntent().getBooleanExtra("only_show_map", false)) {

			// Map taps only move the point in picker mode, where the coder exists for onMapClick.
			mBaiduMap.setOnMapClickListener(this);
		} else {
			mBaiduMap.setOnMapClickListener(null);
		}
		addressTextView.setOnClickListener(this);
		moreBaseTextView.setOnClickListener(this);


		// This replaces the listener set above. It passes the current address to the search
		// screen, whose pick comes back as request 0.
		addressTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SelectPosiActivity.class);
				intent.putExtra("address", address);
				startActivityForResult(intent, 0);
			}
		});
	}

	public void setMapListeners() {
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
			}
		});

		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				// The new centre replaces la/lo once a pan or zoom settles, so "sure" returns the
				// centre; once a point is marked, a centre away from it is marked instead, with
				// its address, as a tap there would be.
				LatLng latLng = mBaiduMap.getMapStatus().target;
				// For example, after a geocode centres the map on la/lo, the settled target equals
				// them and nothing is marked again. A later pan gives a different target and
				// starts a reverse geocode for it.
				if (MapActivity.this.latLng != null && (latLng.latitude != la || latLng.longitude != lo)) {
					onMapClick(latLng);
				}
				// Updated even while latLng is still null, so la/lo follow the map before any
				// point is marked.
				la = latLng.latitude;
				lo = latLng.longitude;
				
			}

			@Override
			public void onMapStatusChange(MapStatus status) {

			}
		});
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On failure the previous address is kept and only a toast is shown.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToast(R.string.no_result);
		} else {
			Log.i("chh", "onGetReverseGeoCodeResult==" + result.getAddress());
			address = result.getAddress();
			// The handler reads the address field, not msg.obj, so the shown text is whatever the
			// field holds when the message runs.
			Message.obtain(handler, GET_ADDRESS, address).sendToTarget();
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Runs for every message, closing any progress dialog left from the location button.
			dismissProgressDialog();
			switch (msg.what) {
			case GET_ADDRESS:
				addressTextView.setText(address);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onPause() {
		super.onPause();
		// MapView needs the activity's pause, resume and destroy calls forwarded to it.
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Turns off the my-location layer that setMyLocationData fed, then destroys the view.
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// 仅显示地图时没有创建 coder
		if (coder != null) {
			coder.destroy();
		}
		mMapView = null;
	}

	@Override
	public void onMapClick(LatLng point) {

		// la/lo change at once, but address keeps the previous point's text until the reverse
		// result arrives.
		la = point.latitude;
		lo = point.longitude;
		Log.i("xiao", "la==" + la + "==" + lo);
		addMarkToMap(point);
		// The request carries only the point. Its result goes to this activity because the coder's
		// listener is switched on the next line.
		coder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
		// After this, forward geocode results go to the empty onGetGeoCodeResult and are ignored.
		coder.setOnGetGeoCodeResultListener(this);
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// 地址选择
				la = data.getDoubleExtra("la", 0D);
				lo = data.getDoubleExtra("lo", 0D);
				address = data.getStringExtra("address");
				addressTextView.setText(address);

				latLng = new LatLng(la, lo);
				addMarkToMap(latLng);

				MapStatusUpdate msu = MapStatusUpdateFactory
						.newLatLng(latLng);
				MapStatusUpdate msu1 = MapStatusUpdateFactory.zoomTo(14f);

				MyLocationData locData = new MyLocationData.Builder()
						.latitude(la).longitude(lo).build();
				mBaiduMap.setMyLocationData(locData);

				mBaiduMap.setMapStatus(msu);
				mBaiduMap.animateMapStatus(msu1);
				break;
			}
		}
	}

	/**
	 * 添加标注到地图
	 * 
	 * @param latLng
	 */
	private void addMarkToMap(LatLng latLng) {
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding);
		OverlayOptions option = new MarkerOptions()
		.position(latLng)
		.icon(mCurrentMarker);
		// Clearing first keeps at most one marker on the map, the latest point.
		mBaiduMap.clear();
		mBaiduMap.addOverlay(option);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_map_address:// 地址转换
			Intent intent = new Intent(context, SelectPosiActivity.class);
			// Unlike the text-view listener, this passes no current address to the search screen.
			startActivityForResult(intent, 0);
			break;
		case R.id.iv_map_location:
			// 定位
			showProgressDialog(R.string.get_map_info);
			BDLocationUtils.getInstance().getLocation(context,
					new BDLocationUtils.onGetLocationListener() {
						@Override
						public void getLocation(BDLocation bdLocation) {
							dismissProgressDialog();
							// A fix with no city counts as a failed location, and the current
							// point is left unchanged.
							if (TextUtils.isEmpty(bdLocation.getCity())) {
								TipUtils.showToast(context,
										R.string.location_error);
							} else {

								la = bdLocation.getLatitude();
								lo = bdLocation.getLongitude();
								address = bdLocation.getAddrStr();
								addressTextView.setText(address);

								latLng = new LatLng(la, lo);
								addMarkToMap(latLng);

								MapStatusUpdate msu = MapStatusUpdateFactory
										.newLatLng(latLng);
								MapStatusUpdate msu1 = MapStatusUpdateFactory
										.zoomTo(14f);
								// 显示当前定位

								MyLocationData locData = new MyLocationData.Builder()
										.latitude(la).longitude(lo).build();
								mBaiduMap.setMyLocationData(locData);
								mBaiduMap.setMapStatus(msu);
								mBaiduMap.animateMapStatus(msu1);
							}
						}

					});
			break;
		case R.id.tv_base_top_more:
			// For example, la 39.9 goes back as "39.9" next to the address and the trimmed detail
			// text.
			if (!is_navigation) {
				// 返回地址
				Intent data = new Intent();
				data.putExtra("address", address);
				data.putExtra("detail_address", detailsEditText.getText()
						.toString().trim());
				data.putExtra("la", la + "");
				data.putExtra("lo", lo + "");
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		}
	}

}
