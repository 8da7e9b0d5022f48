/*
 * Holds a public transport route for RouteOverlay to draw. Until setData is called, addToMap puts
 * nothing on the map.
 */
package com.draratro.store.china.ui.activity.dealersearch.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

/**
 * Draws a public transport route (see RouteOverlay).
 */
public class TransitRouteOverlay extends RouteOverlay {

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(TransitRouteLine routeLine) {
        setRouteLine(routeLine);
    }

    @Override
    protected int getLineColor() {
        // routeOptions uses this as the polyline colour.
        return 0xcc1e5fd8;
    }
}
