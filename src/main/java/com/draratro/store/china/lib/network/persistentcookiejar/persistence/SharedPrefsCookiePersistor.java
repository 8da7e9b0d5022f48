/*
 * Keeps each cookie as a hex string in the private preferences file "CookiePersistence", so a
 * later cookie with the same key overwrites the stored one. loadAll decodes every string entry;
 * saveAll and removeAll each batch their changes in one editor that is applied without blocking.
 */
package com.draratro.store.china.lib.network.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * Keeps cookies in SharedPreferences, each under "scheme://domain/path|name", encoded by
 * SerializableCookie.
 */
public class SharedPrefsCookiePersistor implements CookiePersistor {

    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        this.prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    private static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // Entries that are not strings are skipped, and an entry that fails to decode is left
            // out instead of failing the whole load.
            if (!(entry.getValue() instanceof String)) {
                continue;
            }
            Cookie cookie = new SerializableCookie().decode((String) entry.getValue());
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.putString(key(cookie), new SerializableCookie().encode(cookie));
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later loadAll in this process sees the change.
        editor.apply();
    }

    /**
     * Removes the cookies whose key matches the regular expression.
     */
    @Override
    public void removeCookieByRegular(String regular) {
        SharedPreferences.Editor editor = prefs.edit();
        // The whole key must match, as String.matches requires; for example ".*\|sid" removes
        // every cookie named sid.
        for (String key : prefs.getAll().keySet()) {
            if (key.matches(regular)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            // Uses the same key() as saving, so a cookie is found only while its secure flag,
            // domain, path and name are unchanged.
            editor.remove(key(cookie));
        }
        editor.apply();
    }

    @Override
    public void clear() {
        prefs.edit().clear().apply();
    }
}
