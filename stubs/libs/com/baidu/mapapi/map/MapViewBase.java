// Part of the Baidu map stand-in (no such class in the real SDK): what MapView and TextureMapView
// share. A frame holding the map's drawing surface (child 0) and, while shown, a pair of zoom
// buttons; it forwards the activity's lifecycle to the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class MapViewBase extends FrameLayout {

    private final MapSurface surface;
    private final LinearLayout zoomControls;

    MapViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surface = new MapSurface(context);
        addView(surface, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        zoomControls = new LinearLayout(context);
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        zoomControls.addView(zoomButton(context, "+", MapStatusUpdateFactory.zoomIn()));
        zoomControls.addView(zoomButton(context, "-", MapStatusUpdateFactory.zoomOut()));
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
    }

    private Button zoomButton(Context context, String text, final MapStatusUpdate update) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                surface.map.animateMapStatus(update);
            }
        });
        return button;
    }

    public BaiduMap getMap() {
        return surface.map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The map stops drawing while paused.
     */
    public void onPause() {
        surface.setWillNotDraw(true);
    }

    public void onResume() {
        surface.setWillNotDraw(false);
        surface.invalidate();
    }

    public void onDestroy() {
        surface.map.setMyLocationEnabled(false);
        surface.map.clear();
    }
}
