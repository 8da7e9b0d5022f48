/*
 * Storage contract for cookies: load all, save or remove in bulk, removeCookieByRegular taking one
 * string, and clear.
 */
package com.draratro.store.china.lib.network.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public interface CookiePersistor {

	List<Cookie> loadAll();

	void saveAll(Collection<Cookie> cookies);

	void removeCookieByRegular(String regular);

	void removeAll(Collection<Cookie> cookies);
	
	void clear();

}
