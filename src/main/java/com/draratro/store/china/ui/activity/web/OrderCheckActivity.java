/*
 * A web screen whose only addition is a scroll listener that stores the page's latest top offset
 * in scrollTop. Everything else comes from BaseWebActivity.
 */
package com.draratro.store.china.ui.activity.web;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.ui.widget.X5WebView;

/**
 * The order check page (script goOrderCheck). A page it opens for result (script normalWebview)
 * answers with a "backUrl", which WebPageBuilder.onActivityResult loads here.
 */
public class OrderCheckActivity extends BaseWebActivity {
    /**
     * Holds the last top offset that either scroll callback reported. It is 0 until the page
     * scrolls.
     */
    int scrollTop;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (webCompat == null) {
            // finished at once: no page
            return;
        }
        // 自定义滚动接口
        /*
         * Both callbacks store the latest top offset in the activity's scrollTop, so whichever fires
         * last wins; nothing is kept here.
         */
        webCompat.getWebView().setScrollListener(new X5WebView.ScrollListener() {
            @Override
            public void onScroll(int top) {
                // Each offset is logged at debug level before it is stored.
                LogUtil.debug("top----" + top);
                scrollTop = top;
            }

            @Override
            public void onScrollChanged(int top) {
                LogUtil.debug("top-nged---" + top);
                scrollTop = top;

            }
        });
    }
}
