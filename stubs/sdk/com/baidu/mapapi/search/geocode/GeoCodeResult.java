// Stand-in for the com.baidu.mapapi search SDK (not the SDK): the point found for an address.
package com.baidu.mapapi.search.geocode;

import java.util.List;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.AddressLookup;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

	private LatLng location;
	private String address;

	GeoCodeResult(List<Address> found) {
		super(errorOf(found));
		if (error == ERRORNO.NO_ERROR) {
			Address first = found.get(0);
			location = new LatLng(first.getLatitude(), first.getLongitude());
			address = AddressLookup.lineOf(first);
		}
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}
}
