package com.draratro.store.china.ui.activity.dealersearch.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.BikingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a cycling route (see RouteOverlay).
 */
public class BikingRouteOverlay extends RouteOverlay {

    private BikingRouteLine routeLine;

    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BikingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return routeLine == null ? new ArrayList<OverlayOptions>() : routeOptions(routeLine);
    }

    @Override
    protected int getLineColor() {
        return 0xccf57c00;
    }
}
