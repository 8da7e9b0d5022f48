/*
 * Configures the WebView in both constructors and forwards two kinds of vertical scroll events to
 * one optional listener. onScroll gets the y offset from onOverScrolled, and onScrollChanged gets
 * the new top from onScrollChanged.
 */
package com.draratro.store.china.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's web view: a WebView with the page settings the shop pages need, reporting its
 * vertical scroll position to a ScrollListener.
 */
public class X5WebView extends WebView {

    /**
     * onScroll reports a scroll driven by a drag or fling, onScrollChanged every change of the
     * top offset.
     */
    public interface ScrollListener {
        void onScroll(int top);

        void onScrollChanged(int top);
    }

    private ScrollListener scrollListener;

    public X5WebView(Context context) {
        super(context);
        initSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        // Both constructors call this, so a view built in code and one from a layout get the same
        // settings. JavaScript and DOM storage are on, pages use their own viewport zoomed out to
        // fit, and scripts may open windows.
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (scrollListener != null) {
            // Reports the y offset after the superclass has applied it, whether or not it was
            // clamped at an edge.
            scrollListener.onScroll(scrollY);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(t);
        }
    }
}
