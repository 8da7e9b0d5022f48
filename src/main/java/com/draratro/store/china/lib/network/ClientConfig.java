/*
 * Gives every OkHttp client built through configure one shared, lazily created cookie jar and an
 * interceptor that redirects shop-host requests. HOST_INTERCEPTOR reads ApiConfig's base URL on
 * every request, so a new base URL takes effect on the next call without rebuilding any client.
 */
package com.draratro.store.china.lib.network;

import com.draratro.store.china.app.SonyApp;
import com.draratro.store.china.data.remote.ApiConfig;
import com.draratro.store.china.lib.network.persistentcookiejar.ClearableCookieJar;
import com.draratro.store.china.lib.network.persistentcookiejar.PersistentCookieJar;
import com.draratro.store.china.lib.network.persistentcookiejar.cache.SetCookieCache;
import com.draratro.store.china.lib.network.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What every OkHttp client of the app shares: the persistent cookie jar, and the sending of
 * requests for the shop's hosts to the server that ApiConfig's base URL names.
 */
public class ClientConfig {

    /**
     * The hosts of the shop's servers.
     */
    public static final List<String> SHOP_HOSTS = Arrays.asList(
            "shop.example", "www.shop.example", "media.example", "assets.example", "www.store.example");

    /**
     * Set only by the first getCookieJar call and never replaced, so all configured clients share
     * one view of the cookies.
     */
    private static ClearableCookieJar cookieJar;

    /**
     * synchronized so two threads building clients at once cannot create two jars; SonyApp.get()
     * must return a usable context by the first call, since the persistor opens its preferences
     * from it.
     */
    public static synchronized ClearableCookieJar getCookieJar() {
        if (cookieJar == null) {
            cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(SonyApp.get()));
        }
        return cookieJar;
    }

    /**
     * Changes and returns the caller's builder. As an application interceptor, the rewrite runs
     * before OkHttp attaches cookies, so the jar is asked for the rewritten URL's cookies.
     */
    public static OkHttpClient.Builder configure(OkHttpClient.Builder builder) {
        builder.cookieJar(getCookieJar());
        builder.addInterceptor(HOST_INTERCEPTOR);
        return builder;
    }

    /**
     * When the base URL is not on the real host, a request for one of the shop's hosts goes to
     * the base URL's scheme, host and port instead, keeping its path and query.
     */
    static final Interceptor HOST_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl base = HttpUrl.parse(ApiConfig.getInstance().getBaseUrl());
            HttpUrl url = request.url();
            if (base != null && !SHOP_HOSTS.contains(base.host()) && SHOP_HOSTS.contains(url.host())) {
                HttpUrl target = url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
                request = request.newBuilder().url(target).build();
            }
            return chain.proceed(request);
        }
    };
}
