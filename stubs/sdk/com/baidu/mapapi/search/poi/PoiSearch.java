// Stand-in for the com.baidu.mapapi search SDK (not the SDK): finds places through android.location.Geocoder.
package com.baidu.mapapi.search.poi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import android.location.Address;
import android.location.Location;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.AddressLookup;
import com.baidu.mapapi.search.core.PoiInfo;

public class PoiSearch {

	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * With no keyword, the addresses at the point; otherwise the places matching the keyword,
	 * nearest to the point first.
	 */
	public void searchNearby(PoiNearbySearchOption option) {
		final LatLng center = option.location;
		AddressLookup.Callback callback = new AddressLookup.Callback() {
			@Override
			public void onResult(List<Address> addresses) {
				if (listener == null) {
					return;
				}
				List<PoiInfo> allPoi = null;
				if (addresses != null && !addresses.isEmpty()) {
					allPoi = new ArrayList<PoiInfo>();
					for (Address address : addresses) {
						allPoi.add(new PoiInfo(address));
					}
					Collections.sort(allPoi, new Comparator<PoiInfo>() {
						@Override
						public int compare(PoiInfo a, PoiInfo b) {
							return Float.compare(distance(center, a.location), distance(center, b.location));
						}
					});
				}
				listener.onGetPoiResult(new PoiResult(allPoi));
			}
		};
		// The Baidu SDK searches its own place service around the point. This stub instead looks
		// the keyword up with no regard to the point, or reverse-geocodes the point when there is
		// no keyword, and then sorts the results by distance.
		if (TextUtils.isEmpty(option.keyword)) {
			AddressLookup.fromLocation(center.latitude, center.longitude,
					option.pageCapacity, callback);
		} else {
			AddressLookup.fromName(option.keyword, option.pageCapacity, callback);
		}
	}

	/** Later results are dropped. */
	public void destroy() {
		listener = null;
	}

	private static float distance(LatLng from, LatLng to) {
		float[] results = new float[1];
		Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
		return results[0];
	}
}
