// Stand-in for the com.baidu.mapapi search SDK (not the SDK): the address found for a point.
package com.baidu.mapapi.search.geocode;

import java.util.List;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.AddressLookup;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	public static class AddressComponent {
		public String province;
		public String city;
	}

	private final LatLng location;
	private String address;
	/** Never null; its fields are null when nothing was found. */
	private final AddressComponent addressDetail = new AddressComponent();

	ReverseGeoCodeResult(LatLng location, List<Address> found) {
		super(errorOf(found));
		this.location = location;
		if (error == ERRORNO.NO_ERROR) {
			Address first = found.get(0);
			address = AddressLookup.lineOf(first);
			addressDetail.province = first.getAdminArea();
			addressDetail.city = first.getLocality();
		}
	}

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public LatLng getLocation() {
		return location;
	}
}
