/*
 * Keeps one static OkHttp client and one static Retrofit instance for all subclasses, both made
 * lazily under the class lock. Each getRxGsonApi call asks getRetrofit, which rebuilds Retrofit
 * whenever ApiConfig's base URL no longer matches. It then creates a new service proxy from that
 * instance.
 */
package com.draratro.store.china.biz.base;

import android.content.Context;

import com.draratro.store.china.data.remote.ApiConfig;
import com.draratro.store.china.lib.network.ClientConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the Biz classes: Retrofit services with RxJava calls and Gson bodies, over the shared
 * OkHttp client configured by ClientConfig, on ApiConfig's base URL.
 */
public class BaseBiz {
    private static OkHttpClient client;
    private static Retrofit retrofit;

    protected Context context;

    public BaseBiz(Context context) {
        this.context = context;
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);
            client = ClientConfig.configure(builder).build();
        }
        return client;
    }

    /**
     * The Retrofit instance for the current base URL (made again when the base URL changed).
     */
    private static synchronized Retrofit getRetrofit() {
        String baseUrl = ApiConfig.getInstance().getBaseUrl();
        // Compares the URL that Retrofit holds with the configured one as text. A new base URL
        // therefore takes effect for services created next, while services made earlier keep the
        // old one.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public <T> T getRxGsonApi(Class<T> service) {
        return getRetrofit().create(service);
    }

    /**
     * An absolute URL as it is; a relative address of the shop, a path (with or without a leading
     * "/"), under the base URL. Anything else (a link type, a keyword, a product code) as it is.
     */
    public static String getFullUrl(String link) {
        if (link == null || HttpUrl.parse(link) != null || !link.contains("/")) {
            return link;
        }
        // For example, "/img/a.png" becomes the base URL followed by "img/a.png". The base URL
        // must end in "/", as Retrofit also requires, for this join to be right.
        String path = link.startsWith("/") ? link.substring(1) : link;
        return ApiConfig.getInstance().getBaseUrl() + path;
    }
}
