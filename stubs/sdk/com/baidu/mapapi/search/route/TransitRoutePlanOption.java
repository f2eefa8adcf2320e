// Stand-in for the com.baidu.mapapi search SDK (not the SDK): the ends of a transit route search.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {

	PlanNode from;
	PlanNode to;

	public TransitRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public TransitRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}

	/** A straight line needs no city. */
	public TransitRoutePlanOption city(String city) {
		return this;
	}
}
