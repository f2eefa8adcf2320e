// Stand-in for the com.baidu.mapapi map SDK (not the SDK): holds the one android.location.Geocoder the searches and locations use.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

public class SDKInitializer {

	private static Geocoder geocoder;

	public static void initialize(Context context) {
		geocoder = new Geocoder(context.getApplicationContext());
	}

	/** The geocoder behind GeoCoder, PoiSearch and the addresses of LocationClient (a test sets its results through its shadow). */
	public static Geocoder getGeocoder() {
		return geocoder;
	}
}
