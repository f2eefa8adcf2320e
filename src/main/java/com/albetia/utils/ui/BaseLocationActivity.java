/*
 * Base activity that gets the device position from a location client and turns it into an address
 * by reverse geocoding. initValues creates the client and geocoder and applies the options.
 * initListeners relies on both objects, so it must run afterwards to register this activity and
 * the geocoder callback. Each fix received is sent for reverse geocoding, and the result reaches
 * the subclass through onGetLocation. A null fix shows a failure toast instead.
 */
package com.albetia.utils.ui;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;

public abstract class BaseLocationActivity extends BaseDataActivity implements BDLocationListener {

	private static final String tag = "BaseLocationActivity";
	protected LocationClient locationClient;
	/**
	 * Scan interval passed to setScanSpan. It stays 0 unless setScanTime changes it, and each
	 * change rebuilds and reapplies the options.
	 */
	private int scanTime = 0;
	/** 搜索相关 */
	private GeoCoder mSearch = null;

	@Override
	protected void initValues() {
		locationClient = new LocationClient(getApplicationContext());
		// 在使用定位的地方使用Geo初始化
		mSearch = GeoCoder.newInstance();
		initLocationOptions();

	}

	@Override
	protected void initBeforeOnCreate() {
		super.initBeforeOnCreate();
	}

	@Override
	protected void initListeners() {
		locationClient.registerLocationListener(this);
		// 注册监听函数
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// 反向地理编码检索的结果
				if (result != null && result.getAddressDetail() != null) {
					Log.i(tag, "定位的位置===" + result.getAddress() + "==" + result.getAddressDetail().province + "==" + result.getAddressDetail().city);
				}
				// Called even when the result or its detail is null, so subclasses must handle
				// null.
				onGetLocation(result);
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {

			}
		});

	}

	private void initLocationOptions() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Fixes come back in the bd09ll coordinate type, and the geocoder receives those latitude
		// and longitude values unchanged.
		option.setCoorType("bd09ll");// 设置坐标类型
		option.setScanSpan(scanTime);// 设置多长时间获取一次位置
		locationClient.setLocOption(option);
	}

	public int getScanTime() {
		return scanTime;
	}

	public void setScanTime(int scanTime) {
		this.scanTime = scanTime;
		initLocationOptions();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			LatLng ptCenter = new LatLng(location.getLatitude(), location.getLongitude());
			// 反Geo搜索
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
			Log.i(tag, "定位信息是==" + location.getLatitude() + "==" + location.getLongitude());
		} else {
			int id = SystemUtils.getResourceID(context, "hh_location_failed", "string");
			TipUtils.showToast(context, id);
		}
	}

	protected abstract void onGetLocation(ReverseGeoCodeResult result);

	protected void requestLocation() {
		// Only asks the client for a fix and logs the returned code. The position arrives later in
		// onReceiveLocation.
		int code = locationClient.requestLocation();
		Log.i(tag, "定位结果码=====" + code);
		
	}

	@Override
	protected abstract void initView();
}
