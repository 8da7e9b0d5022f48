/*
 * Builds the line and markers for a mass-transit route by overriding getOverlayOptions. It reads
 * getNewSteps, a list of legs that each hold a list of steps, and passes the collected points and
 * the route's two end nodes to routeOptions. setData and setSameCity must be called before
 * addToMap.
 */
package com.draratro.store.china.ui.activity.dealersearch.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.MassTransitRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a cross-city transit route (see RouteOverlay). Within one city (setSameCity(true)) only
 * the first way of each leg is drawn; across cities every step of every leg.
 */
public class MassTransitRouteOverlay extends RouteOverlay {

    /**
     * This is kept here and not through setRouteLine, so the base class's routeLine stays null and
     * only this override reads the route.
     */
    private MassTransitRouteLine routeLine;
    private boolean sameCity;

    public MassTransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(MassTransitRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public void setSameCity(boolean sameCity) {
        this.sameCity = sameCity;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        if (routeLine == null) {
            return new ArrayList<>();
        }
        List<LatLng> points = new ArrayList<>();
        for (List<MassTransitRouteLine.TransitStep> leg : routeLine.getNewSteps()) {
            // A leg is cut to its first step only when sameCity is set and the leg is non-empty.
            // An empty leg passes through unchanged and adds no points.
            List<MassTransitRouteLine.TransitStep> drawn = sameCity && leg.size() > 0 ? leg.subList(0, 1) : leg;
            for (MassTransitRouteLine.TransitStep step : drawn) {
                // A step with no way points adds its start and end, so it still shows as one
                // straight segment.
                if (step.getWayPoints().isEmpty()) {
                    points.add(step.getStartLocation());
                    points.add(step.getEndLocation());
                } else {
                    points.addAll(step.getWayPoints());
                }
            }
        }
        return routeOptions(points, routeLine.getStarting().getLocation(), routeLine.getTerminal().getLocation());
    }

    @Override
    protected int getLineColor() {
        return 0xcc8e24aa;
    }
}
