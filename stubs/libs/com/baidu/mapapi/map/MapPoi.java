// Stand-in for Baidu Map SDK's MapPoi (com.baidu.mapapi.map): a named place of the base map (the
// stand-in map shows none, so onMapPoiClick is never called).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {

    private final String name;
    private final LatLng position;

    public MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
