/*
 * Owns one X5WebView per instance and forwards its client and chrome callbacks to a
 * WebEventListener, passing this wrapper instead of the raw view. A screen sets the bridge, user
 * agent and cache mode, attaches the view through getView, and then loads addresses.
 * setWebListener replaces both clients, so only the last listener set receives events.
 */
package com.draratro.store.china.ui.activity.web.compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.ui.activity.web.listener.WebEventListener;
import com.draratro.store.china.ui.widget.X5WebView;

/**
 * The web view of a web screen behind one small interface: loading, history, the script bridge,
 * and the page events, which go to one WebEventListener.
 */
public class WebCompat {

    /** The name under which the page's script reaches the bridge object (window.android). */
    public static final String JS_INTERFACE_NAME = "android";

    private final X5WebView webView;

    public WebCompat(Context context) {
        // The view is created here and never replaced; getView and getWebView return this same
        // object.
        webView = new X5WebView(context);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJsInterface(Object jsInterface) {
        if (jsInterface != null) {
            // A null object is skipped. Any other object can be reached from the page's script
            // under JS_INTERFACE_NAME.
            webView.addJavascriptInterface(jsInterface, JS_INTERFACE_NAME);
        }
    }

    /** Adds the app's mark to the view's own user agent. */
    public void setUserAgent(String userAgent) {
        if (!StringUtils.isEmpty(userAgent)) {
            WebSettings settings = webView.getSettings();
            // Each call appends after a space, so two calls add the mark twice. For example, a
            // default agent A becomes "A StoreApp/5.1.0".
            settings.setUserAgentString(settings.getUserAgentString() + " " + userAgent);
        }
    }

    public void setCacheMode(int cacheMode) {
        // This takes a WebSettings cache constant, such as the LOAD_DEFAULT that
        // WebPageBuilder.getCacheMode gives.
        webView.getSettings().setCacheMode(cacheMode);
    }

    public void setWebListener(final WebEventListener listener) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The listener's answer is returned unchanged: true stops the view from loading
                // the address, and false lets it load.
                return listener.shouldOverrideUrl(WebCompat.this, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                listener.onPageStarted(WebCompat.this, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                listener.onPageFinished(WebCompat.this, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Each override calls super first, so the base behaviour runs before the listener
                // acts.
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only the failing address reaches the listener; the error code and the
                // description are dropped.
                listener.onReceivedError(WebCompat.this, failingUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // When the listener returns null, the view fetches the request itself.
                return listener.shouldInterceptRequest(WebCompat.this, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                listener.onReceivedTitle(WebCompat.this, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                listener.onProgressChanged(WebCompat.this, newProgress);
            }
        });
    }

    public View getView() {
        return webView;
    }

    public X5WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }
}
