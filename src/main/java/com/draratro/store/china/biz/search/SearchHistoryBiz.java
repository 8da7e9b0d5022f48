/*
 * Keeps one list of search entries under a single preferences key. save writes the whole list as
 * JSON, load parses it back, and clear removes the key so that load returns null again. Nothing
 * here sorts or trims the list, so callers keep the order and length themselves.
 */
package com.draratro.store.china.biz.search;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.draratro.store.china.bean.search.SearchCodeResult;
import com.draratro.store.china.lib.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history, kept on the device as JSON in the app's preferences (most recent first).
 */
public class SearchHistoryBiz {

    private static final String PREFS = "search_history";
    private static final String KEY_HISTORY = "history";

    private final SharedPreferences prefs;

    public SearchHistoryBiz(Context context) {
        // The application context keeps the instance from holding an Activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The stored entries, or null when nothing is stored.
     */
    public List<SearchCodeResult> load() {
        String json = prefs.getString(KEY_HISTORY, null);
        if (json == null)
            return null;
        return JsonUtils.fromJson(json, new TypeToken<ArrayList<SearchCodeResult>>() {
        }.getType(), null);
    }

    public void save(List<SearchCodeResult> history) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a load right after sees the new list.
        prefs.edit().putString(KEY_HISTORY, JsonUtils.toJson(history)).apply();
    }

    public void clear() {
        prefs.edit().remove(KEY_HISTORY).apply();
    }
}
