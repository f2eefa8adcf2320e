// Stand-in for the com.baidu.mapapi map SDK (not the SDK): keeps the application context for the searches.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context context;

	public static void initialize(Context context) {
		SDKInitializer.context = context.getApplicationContext();
	}

	/** The context given to initialize, used by the geocoder and POI searches. */
	public static Context getContext() {
		return context;
	}
}
