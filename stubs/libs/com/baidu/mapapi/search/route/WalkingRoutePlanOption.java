// Stand-in for Baidu Map SDK's WalkingRoutePlanOption (com.baidu.mapapi.search.route): the nodes of
// a walking route search.
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {

    public PlanNode mFrom;
    public PlanNode mTo;

    public WalkingRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public WalkingRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }
}
