/*
 * Records the page's scroll offset like the other web screens. It also tells the page's script,
 * from an extra of the starting intent, whether the screen was opened from product registration.
 */
package com.draratro.store.china.ui.activity.web;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.ui.widget.X5WebView;

/**
 * The user registration page. The script's loginRegisteredUser asks isFormPrdRegister(): opened
 * from the product registration's login (extra "LOGIN_FORM"), the screen only closes after the login.
 */
public class UserRegisterActivity extends BaseWebActivity {
    /**
     * Holds the last top offset that either scroll callback reported.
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

    public boolean isFormPrdRegister() {
        // The LOGIN_FORM extra must equal "ProductActivt" exactly. equals is called on the
        // literal, so a missing extra gives false rather than an exception.
        return "ProductActivt".equals(getIntent().getStringExtra("LOGIN_FORM"));
    }
}
