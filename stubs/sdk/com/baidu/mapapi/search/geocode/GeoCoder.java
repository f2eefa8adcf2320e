// Stand-in for the com.baidu.mapapi search SDK (not the SDK): geocodes through android.location.Geocoder.
package com.baidu.mapapi.search.geocode;

import java.util.List;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.AddressLookup;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	/** Results go to the listener set when they arrive. */
	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void geocode(GeoCodeOption option) {
		// The Baidu SDK geocodes on its own servers, but this stub takes the platform geocoder's
		// first match for the address with the city put before it.
		AddressLookup.fromName(option.query(), 1, new AddressLookup.Callback() {
			@Override
			public void onResult(List<Address> addresses) {
				if (listener != null) {
					listener.onGetGeoCodeResult(new GeoCodeResult(addresses));
				}
			}
		});
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng point = option.location;
		AddressLookup.fromLocation(point.latitude, point.longitude, 1,
				new AddressLookup.Callback() {
					@Override
					public void onResult(List<Address> addresses) {
						if (listener != null) {
							listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(point, addresses));
						}
					}
				});
	}

	/** Later results are dropped. */
	public void destroy() {
		listener = null;
	}
}
