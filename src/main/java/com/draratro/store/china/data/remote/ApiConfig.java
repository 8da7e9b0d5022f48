/*
 * An eagerly created singleton holding a base URL that can be changed while the app runs.
 */
package com.draratro.store.china.data.remote;

/**
 * The one server setting: the base URL of the shop's API (default the real host).
 */
public class ApiConfig {
    public static final String DEFAULT_BASE_URL = "https://shop.example/";
    private static final ApiConfig INSTANCE = new ApiConfig();
    /**
     * volatile so that a change made on one thread is seen by requests built on other threads.
     */
    private volatile String baseUrl = DEFAULT_BASE_URL;

    public static ApiConfig getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Points the app at another server; a missing trailing "/" is added.
     */
    public void setBaseUrl(String baseUrl) {
        // A value ending in "api" is stored ending in "api/". The argument must not be null,
        // because endsWith is called on it.
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }
}
