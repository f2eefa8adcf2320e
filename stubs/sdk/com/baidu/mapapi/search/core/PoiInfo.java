// Stand-in for the com.baidu.mapapi search SDK (not the SDK): a place found by a POI search.
package com.baidu.mapapi.search.core;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	public String name;
	public String address;
	public String city;
	public LatLng location;

	public PoiInfo(Address place) {
		address = AddressLookup.lineOf(place);
		name = place.getFeatureName() != null ? place.getFeatureName() : address;
		city = place.getLocality();
		location = new LatLng(place.getLatitude(), place.getLongitude());
	}
}
