// Stand-in for the com.baidu.mapapi map SDK (not the SDK): the map's centre and zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

	public final LatLng target;
	final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	/** The point dx, dy pixels away from the centre (y grows downwards). */
	LatLng offset(float dx, float dy) {
		// degrees of longitude one pixel spans at this zoom (256-pixel tiles, 2^zoom of them round the world)
		double perPixel = 360d / (256d * Math.pow(2, zoom));
		double cos = Math.max(Math.cos(Math.toRadians(target.latitude)), 0.01);
		double latitude = Math.max(-85, Math.min(85, target.latitude - dy * perPixel * cos));
		return new LatLng(latitude, target.longitude + dx * perPixel);
	}
}
