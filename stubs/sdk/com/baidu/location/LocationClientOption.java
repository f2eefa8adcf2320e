// Stand-in for the com.baidu.location location SDK (not the SDK): how a LocationClient locates.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	int scanSpan;
	String addrType;

	/** Whether the GPS provider is used besides the network ones. */
	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** The device's coordinates are given as they are, whatever the type asked for. */
	public void setCoorType(String coorType) {
	}

	/** Milliseconds between locations; under 1000 means one location per start or request. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** "all" adds the address (city and full address) to each location. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
