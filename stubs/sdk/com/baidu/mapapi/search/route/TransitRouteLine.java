// Stand-in for the com.baidu.mapapi search SDK (not the SDK): a transit route, the straight line between its ends.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class TransitRouteLine extends RouteLine {

	TransitRouteLine(LatLng starting, LatLng terminal) {
		super(starting, terminal);
	}
}
