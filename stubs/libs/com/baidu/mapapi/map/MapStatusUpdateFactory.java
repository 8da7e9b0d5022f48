// Stand-in for Baidu Map SDK's MapStatusUpdateFactory (com.baidu.mapapi.map): zoom steps, a new
// status, a new centre, or a box to fit into the view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static MapStatusUpdate zoomOut() {
        return zoomBy(-1f);
    }

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                return new MapStatus(status.target != null ? status.target : current.target,
                        Float.isNaN(status.zoom) ? current.zoom : BaiduMap.clampZoom(status.zoom),
                        status.targetScreen != null ? status.targetScreen : current.targetScreen);
            }
        };
    }

    public static MapStatusUpdate newLatLng(final LatLng target) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                return new MapStatus(target, current.zoom, current.targetScreen);
            }
        };
    }

    /**
     * Centres the box and takes the nearest zoom that shows it whole in the map view.
     */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return newLatLngBounds(bounds, 0, 0);
    }

    /**
     * Centres the box and takes the nearest zoom that shows it whole in width x height pixels (the
     * map view's size where these are 0).
     */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds, final int boxWidth, final int boxHeight) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                int w = boxWidth > 0 ? boxWidth : width;
                int h = boxHeight > 0 ? boxHeight : height;
                double spanLng = bounds.northeast.longitude - bounds.southwest.longitude;
                double spanLat = bounds.northeast.latitude - bounds.southwest.latitude;
                float zoom = current.zoom;
                if (w > 0 && h > 0) {
                    // pixels per degree at zoom z are 256 * 2^z / 360
                    double zoomLng = spanLng > 0 ? log2(w * 360.0 / (256.0 * spanLng)) : BaiduMap.MAX_ZOOM;
                    // With latitude mapped linearly, a tall box can get a nearer zoom here than
                    // the real SDK's Mercator map would choose.
                    double zoomLat = spanLat > 0 ? log2(h * 360.0 / (256.0 * spanLat)) : BaiduMap.MAX_ZOOM;
                    zoom = BaiduMap.clampZoom((float) Math.floor(Math.min(zoomLng, zoomLat)));
                }
                return new MapStatus(bounds.getCenter(), zoom, current.targetScreen);
            }
        };
    }

    private static MapStatusUpdate zoomBy(final float amount) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                return new MapStatus(current.target, BaiduMap.clampZoom(current.zoom + amount), current.targetScreen);
            }
        };
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
