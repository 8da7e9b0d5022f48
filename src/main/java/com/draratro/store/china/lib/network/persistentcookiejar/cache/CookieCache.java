/*
 * An iterable collection of OkHttp cookies that takes cookies in bulk and can be emptied.
 */
package com.draratro.store.china.lib.network.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {

	void addAll(Collection<Cookie> cookies);

	void clear();

}
