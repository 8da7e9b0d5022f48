// Part of the Baidu map stand-in (no such class in the real SDK): the drawing surface, child 0 of
// a MapView or TextureMapView. It draws its BaiduMap's lines, markers, location dot and info
// window on a plain background, and passes taps to the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

class MapSurface extends View {

    final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private float downY;

    MapSurface(Context context) {
        super(context);
        map = new BaiduMap(this);
        setBackgroundColor(0xfff3efe6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Polyline) {
                drawLine(canvas, (Polyline) overlay);
            }
        }
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker) {
                drawMarker(canvas, (Marker) overlay);
            }
        }
        MyLocationData location = map.getLocationData();
        if (map.isMyLocationEnabled() && location != null) {
            Point p = map.toScreen(new LatLng(location.latitude, location.longitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xff2c8ef8);
            canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, paint);
        }
        Point origin = map.infoWindowOrigin();
        if (origin != null) {
            canvas.drawBitmap(map.getInfoWindow().bitmapDescriptor.getBitmap(getContext()), origin.x, origin.y, null);
        }
    }

    private void drawLine(Canvas canvas, Polyline line) {
        List<LatLng> points = line.getPoints();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(line.getColor());
        paint.setStrokeWidth(line.getWidth());
        for (int i = 1; i < points.size(); i++) {
            Point a = map.toScreen(points.get(i - 1));
            Point b = map.toScreen(points.get(i));
            canvas.drawLine(a.x, a.y, b.x, b.y, paint);
        }
    }

    private void drawMarker(Canvas canvas, Marker marker) {
        Point p = map.toScreen(marker.getPosition());
        Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
        if (icon != null) {
            canvas.drawBitmap(icon, p.x - icon.getWidth() / 2, p.y - icon.getHeight(), null);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xffe53935);
            canvas.drawCircle(p.x, p.y, 6 * getResources().getDisplayMetrics().density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In this stub the map moves only when the finger lifts, and pinch and fling do nothing;
        // the real map follows the finger and zooms on a pinch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // a drag pans the map; a tap goes to the map
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            if (Math.abs(dx) < 10 && Math.abs(dy) < 10) {
                map.onTap(event.getX(), event.getY());
            } else {
                map.panBy(dx, dy);
            }
        }
        return true;
    }
}
