/*
 * Adds to OkHttp's CookieJar a clear operation for removing stored cookies.
 */
package com.draratro.store.china.lib.network.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {

	void clear();
}
