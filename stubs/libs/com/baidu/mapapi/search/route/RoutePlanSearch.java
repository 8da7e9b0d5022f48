// Stand-in for Baidu Map SDK's RoutePlanSearch (com.baidu.mapapi.search.route): no route service
// here. Each search answers, on the main thread, with one straight route between its two nodes:
// one step from start to end, its length the great-circle distance and its time that length at
// the mode's pace (driving 30 km/h, transit 20 km/h, walking 5 km/h). A node without a location
// gets RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class RoutePlanSearch {

    private static final double EARTH_RADIUS = 6378137.0;
    private static final double DRIVING_SPEED = 30 / 3.6;
    private static final double TRANSIT_SPEED = 20 / 3.6;
    private static final double WALKING_SPEED = 5 / 3.6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        result.setRouteLines(straightRoute(new DrivingRouteLine(), new DrivingRouteLine.DrivingStep(),
                option.mFrom, option.mTo, DRIVING_SPEED, "驾车行驶", result));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult();
        result.setRouteLines(straightRoute(new TransitRouteLine(), new TransitRouteLine.TransitStep(),
                option.mFrom, option.mTo, TRANSIT_SPEED, "乘坐公共交通", result));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetTransitRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        result.setRouteLines(straightRoute(new WalkingRouteLine(), new WalkingRouteLine.WalkingStep(),
                option.mFrom, option.mTo, WALKING_SPEED, "步行", result));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    /**
     * Drops the listener and the answers not yet delivered.
     */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static <S extends NodeStep, L extends RouteLine<S>> List<L> straightRoute(L line, S step, PlanNode from, PlanNode to,
                                                                                      double speed, String how, SearchResult result) {
        // A missing node or location gives an empty RESULT_NOT_FOUND answer here, while the Baidu
        // SDK throws IllegalArgumentException when the option's origin or destination is null.
        if (from == null || to == null || from.getLocation() == null || to.getLocation() == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return new ArrayList<>();
        }
        LatLng start = from.getLocation();
        LatLng end = to.getLocation();
        int distance = (int) Math.round(distance(start, end));
        int duration = (int) Math.round(distance / speed);
        step.setEntrance(RouteNode.location(start));
        step.setExit(RouteNode.location(end));
        // The way points are only the two ends, so a line drawn through them is straight, unlike
        // the road-following points of a real Baidu route.
        step.setWayPoints(new ArrayList<>(Arrays.asList(start, end)));
        step.setDistance(distance);
        step.setDuration(duration);
        String length = distance < 1000 ? distance + "米" : String.format(Locale.CHINA, "%.1f公里", distance / 1000.0);
        step.setInstructions(how + length + "，到达终点");
        List<S> steps = new ArrayList<>();
        steps.add(step);
        line.setStarting(RouteNode.location(start));
        line.setTerminal(RouteNode.location(end));
        line.setSteps(steps);
        line.setDistance(distance);
        line.setDuration(duration);
        List<L> lines = new ArrayList<>();
        lines.add(line);
        return lines;
    }

    /**
     * Great-circle distance in metres.
     */
    private static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
