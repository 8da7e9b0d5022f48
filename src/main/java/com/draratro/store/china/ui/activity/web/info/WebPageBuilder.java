/*
 * Carries one page's settings from the caller to the screen that shows it. open() puts this object
 * in the intent, the screen reads it back and binds itself through createWebCompat or addListener,
 * and the screen then routes the view's events into the on... methods, which act through the
 * WebController. The controller and the script bridge are transient, so a deserialized builder
 * must be bound again, and removeListener drops both. Subclasses change the screen, the cache mode
 * or the event handling by overriding.
 */
package com.draratro.store.china.ui.activity.web.info;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;

import com.draratro.store.china.biz.base.BaseBiz;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.ui.activity.web.BaseWebActivity;
import com.draratro.store.china.ui.activity.web.compat.WebCompat;
import com.draratro.store.china.ui.activity.web.controller.WebController;
import com.draratro.store.china.ui.activity.web.script.SonyScriptInterface;
import com.draratro.store.china.ui.update.ApkDownloader;

import java.io.Serializable;

/**
 * One in-app web page: its address, title, share data and bars. open() shows it in a web screen,
 * which passes it along under EXTRA_WEB_INFO and lets it decide how the page's events are handled.
 */
public class WebPageBuilder implements Serializable {

    /** The intent or argument key under which a web screen receives its WebPageBuilder. */
    public static final String EXTRA_WEB_INFO = "com.draratro.store.china.EXTRA_WEB_INFO";
    /** Added to the web view's user agent so that the shop pages know the app. */
    public static final String USER_AGENT = "StoreApp/5.1.0";
    /** Request code of the login screen started by the page's script. */
    public static final int REQUEST_LOGIN = 100;
    /** Request code of a sub-page that answers with a "backUrl" to load (see goback). */
    public static final int REQUEST_SUB_PAGE = 0;

    /**
     * The address is kept as given, possibly relative; getUrl resolves it on each call.
     */
    private String url;
    private String title;
    private String shareTitle;
    private String shareDesc;
    private String shareUrl;
    private String shareImage;
    private String webViewType;
    private boolean showShare = true;
    private boolean showTitle = true;
    private boolean showBack = true;
    /**
     * This field is transient, so a deserialized builder has no controller until addListener is
     * called.
     */
    private transient WebController controller;
    /**
     * Built on first use from the bound controller, and dropped together with it by
     * removeListener.
     */
    private transient SonyScriptInterface jsInterface;

    /**
     * @param url an absolute address, or a path under the shop server's base address
     */
    public WebPageBuilder(String url) {
        this.url = url;
    }

    public String getUrl() {
        // The address is resolved through BaseBiz.getFullUrl on every call rather than stored
        // resolved.
        return BaseBiz.getFullUrl(url);
    }

    public WebPageBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public WebPageBuilder setShowShare(boolean showShare) {
        this.showShare = showShare;
        return this;
    }

    public boolean isShareVisible() {
        return showShare;
    }

    public WebPageBuilder setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public boolean isTitleVisible() {
        return showTitle;
    }

    /** Shows or hides the bar's back button, which closes the web screen. */
    public WebPageBuilder setShowBack(boolean showBack) {
        this.showBack = showBack;
        return this;
    }

    public boolean isBackVisible() {
        return showBack;
    }

    public WebPageBuilder setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
        return this;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    /** The text of the share (its description). */
    public WebPageBuilder setShareContent(String shareContent) {
        this.shareDesc = shareContent;
        return this;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public WebPageBuilder setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        return this;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public WebPageBuilder setShareImage(String shareImage) {
        this.shareImage = shareImage;
        return this;
    }

    public String getShareImage() {
        return shareImage;
    }

    /** The kind of page the script says it is; it shares as that type. */
    public WebPageBuilder setWebViewType(String webViewType) {
        this.webViewType = webViewType;
        return this;
    }

    public String getWebViewType() {
        return webViewType;
    }

    public String getUserAgent() {
        return USER_AGENT;
    }

    public int getCacheMode() {
        // Every page uses this default cache mode; a subclass overrides this method to change it.
        return WebSettings.LOAD_DEFAULT;
    }

    /** The screen that shows this page. */
    protected Class<? extends Activity> getActivityClass() {
        return BaseWebActivity.class;
    }

    /** Shows the page in its web screen. */
    public void open(Activity activity) {
        Intent intent = new Intent(activity, getActivityClass());
        // The whole builder goes in as a Serializable extra, so every field must stay serializable
        // or be transient.
        intent.putExtra(EXTRA_WEB_INFO, this);
        activity.startActivity(intent);
    }

    /** Makes the web view for the screen that shows this page; that screen is the script's controller. */
    public WebCompat createWebCompat(WebController webController) {
        // The controller is bound before the view is created, so getJsInterface called afterwards
        // acts on this screen.
        addListener(webController);
        return new WebCompat(webController.getActivity());
    }

    /** The page script's bridge object, acting on the screen of createWebCompat/addListener. */
    public Object getJsInterface() {
        if (jsInterface == null) {
            // addListener must come first: the bridge is built with the controller bound at its
            // first call and kept until removeListener.
            jsInterface = new SonyScriptInterface(controller);
        }
        return jsInterface;
    }

    public void addListener(WebController webController) {
        controller = webController;
    }

    public void removeListener(WebController webController) {
        // Only the screen that is currently bound can unbind, so an older screen that closes does
        // not clear a newer screen's controller.
        if (controller == webController) {
            controller = null;
            jsInterface = null;
        }
    }

    /**
     * A login started by the page reloads the page; a sub-page that answers with a "backUrl"
     * (script goback) has that address loaded here.
     */
    public void onActivityResult(WebController webController, int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        WebCompat webCompat = webController.getWebCompat();
        if (requestCode == REQUEST_LOGIN) {
            // getUrl reads the view's current address, so the page the user was on reloads, which
            // need not be this builder's url.
            webCompat.loadUrl(webCompat.getUrl());
        } else if (requestCode == REQUEST_SUB_PAGE && data != null && !StringUtils.isEmpty(data.getStringExtra("backUrl"))) {
            webCompat.loadUrl(data.getStringExtra("backUrl"));
        } else if (requestCode == ApkDownloader.REQUEST_INSTALL_PERMISSION) {
            // A new ApkDownloader on this screen's activity is asked to install the package.
            new ApkDownloader(webController.getActivity()).installApk();
        }
    }

    /** A fixed title (setTitle) wins over the page's own. */
    public void onReceivedTitle(WebController webController, String pageTitle) {
        // This runs for every title the page reports, so a fixed title is applied again each time.
        webController.updateTitle(StringUtils.isEmpty(title) ? pageTitle : title);
    }

    public void onPageStarted(WebController webController, String url) {
        // Progress is shown at every page start. It is hidden on finish, on error or at 100,
        // whichever comes first.
        webController.setProgressVisible(true);
    }

    public void onProgressChanged(WebController webController, int newProgress) {
        webController.updateProgress(newProgress);
        // Any value of 100 or more counts as done and hides the bar, even before onPageFinished
        // arrives.
        if (newProgress >= 100) {
            webController.setProgressVisible(false);
        }
    }

    public void onPageFinished(WebController webController, String url) {
        webController.setProgressVisible(false);
    }

    public void onReceivedError(WebController webController, String url) {
        webController.setProgressVisible(false);
        // An error also ends any loading indicator the screen was showing for the page.
        webController.hideLoading();
    }

    /** Web addresses load in the view; other schemes (tel:, mailto:, app links) go to the system. */
    public boolean shouldOverrideUrl(WebController webController, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            // Any app that handles the scheme opens it. If no app does, the failure is logged and
            // the address still counts as handled.
            webController.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /** Every request is loaded by the view itself. */
    public WebResourceResponse shouldInterceptRequest(WebController webController, String url) {
        // A subclass can override this to return its own response for a request.
        return null;
    }
}
