// Stand-in for the com.baidu.mapapi search SDK (not the SDK): the answer to a walking route search.
package com.baidu.mapapi.search.route;

import java.util.Collections;
import java.util.List;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {

	private final List<WalkingRouteLine> routeLines;

	WalkingRouteResult(WalkingRouteLine line) {
		// Always NO_ERROR here, unlike the SDK.
		super(ERRORNO.NO_ERROR);
		routeLines = Collections.singletonList(line);
	}

	public List<WalkingRouteLine> getRouteLines() {
		return routeLines;
	}
}
