/*
 * Holds the display size in pixels, read once when the class loads, and converts dp to pixels.
 */
package com.draratro.store.china.lib.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.draratro.store.china.app.SonyApp;

/**
 * Screen size and dp conversion; screenWidth and screenHeight are read from the app's display.
 */
public class DensityUtil {
    public static int screenWidth;
    public static int screenHeight;

    static {
        // If the class loads before SonyApp.get() returns a context, both sizes stay 0, because
        // this block never runs again.
        if (SonyApp.get() != null) {
            DisplayMetrics metrics = SonyApp.get().getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
    }

    public static float dpToPx(Context context, float dp) {
        // Scales by the display density factor without rounding: 16 dp at density 2.0 gives 32.0
        // px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
