/*
 * Holds a walking route for RouteOverlay to draw. Until setData is called, addToMap puts nothing
 * on the map.
 */
package com.draratro.store.china.ui.activity.dealersearch.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * Draws a walking route (see RouteOverlay).
 */
public class WalkingRouteOverlay extends RouteOverlay {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine routeLine) {
        setRouteLine(routeLine);
    }

    @Override
    protected int getLineColor() {
        // routeOptions uses this as the polyline colour.
        return 0xcc43a047;
    }
}
