/*
 * Holds a driving route for RouteOverlay to draw. setData must come before addToMap, or the
 * overlay adds nothing, because getOverlayOptions is empty while no route is set.
 */
package com.draratro.store.china.ui.activity.dealersearch.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * Draws a driving route (see RouteOverlay).
 */
public class DrivingRouteOverlay extends RouteOverlay {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        setRouteLine(routeLine);
    }

    @Override
    protected int getLineColor() {
        // routeOptions uses this as the polyline colour.
        return 0xcc2cb9e7;
    }
}
