/*
 * Wraps android.util.Log: each level has a form with the default tag and one whose tag is worked
 * out by tagOf.
 */
package com.draratro.store.china.lib.util;

import android.util.Log;

/**
 * Logging under the tag "store" or a caller's tag (a String, or any object: its simple class
 * name). debug is Log.d, info Log.i, log Log.v, print Log.d under "print".
 */
public class LogUtil {
    private static final String TAG = "store";

    /**
     * Callers often pass this, so the tag becomes the caller's simple class name; LinkRouter, for
     * example, logs under "LinkRouter". A null tag falls back to the default.
     */
    private static String tagOf(Object tag) {
        if (tag == null) {
            return TAG;
        }
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    public static void debug(String msg) {
        // String.valueOf makes a null message print as "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(Object tag, String msg) {
        Log.d(tagOf(tag), String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(Object tag, String msg) {
        Log.i(tagOf(tag), String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void log(Object tag, String msg) {
        Log.v(tagOf(tag), String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.d("print", String.valueOf(msg));
    }
}
