// Stand-in for Baidu Map SDK's MapStatusUpdate (com.baidu.mapapi.map): a change of the map status,
// made by MapStatusUpdateFactory and applied by BaiduMap.
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {

    /**
     * The status after this change, from the current one and the size (px) of the map view.
     */
    abstract MapStatus apply(MapStatus current, int width, int height);
}
