// Stand-in for Baidu Map SDK's MassTransitRouteResult (com.baidu.mapapi.search.route): the answer
// of a cross-city transit search (the stand-in's RoutePlanSearch makes none).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class MassTransitRouteResult extends SearchResult {

    private List<MassTransitRouteLine> routeLines = new ArrayList<>();
    private SuggestAddrInfo suggestAddrInfo;
    private TransitResultNode origin;
    private TransitResultNode destination;

    public List<MassTransitRouteLine> getRouteLines() {
        return routeLines;
    }

    public void setRouteLines(List<MassTransitRouteLine> routeLines) {
        this.routeLines = routeLines;
    }

    public SuggestAddrInfo getSuggestAddrInfo() {
        return suggestAddrInfo;
    }

    public void setSuggestAddrInfo(SuggestAddrInfo suggestAddrInfo) {
        this.suggestAddrInfo = suggestAddrInfo;
    }

    public TransitResultNode getOrigin() {
        return origin;
    }

    public void setOrigin(TransitResultNode origin) {
        this.origin = origin;
    }

    public TransitResultNode getDestination() {
        return destination;
    }

    public void setDestination(TransitResultNode destination) {
        this.destination = destination;
    }
}
