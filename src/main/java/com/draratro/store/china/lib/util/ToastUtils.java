/*
 * Shows toasts on the application context and keeps the last one in a static field, so each new
 * call cancels it first; the resource overloads look up their text through SonyApp.get().
 */
package com.draratro.store.china.lib.util;

import android.widget.Toast;

import com.draratro.store.china.app.SonyApp;

/**
 * Toasts on the application context; a new toast replaces the one showing.
 */
public class ToastUtils {
    /**
     * Holds only the latest toast. Calls belong on the main thread, since Toast needs a Looper.
     */
    private static Toast toast;

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        show(SonyApp.get().getString(resId));
    }

    /**
     * An error message, shown a little longer.
     */
    public static void showError(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showError(int resId) {
        showError(SonyApp.get().getString(resId));
    }

    private static void show(CharSequence text, int duration) {
        // Null or empty text shows nothing and leaves any toast already showing in place.
        if (text == null || text.length() == 0) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(SonyApp.get(), text, duration);
        toast.show();
    }
}
