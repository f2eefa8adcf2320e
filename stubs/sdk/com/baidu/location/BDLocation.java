// Stand-in for the com.baidu.location location SDK (not the SDK): a device location, with its address when one was asked for.
package com.baidu.location;

import android.location.Address;
import android.location.Location;

import com.baidu.mapapi.search.core.AddressLookup;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float radius;
	private final float direction;
	private String city;
	private String addrStr;

	BDLocation(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		radius = location.getAccuracy();
		direction = location.getBearing();
	}

	void setAddress(Address address) {
		city = address.getLocality();
		addrStr = AddressLookup.lineOf(address);
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	/** Bearing in degrees clockwise from north. */
	public float getDerect() {
		return direction;
	}

	/** Null unless the client's address type is "all" and the address was found. */
	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
