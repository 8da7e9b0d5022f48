/*
 * Adds two things to a web screen: a scroll listener that records the page's top offset, and a
 * subscription to FormRegisterEvent on RxBus that reloads the current page. The subscription is
 * taken in onCreate and released in onDestroy.
 */
package com.draratro.store.china.ui.activity.web;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.draratro.store.china.event.FormRegisterEvent;
import com.draratro.store.china.event.RxBus;
import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.ui.widget.X5WebView;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The product registration page (links with /cpzc). When a user has registered from here
 * (FormRegisterEvent), the page is loaded again.
 */
public class ProductRegisterActivity extends BaseWebActivity {
    int scrollTop;
    /**
     * This stays null when onCreate returned early, which is why onDestroy checks it.
     */
    Subscription formRegisterSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (webCompat == null) {
            // finished at once: no page
            return;
        }
        // 自定义滚动接口
        /*
         * Both scroll callbacks write the same top offset into the activity's scrollTop, so the most
         * recent call always wins here.
         */
        webCompat.getWebView().setScrollListener(new X5WebView.ScrollListener() {
            @Override
            public void onScroll(int top) {
                LogUtil.debug("top----" + top);
                scrollTop = top;
            }

            @Override
            public void onScrollChanged(int top) {
                LogUtil.debug("top-nged---" + top);
                scrollTop = top;

            }
        });
        // The subscription starts only after the web view check, so every reload has a page to act
        // on.
        formRegisterSubscription = RxBus.toObservable(FormRegisterEvent.class).subscribe(new Action1<FormRegisterEvent>() {
            @Override
            public void call(FormRegisterEvent formRegisterEvent) {
                // The reload loads getUrl again, which is the view's current address, not a fixed
                // one.
                webCompat.loadUrl(webCompat.getUrl());
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (formRegisterSubscription != null) {
            // Unsubscribing here stops events from reaching this screen's web view after the
            // screen is gone.
            formRegisterSubscription.unsubscribe();
        }
        // super.onDestroy runs last, after the subscription has been dropped.
        super.onDestroy();
    }
}
