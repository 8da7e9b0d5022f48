/*
 * Wraps an OkHttp Cookie so that two wrappers count as equal when name, domain, path, secure and
 * hostOnly match. Value and expiry are ignored, so a hash-based collection treats a newer cookie
 * with the same identity as a duplicate of the stored one.
 */
package com.draratro.store.china.lib.network.persistentcookiejar.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * OkHttp Cookie wrapper that provides an implementation of equals and
 * hashCode to compare cookies.
 */
class IdentifiableCookie {

    private Cookie cookie;

    /**
     * Wraps each cookie in iteration order, so the result has the input's size and keeps any
     * duplicates.
     */
    static List<IdentifiableCookie> decorateAll(Collection<Cookie> cookies) {
        List<IdentifiableCookie> identifiableCookies = new ArrayList<>(cookies.size());
        for (Cookie cookie : cookies) {
            identifiableCookies.add(new IdentifiableCookie(cookie));
        }
        return identifiableCookies;
    }

    IdentifiableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    Cookie getCookie() {
        return cookie;
    }

    /**
     * Returns true if 'this' is semantically equal to 'other'. The name,
     * domain, path, secure and hostOnly values must be the same as
     * the parameter.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IdentifiableCookie)) {
            return false;
        }
        IdentifiableCookie that = (IdentifiableCookie) other;
        // Prefixing with "" turns a null field into a string, so the comparison never throws on a
        // missing name, domain or path.
        return ("" + that.cookie.name()).equals("" + this.cookie.name())
                && ("" + that.cookie.domain()).equals("" + this.cookie.domain())
                && ("" + that.cookie.path()).equals("" + this.cookie.path())
                && that.cookie.secure() == this.cookie.secure()
                && that.cookie.hostOnly() == this.cookie.hostOnly();
    }

    @Override
    public int hashCode() {
        // Mixes the fields that equals compares with the usual multiply-by-31 steps, skipping null
        // fields; each boolean adds 0 for true and 1 for false.
        int hash = 17;
        if (cookie.name() != null) hash = 31 * hash + cookie.name().hashCode();
        if (cookie.domain() != null) hash = 31 * hash + cookie.domain().hashCode();
        if (cookie.path() != null) hash = 31 * hash + cookie.path().hashCode();
        hash = 31 * hash + (cookie.secure() ? 0 : 1);
        hash = 31 * hash + (cookie.hostOnly() ? 0 : 1);
        return hash;
    }
}
