// Stand-in for the com.baidu.mapapi map SDK (not the SDK): a change of centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {

	/** Zoom levels the map allows. */
	private static final float MIN_ZOOM = 3, MAX_ZOOM = 21;

	private LatLng target;
	private float zoom = Float.NaN;
	private float zoomBy;
	private LatLngBounds bounds;

	static MapStatusUpdate centre(LatLng target) {
		MapStatusUpdate update = new MapStatusUpdate();
		update.target = target;
		return update;
	}

	static MapStatusUpdate zoom(float zoom, float zoomBy) {
		MapStatusUpdate update = new MapStatusUpdate();
		update.zoom = zoom;
		update.zoomBy = zoomBy;
		return update;
	}

	static MapStatusUpdate fit(LatLngBounds bounds) {
		MapStatusUpdate update = new MapStatusUpdate();
		update.bounds = bounds;
		return update;
	}

	/** The status after this update, on a map view of width x height pixels. */
	MapStatus apply(MapStatus status, int width, int height) {
		LatLng newTarget = target != null ? target : status.target;
		float newZoom = Float.isNaN(zoom) ? status.zoom + zoomBy : zoom;
		if (bounds != null) {
			newTarget = bounds.getCenter();
			if (width > 0 && height > 0) {
				// the largest zoom at which the bounds fit in the view
				double cos = Math.max(Math.cos(Math.toRadians(newTarget.latitude)), 0.01);
				double perPixel = Math.max((bounds.northeast.longitude - bounds.southwest.longitude) / width,
						(bounds.northeast.latitude - bounds.southwest.latitude) / (height * cos));
				newZoom = perPixel <= 0 ? MAX_ZOOM : (float) (Math.log(360d / (256d * perPixel)) / Math.log(2));
			}
		}
		return new MapStatus(newTarget, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom)));
	}
}
