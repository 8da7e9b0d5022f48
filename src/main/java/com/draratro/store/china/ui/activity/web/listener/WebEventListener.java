/*
 * Callbacks a WebCompat view makes as a page loads (title, start, progress, finish, error), plus
 * two hooks that can take over a url's navigation or supply its response.
 */
package com.draratro.store.china.ui.activity.web.listener;

import android.webkit.WebResourceResponse;

import com.draratro.store.china.ui.activity.web.compat.WebCompat;

/**
 * Page events of a WebCompat view.
 */
public interface WebEventListener {

    void onReceivedTitle(WebCompat webCompat, String title);

    void onPageStarted(WebCompat webCompat, String url);

    void onProgressChanged(WebCompat webCompat, int newProgress);

    void onPageFinished(WebCompat webCompat, String url);

    /**
     * Only the failing url is passed, with no error code or description.
     */
    void onReceivedError(WebCompat webCompat, String url);

    /** True when the url was handled and the view must not load it. */
    boolean shouldOverrideUrl(WebCompat webCompat, String url);

    /** A response for the url, or null to let the view load it. */
    WebResourceResponse shouldInterceptRequest(WebCompat webCompat, String url);
}
