/*
 * Lets WebPageBuilder and the script bridge drive a web screen's bars, progress and loading state
 * without knowing its activity class.
 */
package com.draratro.store.china.ui.activity.web.controller;

import android.app.Activity;

import com.draratro.store.china.ui.activity.web.compat.WebCompat;
import com.draratro.store.china.ui.activity.web.info.WebPageBuilder;

/**
 * A screen that shows a web page: what the page's script and the page's WebPageBuilder act on.
 * Calls may come from the script's bridge thread.
 */
public interface WebController {

    Activity getActivity();

    WebCompat getWebCompat();

    WebPageBuilder getWebInfo();

    /** Shows or hides the share button as the WebPageBuilder says. */
    void checkShare();

    /**
     * This is called with true when a page starts, and with false when it finishes, fails or
     * reaches 100.
     */
    void setProgressVisible(boolean showProgress);

    void updateProgress(int progress);

    void updateTitle(String title);

    void showLoading();

    void hideLoading();
}
