// Stand-in for the com.baidu.mapapi map SDK (not the SDK): makes map status changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	/** Absolute zoom level. */
	public static MapStatusUpdate zoomTo(float zoom) {
		return MapStatusUpdate.zoom(zoom, 0);
	}

	/** Zoom level relative to the current one. */
	public static MapStatusUpdate zoomBy(float amount) {
		return MapStatusUpdate.zoom(Float.NaN, amount);
	}

	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return MapStatusUpdate.centre(latLng);
	}
}
