// Stand-in for Baidu Map SDK's InfoWindow (com.baidu.mapapi.map): a picture (or a view, drawn as
// it is now) whose bottom centre sits yOffset pixels below a point of the map (negative: above);
// a tap on it calls its listener.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final BitmapDescriptor bitmapDescriptor;
    final LatLng position;
    final int yOffset;
    final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.bitmapDescriptor = bitmapDescriptor;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    public InfoWindow(View view, LatLng position, int yOffset) {
        this(BitmapDescriptorFactory.fromView(view), position, yOffset, null);
    }
}
