// Stand-in for Baidu Map SDK's BaiduMapOptions (com.baidu.mapapi.map): the controls a new
// MapView(context, options) shows (the stand-in map draws no scale ruler either way).
package com.baidu.mapapi.map;

public class BaiduMapOptions {

    boolean scaleControlEnabled = true;
    boolean zoomControlsEnabled = true;

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        scaleControlEnabled = enabled;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }
}
