package com.draratro.store.china.ui.activity.dealersearch.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route (see RouteOverlay).
 */
public class DrivingRouteOverlay extends RouteOverlay {

    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return routeLine == null ? new ArrayList<OverlayOptions>() : routeOptions(routeLine);
    }

    @Override
    protected int getLineColor() {
        return 0xcc2cb9e7;
    }
}
