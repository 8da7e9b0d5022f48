// Stand-in for Baidu Map SDK's TransitRoutePlanOption (com.baidu.mapapi.search.route): the nodes
// and the city of a public-transport route search.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {

    public PlanNode mFrom;
    public PlanNode mTo;
    public String mCityName;

    public TransitRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public TransitRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }

    public TransitRoutePlanOption city(String city) {
        mCityName = city;
        return this;
    }
}
