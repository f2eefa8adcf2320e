// Stand-in for the com.baidu.mapapi map SDK (not the SDK): makes marker icons.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
