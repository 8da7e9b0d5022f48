// Stand-in for Baidu Map SDK's MapView (com.baidu.mapapi.map): a plain view showing a BaiduMap's
// markers and lines (see MapViewBase); no map tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class MapView extends MapViewBase {

    public MapView(Context context) {
        this(context, null, 0);
    }

    public MapView(Context context, BaiduMapOptions options) {
        this(context, null, 0);
        showZoomControls(options.zoomControlsEnabled);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
