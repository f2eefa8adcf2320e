// Stand-in for the com.baidu.mapapi search SDK (not the SDK): the places a POI search found.
package com.baidu.mapapi.search.poi;

import java.util.List;

import com.baidu.mapapi.search.core.PoiInfo;

public class PoiResult {

	private final List<PoiInfo> allPoi;

	PoiResult(List<PoiInfo> allPoi) {
		this.allPoi = allPoi;
	}

	/** Null when nothing was found. */
	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}
}
