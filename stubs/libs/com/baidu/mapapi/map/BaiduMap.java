// Stand-in for Baidu Map SDK's BaiduMap (com.baidu.mapapi.map): the map of a MapView or
// TextureMapView. It keeps its status (centre, zoom), overlays, info window and location layer,
// which the view draws; status changes take effect at once (no animation). A tap on the view
// goes to the info window, else to a marker, else to the map click listener.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;

    private final View view;
    // Tiananmen, Beijing at zoom 12: where a new Baidu map looks
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f, null);
    private final List<Overlay> overlays = new ArrayList<>();
    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    BaiduMap(View view) {
        this.view = view;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.apply(status, view.getWidth(), view.getHeight());
        view.invalidate();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.invalidate();
    }

    /**
     * The overlays in the order they were added (drawn in that order).
     */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    /**
     * Removes every overlay and the info window.
     */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
        view.invalidate();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        view.invalidate();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        view.invalidate();
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /**
     * Pixels per degree at the current zoom (256 px show 360 degrees at zoom 0).
     */
    private double scale() {
        // Degrees map linearly to pixels on both axes in this stub; the real map uses a Mercator
        // projection, so away from the equator a degree of latitude spans more pixels there than
        // here.
        return 256.0 * Math.pow(2, status.zoom) / 360.0;
    }

    private Point targetPoint() {
        return status.targetScreen != null ? status.targetScreen : new Point(view.getWidth() / 2, view.getHeight() / 2);
    }

    Point toScreen(LatLng point) {
        Point target = targetPoint();
        double scale = scale();
        return new Point((int) Math.round(target.x + (point.longitude - status.target.longitude) * scale),
                (int) Math.round(target.y - (point.latitude - status.target.latitude) * scale));
    }

    LatLng fromScreen(float x, float y) {
        Point target = targetPoint();
        double scale = scale();
        return new LatLng(status.target.latitude - (y - target.y) / scale, status.target.longitude + (x - target.x) / scale);
    }

    /**
     * Moves the map with a drag of dx, dy pixels.
     */
    void panBy(float dx, float dy) {
        double scale = scale();
        setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(status.target.latitude + dy / scale, status.target.longitude - dx / scale)));
    }

    /**
     * Where the info window's picture is drawn (left, top), or null when there is none.
     */
    Point infoWindowOrigin() {
        if (infoWindow == null || infoWindow.bitmapDescriptor.getBitmap(view.getContext()) == null) {
            return null;
        }
        Bitmap bitmap = infoWindow.bitmapDescriptor.getBitmap(view.getContext());
        Point p = toScreen(infoWindow.position);
        return new Point(p.x - bitmap.getWidth() / 2, p.y + infoWindow.yOffset - bitmap.getHeight());
    }

    void onTap(float x, float y) {
        Point origin = infoWindowOrigin();
        if (origin != null) {
            Bitmap bitmap = infoWindow.bitmapDescriptor.getBitmap(view.getContext());
            if (x >= origin.x && x < origin.x + bitmap.getWidth() && y >= origin.y && y < origin.y + bitmap.getHeight()) {
                if (infoWindow.listener != null) {
                    infoWindow.listener.onInfoWindowClick();
                }
                return;
            }
        }
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Marker && markerClickListener != null) {
                Marker marker = (Marker) overlays.get(i);
                Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(view.getContext());
                Point p = toScreen(marker.getPosition());
                if (icon != null && x >= p.x - icon.getWidth() / 2 && x < p.x + icon.getWidth() / 2
                        && y >= p.y - icon.getHeight() && y < p.y) {
                    markerClickListener.onMarkerClick(marker);
                    return;
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }
}
