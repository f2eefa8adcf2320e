// Stand-in for the com.baidu.mapapi search SDK (not the SDK): an address to find, within a city.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

	private String city;
	private String address;

	public GeoCodeOption city(String city) {
		this.city = city;
		return this;
	}

	public GeoCodeOption address(String address) {
		this.address = address;
		return this;
	}

	/** The text looked up: the address, with the city before it unless it already starts with it. */
	String query() {
		String text = address == null ? "" : address;
		if (city == null || text.startsWith(city)) {
			return text;
		}
		return city + text;
	}
}
