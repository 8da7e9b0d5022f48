// Stand-in for Baidu Map SDK's Overlay (com.baidu.mapapi.map): something drawn on a BaiduMap
// (a Marker or a Polyline), until removed.
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
