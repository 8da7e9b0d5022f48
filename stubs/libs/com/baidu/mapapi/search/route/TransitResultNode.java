// Stand-in for Baidu Map SDK's TransitResultNode (com.baidu.mapapi.search.route): the start or end
// of a cross-city transit answer, with its city.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class TransitResultNode {

    private final int cityId;
    private final LatLng location;

    public TransitResultNode(int cityId, LatLng location) {
        this.cityId = cityId;
        this.location = location;
    }

    public int getCityId() {
        return cityId;
    }

    public LatLng getLocation() {
        return location;
    }
}
