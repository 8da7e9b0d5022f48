/*
 * A RouteOverlay for cycling routes: setData passes the line to the base class, and getLineColor
 * supplies the ARGB colour the base class draws it with.
 */
package com.draratro.store.china.ui.activity.dealersearch.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.BikingRouteLine;

/**
 * Draws a cycling route (see RouteOverlay).
 */
public class BikingRouteOverlay extends RouteOverlay {

    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BikingRouteLine routeLine) {
        setRouteLine(routeLine);
    }

    @Override
    protected int getLineColor() {
        return 0xccf57c00;
    }
}
