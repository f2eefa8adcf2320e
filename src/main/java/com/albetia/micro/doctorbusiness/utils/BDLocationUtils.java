/*
 * Wraps the Baidu location SDK behind a singleton. Each getLocation call builds a new
 * LocationClient with GPS on, bd09ll coordinates, a 500 ms scan span and full address, and starts
 * it. It then registers a listener and requests a fix. The listener passes each result to the
 * caller, requests again on a null result and stops the client on a real one. isGPSEnabled asks
 * the platform LocationManager directly.
 */
package com.albetia.micro.doctorbusiness.utils;

import android.content.Context;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 行为定位，定位工具类
 * 
 */
public class BDLocationUtils {
	/** 单例对象 */
	private static BDLocationUtils locationUtils;
	private  static LocationClient locationClient;

	/** 定位结果回调接口 */
	public interface onGetLocationListener {
		void getLocation(BDLocation location);
	}

	/** 私有化构造 */
	private BDLocationUtils() {
	}

	/** 获取单例对象的方法 */
	public static synchronized BDLocationUtils getInstance() {
		if (locationUtils == null) {
			locationUtils = new BDLocationUtils();
		}
		return locationUtils;
	}

	/**
	 * 定位的方法
	 */
	private void initLocationClient(Context context){
		locationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(500);// 设置500毫秒请求一次
		option.setAddrType("all");// 希望得到详细地址
		locationClient.setLocOption(option);
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
	}
	public synchronized int getLocation(Context context,
			final onGetLocationListener listener) {
		initLocationClient(context);
		// Captures this call's client so the listener stops the client it was registered on, even
		// after a later call replaces the static field.
		final LocationClient client = locationClient;
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (listener != null) {
					listener.getLocation(location);// 回调
				}
				if (location == null) {
					client.requestLocation();
				} else {
					client.stop();
				}
			}
		});
		// Returns the SDK's request status code unchanged.
		return locationClient.requestLocation();
	}
	/**
	 * 判断是否打开了gps定位
	 * @param context
	 * @return
	 */
	public static boolean isGPSEnabled(Context context){
		LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
