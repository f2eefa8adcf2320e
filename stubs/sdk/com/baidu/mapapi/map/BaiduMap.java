// Stand-in for the com.baidu.mapapi map SDK (not the SDK): keeps the map's status (centre and zoom); it draws nothing, so overlays and the own position are not kept.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	/** Starts at Beijing, zoom 12. */
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	private OnMapClickListener mapClickListener;
	private OnMapStatusChangeListener statusChangeListener;

	BaiduMap() {
	}

	public void setMapStatus(MapStatusUpdate update) {
		startStatusChange();
		status = update.apply(status);
		changeStatus();
		finishStatusChange();
	}

	/** Nothing is drawn, so there is nothing to animate: the same as setMapStatus. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	/** The own position and the overlays are not drawn, so there is nothing to keep. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	/** There is no map to load: the callback comes on the main thread straight away. */
	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapLoaded();
			}
		});
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public void clear() {
	}

	public void addOverlay(OverlayOptions options) {
	}

	/** A tap dx, dy pixels from the view's centre. */
	void click(float dx, float dy) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(status.offset(dx, dy));
		}
	}

	/** A drag that moves the map's content by dx, dy pixels. */
	void pan(float dx, float dy) {
		status = new MapStatus(status.offset(-dx, -dy), status.zoom);
		changeStatus();
	}

	void startStatusChange() {
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeStart(status);
		}
	}

	private void changeStatus() {
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChange(status);
		}
	}

	void finishStatusChange() {
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeFinish(status);
		}
	}
}
