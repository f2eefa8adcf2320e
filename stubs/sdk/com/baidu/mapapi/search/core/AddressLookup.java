// Stand-in for the com.baidu.mapapi search SDK (not the SDK): looks addresses up through SDKInitializer's android.location.Geocoder, answering on the main thread.
package com.baidu.mapapi.search.core;

import java.io.IOException;
import java.util.List;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

public class AddressLookup {

	/** Gets the addresses found, or null when the geocoder failed. */
	public interface Callback {
		void onResult(List<Address> addresses);
	}

	/** Addresses at a point. */
	public static void fromLocation(final double latitude, final double longitude,
			final int max, final Callback callback) {
		final Geocoder geocoder = SDKInitializer.getGeocoder();
		if (Build.VERSION.SDK_INT >= 33) {
			geocoder.getFromLocation(latitude, longitude, max, listener(callback));
		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						post(callback, geocoder.getFromLocation(latitude, longitude, max));
					} catch (IOException e) {
						post(callback, null);
					}
				}
			}.start();
		}
	}

	/** Addresses matching a name. */
	public static void fromName(final String name, final int max, final Callback callback) {
		final Geocoder geocoder = SDKInitializer.getGeocoder();
		if (Build.VERSION.SDK_INT >= 33) {
			geocoder.getFromLocationName(name, max, listener(callback));
		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						post(callback, geocoder.getFromLocationName(name, max));
					} catch (IOException e) {
						post(callback, null);
					}
				}
			}.start();
		}
	}

	/** The address's first line, or its feature name when it has no lines. */
	public static String lineOf(Address address) {
		return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName();
	}

	private static Geocoder.GeocodeListener listener(final Callback callback) {
		return new Geocoder.GeocodeListener() {
			@Override
			public void onGeocode(List<Address> addresses) {
				post(callback, addresses);
			}

			@Override
			public void onError(String errorMessage) {
				post(callback, null);
			}
		};
	}

	private static void post(final Callback callback, final List<Address> addresses) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(addresses);
			}
		});
	}
}
