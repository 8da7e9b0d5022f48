/*
 * Base for the route overlays. A subclass supplies the route and the line colour,
 * getOverlayOptions turns the route into one polyline and two markers, and addToMap adds them to
 * the map. The Overlay objects the map returns are kept, so that removeFromMap and onMarkerClick
 * work on exactly what this instance drew.
 */
package com.draratro.store.china.ui.activity.dealersearch.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.draratro.store.china.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one route on a BaiduMap: a line through the points of its steps, and a start and an end
 * marker (getStartIcon / getEndIcon, the plain route icons where these give null). Registered as
 * the map's marker listener, it takes the clicks on its own markers.
 */
public abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {

    /**
     * Every route line gets this width through PolylineOptions.width.
     */
    private static final int LINE_WIDTH = 10;

    protected final BaiduMap baiduMap;
    /**
     * Holds the overlays this instance added and owns. addToMap fills the list and removeFromMap
     * empties it.
     */
    private final List<Overlay> overlays = new ArrayList<>();
    private RouteLine<? extends RouteStep> routeLine;

    public RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    protected void setRouteLine(RouteLine<? extends RouteStep> routeLine) {
        this.routeLine = routeLine;
    }

    /**
     * What this route puts on the map; empty before setData.
     */
    public List<OverlayOptions> getOverlayOptions() {
        return routeLine == null ? new ArrayList<OverlayOptions>() : routeOptions(routeLine);
    }

    /**
     * Colour of the route line.
     */
    protected abstract int getLineColor();

    public BitmapDescriptor getStartIcon() {
        return null;
    }

    public BitmapDescriptor getEndIcon() {
        return null;
    }

    public final void addToMap() {
        // Without this step, each call would stack another line and another marker pair on the
        // map.
        removeFromMap();
        for (OverlayOptions options : getOverlayOptions()) {
            overlays.add(baiduMap.addOverlay(options));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // contains compares against the Overlay objects that addOverlay returned. A marker
        // therefore matches only while this overlay has it on the map, and after removeFromMap
        // this returns false.
        return overlays.contains(marker);
    }

    /**
     * The line through the way points of a route's steps, with its start and end markers.
     */
    protected List<OverlayOptions> routeOptions(RouteLine<? extends RouteStep> line) {
        List<LatLng> points = new ArrayList<>();
        // The way points of all steps are joined in order into one polyline; the steps are not
        // drawn separately.
        for (RouteStep step : line.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
        return routeOptions(points, line.getStarting().getLocation(), line.getTerminal().getLocation());
    }

    protected List<OverlayOptions> routeOptions(List<LatLng> points, LatLng start, LatLng end) {
        List<OverlayOptions> options = new ArrayList<>();
        // A polyline needs at least two points. With 0 or 1 point, for example when no step has
        // way points, only the two markers are returned.
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).color(getLineColor()).width(LINE_WIDTH));
        }
        BitmapDescriptor startIcon = getStartIcon();
        BitmapDescriptor endIcon = getEndIcon();
        // The markers come after the line, start before end. Their positions come from the route's
        // starting and terminal nodes, not from the collected points.
        options.add(new MarkerOptions().position(start)
                .icon(startIcon != null ? startIcon : BitmapDescriptorFactory.fromResource(R.drawable.ic_route_start)));
        options.add(new MarkerOptions().position(end)
                .icon(endIcon != null ? endIcon : BitmapDescriptorFactory.fromResource(R.drawable.ic_route_end)));
        return options;
    }
}
