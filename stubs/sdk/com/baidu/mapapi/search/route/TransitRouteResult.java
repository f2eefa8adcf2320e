// Stand-in for the com.baidu.mapapi search SDK (not the SDK): the answer to a transit route search.
package com.baidu.mapapi.search.route;

import java.util.Collections;
import java.util.List;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {

	private final List<TransitRouteLine> routeLines;

	TransitRouteResult(TransitRouteLine line) {
		// Always NO_ERROR here, unlike the SDK.
		super(ERRORNO.NO_ERROR);
		routeLines = Collections.singletonList(line);
	}

	public List<TransitRouteLine> getRouteLines() {
		return routeLines;
	}
}
