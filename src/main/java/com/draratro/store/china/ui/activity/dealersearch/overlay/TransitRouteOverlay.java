package com.draratro.store.china.ui.activity.dealersearch.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a public transport route (see RouteOverlay).
 */
public class TransitRouteOverlay extends RouteOverlay {

    private TransitRouteLine routeLine;

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(TransitRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return routeLine == null ? new ArrayList<OverlayOptions>() : routeOptions(routeLine);
    }

    @Override
    protected int getLineColor() {
        return 0xcc1e5fd8;
    }
}
