/*
 * Holds values for the current session. The access token, login info and visitor id are kept in
 * the private preferences file "app_session" and survive restarts. The status bar height and last
 * location are static fields that last only as long as the process. AppConfig and UserSession read
 * the login state from here.
 */
package com.draratro.store.china.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Pair;

import java.util.UUID;

/**
 * Session values of the running app: access token and login info (kept across restarts), the
 * last known location, the status bar height and the device identifiers.
 */
public class AppSession {
    private static final String PREFS = "app_session";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_LOGIN_INFO = "login_info";
    private static final String KEY_COOKIE_ID = "cookie_id";

    /**
     * Stays 0 until setStatusBarHeight is called; it is never stored.
     */
    private static int statusBarHeight = 0;
    private static String lastLatitude;
    private static String lastLongitude;

    private static SharedPreferences prefs() {
        return SonyApp.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Ready once the app has gone through its launch screen in this process.
     */
    public static boolean isReady() {
        return SonyApp.get() != null && SonyApp.get().isLaunched();
    }

    public static String getAccessToken() {
        // Returns "" rather than null when no token is stored.
        return prefs().getString(KEY_ACCESS_TOKEN, "");
    }

    public static void setAccessToken(String accessToken) {
        prefs().edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
    }

    /**
     * The login info JSON (realName, userAlias, loginString, customerGroup, customerID,
     * access_token ...), "" when logged out.
     */
    public static String getLoginInfo() {
        return prefs().getString(KEY_LOGIN_INFO, "");
    }

    public static void setLoginInfo(String loginInfo) {
        prefs().edit().putString(KEY_LOGIN_INFO, loginInfo).apply();
    }

    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    public static void setStatusBarHeight(int height) {
        statusBarHeight = height;
    }

    public static void setLastLocation(double latitude, double longitude) {
        // Both coordinates are kept as text in Java's default format, so 31.23 becomes "31.23".
        lastLatitude = String.valueOf(latitude);
        lastLongitude = String.valueOf(longitude);
    }

    /**
     * The last known fix as (latitude, longitude), both null before any fix.
     */
    public static Pair<String, String> getLastLocation() {
        return new Pair<>(lastLatitude, lastLongitude);
    }

    /**
     * The last known fix as "longitude,latitude", "" before any fix.
     */
    public static String getLocation() {
        // If either coordinate is unset the result is "", so callers never get a half-filled pair.
        if (lastLatitude == null || lastLongitude == null) {
            return "";
        }
        // Longitude comes first: latitude 31.2 and longitude 121.5 give "121.5,31.2".
        return lastLongitude + "," + lastLatitude;
    }

    /**
     * The device's Android id.
     */
    public static String getDeviceCode() {
        String id = Settings.Secure.getString(SonyApp.get().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing id becomes "", so callers always get a string.
        return id == null ? "" : id;
    }

    /**
     * A visitor id made once per installation and kept.
     */
    public static String getCookieId() {
        String id = prefs().getString(KEY_COOKIE_ID, null);
        // Created on the first call and stored. Later calls, including after a restart, return the
        // same value until the app's data is cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString(KEY_COOKIE_ID, id).apply();
        }
        return id;
    }
}
