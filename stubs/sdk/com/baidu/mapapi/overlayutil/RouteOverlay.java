// Stand-in for the com.baidu.mapapi map SDK's overlay utilities (not the SDK): puts a route on a BaiduMap as a line and fits the map to it.
package com.baidu.mapapi.overlayutil;

import java.util.Arrays;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLngBounds;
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

	public void addToMap() {
		baiduMap.addOverlay(new PolylineOptions().points(Arrays.asList(route.getStarting(), route.getTerminal())));
	}

	public void zoomToSpan() {
		LatLngBounds bounds = new LatLngBounds.Builder().include(route.getStarting()).include(route.getTerminal()).build();
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
	}
}
