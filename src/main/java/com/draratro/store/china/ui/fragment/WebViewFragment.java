/*
 * Hosts one web page inside a tab, driven by the WebPageBuilder that onCreate reads from the
 * fragment's arguments. onCreateView asks the builder for a WebCompat, applies its user agent,
 * cache mode and script interface, registers this fragment as the event listener and starts
 * loading the URL. Every page event and every activity result goes back to the builder with this
 * fragment as the WebController. The builder therefore decides the page's behaviour and calls back
 * into the progress, loading and title methods here. Calls that update the title or share state
 * are accepted but do nothing.
 */
package com.draratro.store.china.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.draratro.store.china.R;
import com.draratro.store.china.ui.activity.web.compat.WebCompat;
import com.draratro.store.china.ui.activity.web.controller.WebController;
import com.draratro.store.china.ui.activity.web.info.WebPageBuilder;
import com.draratro.store.china.ui.activity.web.listener.WebEventListener;
import com.draratro.store.china.ui.dialog.LoadingDialog;

/**
 * A web page as a tab: loads the WebPageBuilder passed under WebPageBuilder.EXTRA_WEB_INFO in its
 * arguments, with the page's script bridge, and hands the page's events to that builder like a
 * web screen does. The tab has no title or share bar of its own.
 */
public class WebViewFragment extends Fragment implements WebController, WebEventListener {

    private WebPageBuilder webInfo;
    private WebCompat webCompat;
    private ProgressBar progressBar;
    private Dialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be present in the arguments, since onCreateView uses it straight away.
        webInfo = (WebPageBuilder) getArguments().getSerializable(WebPageBuilder.EXTRA_WEB_INFO);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_webview_acafe, container, false);
        progressBar = (ProgressBar) root.findViewById(R.id.webProgress_acafe);
        // The builder creates the web view for this controller. The settings and the listener are
        // all applied before loadUrl, so the first request already uses them and its events reach
        // this fragment.
        webCompat = webInfo.createWebCompat(this);
        webCompat.setUserAgent(webInfo.getUserAgent());
        webCompat.setCacheMode(webInfo.getCacheMode());
        webCompat.addJsInterface(webInfo.getJsInterface());
        webCompat.setWebListener(this);
        ((FrameLayout) root.findViewById(R.id.webContainer_acafe)).addView(webCompat.getView(),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Loading starts here on every new view, so a view created again after being destroyed
        // loads the builder's URL afresh.
        webCompat.loadUrl(webInfo.getUrl());
        return root;
    }

    @Override
    public void onDestroyView() {
        // Unregisters this fragment from the builder and closes any loading dialog, so nothing
        // stays on screen for a view that is gone.
        webInfo.removeListener(this);
        hideLoading();
        super.onDestroyView();
    }

    /** The page's web view (its history: canGoBack). */
    public WebCompat getWebHolder() {
        return webCompat;
    }

    /** BACK walks the page history; true when it was used. */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Returns false when there is no history or the view does not exist yet, leaving back to
        // the host. The key event itself is never read.
        if (keyCode == KeyEvent.KEYCODE_BACK && webCompat != null && webCompat.canGoBack()) {
            webCompat.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the builder together with this controller; the fragment
        // handles none itself.
        webInfo.onActivityResult(this, requestCode, resultCode, data);
    }

    // WebController

    @Override
    public WebCompat getWebCompat() {
        return webCompat;
    }

    @Override
    public WebPageBuilder getWebInfo() {
        return webInfo;
    }

    /** The tab has no share button to show or hide: the page shares through its script (shareToWechat). */
    @Override
    public void checkShare() {
        // nothing to show
    }

    @Override
    public void setProgressVisible(final boolean showProgress) {
        if (progressBar != null) {
            // Posting onto the view's queue lets this be called from any thread, such as a
            // script-bridge thread.
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    @Override
    public void updateProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /** The tab has no title bar: its title is the tab's. */
    @Override
    public void updateTitle(String title) {
        // nothing to show
    }

    @Override
    public void showLoading() {
        if (getActivity() == null) {
            return;
        }
        // Run on the UI thread because callers may not be on it. The dialog is created on the
        // first call and reused afterwards.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(getActivity());
                }
                loadingDialog.show();
            }
        });
    }

    @Override
    public void hideLoading() {
        // Does nothing when no dialog was ever created or the dialog is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // WebEventListener: each page event goes to the page's builder

    @Override
    public void onReceivedTitle(WebCompat webCompat, String title) {
        // Each event passes this fragment rather than the WebCompat argument, so the builder
        // reaches the page through getWebCompat.
        webInfo.onReceivedTitle(this, title);
    }

    @Override
    public void onPageStarted(WebCompat webCompat, String url) {
        webInfo.onPageStarted(this, url);
    }

    @Override
    public void onProgressChanged(WebCompat webCompat, int newProgress) {
        webInfo.onProgressChanged(this, newProgress);
    }

    @Override
    public void onPageFinished(WebCompat webCompat, String url) {
        webInfo.onPageFinished(this, url);
    }

    @Override
    public void onReceivedError(WebCompat webCompat, String url) {
        webInfo.onReceivedError(this, url);
    }

    @Override
    public boolean shouldOverrideUrl(WebCompat webCompat, String url) {
        // The builder's answers are returned unchanged, so the builder alone decides whether a URL
        // is overridden and whether a request gets its own response.
        return webInfo.shouldOverrideUrl(this, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebCompat webCompat, String url) {
        return webInfo.shouldInterceptRequest(this, url);
    }
}
