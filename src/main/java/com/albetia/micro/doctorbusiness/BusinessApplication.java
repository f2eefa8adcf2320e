/*
 * Sets up the Baidu map SDK with the application context when the app process starts.
 */
package com.albetia.micro.doctorbusiness;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

public class BusinessApplication extends Application {

	@Override
	public void onCreate() {

		super.onCreate();

		SDKInitializer.initialize(getApplicationContext());

	}
}
