// Stand-in for the com.baidu.mapapi map SDK (not the SDK): an icon for a marker (the map draws none).
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
