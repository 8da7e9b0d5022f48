/*
 * Reads the id through the application object's content resolver, so any code can call it without
 * a Context of its own.
 */
package com.draratro.store.china.device;

import android.provider.Settings;

import com.draratro.store.china.app.SonyApp;

/**
 * Facts about the device the app runs on.
 */
public class DeviceInfo {

    /** The device's Android id (Settings.Secure.ANDROID_ID). */
    public static String getDeviceId() {
        return Settings.Secure.getString(SonyApp.get().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
