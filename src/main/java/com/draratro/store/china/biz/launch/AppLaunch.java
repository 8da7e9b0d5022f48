/*
 * Classifies the current launch by comparing this build's version code with the code saved in
 * private preferences at the previous launch. It then saves the current code.
 */
package com.draratro.store.china.biz.launch;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Tells a fresh install and an upgrade from an ordinary launch, by the version code kept from the
 * last launch.
 */
public class AppLaunch {
    private static final String PREFS = "app_launch";
    private static final String KEY_VERSION_CODE = "version_code";

    public enum LaunchStatus {
        INSTALL, UPGRADE, NORMAL
    }

    /**
     * Compares the kept version code with this build's and keeps this build's.
     */
    public static LaunchStatus check(Context context) {
        int current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info can't be read, 0 is saved. Any saved code then compares as
            // NORMAL.
            current = 0;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // -1 means nothing has been saved yet, as on the first launch after install or after the
        // app's data is cleared.
        int kept = prefs.getInt(KEY_VERSION_CODE, -1);
        // The current code is saved before the status is decided. A second call in the same
        // process therefore sees its own write and returns NORMAL.
        prefs.edit().putInt(KEY_VERSION_CODE, current).apply();
        if (kept == -1) {
            return LaunchStatus.INSTALL;
        }
        // Example: saved 5 and current 6 give UPGRADE. Saved 6 and current 6 give NORMAL, and so
        // does a downgrade from saved 7 to current 6.
        return kept < current ? LaunchStatus.UPGRADE : LaunchStatus.NORMAL;
    }
}
