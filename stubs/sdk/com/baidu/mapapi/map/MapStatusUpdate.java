// Stand-in for the com.baidu.mapapi map SDK (not the SDK): a change of centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	/** Zoom levels the map allows. */
	private static final float MIN_ZOOM = 3, MAX_ZOOM = 21;

	private LatLng target;
	private float zoom = Float.NaN;
	private float zoomBy;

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

	/** The status after this update. */
	MapStatus apply(MapStatus status) {
		LatLng newTarget = target != null ? target : status.target;
		float newZoom = Float.isNaN(zoom) ? status.zoom + zoomBy : zoom;
		return new MapStatus(newTarget, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom)));
	}
}
