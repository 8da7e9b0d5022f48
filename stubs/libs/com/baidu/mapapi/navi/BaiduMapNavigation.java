// Stand-in for Baidu Map SDK's BaiduMapNavigation (com.baidu.mapapi.navi): hands navigations to
// the Baidu Map app. The stand-in opens none, so finish has no session to close.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

    private BaiduMapNavigation() {
    }

    public static void finish(Context context) {
        // no navigation session is ever opened by the stand-in: nothing to release
    }
}
