// Stand-in for the com.baidu.mapapi map SDK (not the SDK): an icon for a marker.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
