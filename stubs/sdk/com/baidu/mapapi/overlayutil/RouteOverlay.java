// Stand-in for the com.baidu.mapapi map SDK's overlay utilities (not the SDK): what the three route overlays share; the map draws no line, it only moves to the route.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

abstract class RouteOverlay {

	private final BaiduMap baiduMap;
	private RouteLine route;

	RouteOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	void setRoute(RouteLine route) {
		this.route = route;
	}

	/** Nothing is drawn. */
	public void addToMap() {
	}

	/** Centres the map halfway between the route's ends. */
	public void zoomToSpan() {
		// Unlike the SDK, the zoom is left unchanged.
		LatLng from = route.getStarting(), to = route.getTerminal();
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(
				new LatLng((from.latitude + to.latitude) / 2, (from.longitude + to.longitude) / 2)));
	}
}
