/*
 * Opens the private "user" preferences once and always hands out that same SharedPreferences
 * object; reading and writing are left to callers.
 */
package com.draratro.store.china.biz.user;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Data access object of the user's stored data (the "user" preferences of the app).
 */
public class UserDao {

    private static final String PREFS_NAME = "user";

    private final SharedPreferences preferences;

    /**
     * The application context keeps the DAO from holding an Activity.
     */
    public UserDao(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
