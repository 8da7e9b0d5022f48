/*
 * Displays a web page configured by a WebPageBuilder from the launching intent, with a title bar,
 * back button and share button whose state the builder and the page's script can change. onCreate
 * applies the builder's bar flags, styles the progress bar and share button, asks the builder for
 * a WebCompat, sets its JS interface, user agent, cache mode and listener, and then loads the URL.
 * Web events come in through the WebEventListener methods and are passed with this activity to the
 * builder. setWebBar and setShareContent write into the builder and refresh the screen from it,
 * and checkShare re-reads it on every click. Cleanup in onDestroy mirrors the setup: listener
 * removed, dialogs closed, web view destroyed.
 */
package com.draratro.store.china.ui.activity.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.widget.FrameLayout;

import com.flyco.roundview.RoundTextView;
import com.draratro.store.china.R;
import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.lib.util.DensityUtil;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.ui.activity.BaseActivity;
import com.draratro.store.china.ui.activity.web.compat.WebCompat;
import com.draratro.store.china.ui.activity.web.controller.WebController;
import com.draratro.store.china.ui.activity.web.listener.WebEventListener;
import com.draratro.store.china.ui.activity.web.info.WebPageBuilder;
import com.draratro.store.china.ui.dialog.ShareDialog;
import com.draratro.store.china.ui.utils.DialogUtils;
import com.draratro.store.china.ui.widget.FreeProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebActivity extends BaseActivity implements WebController, WebEventListener
{
    /**
     * Null when the intent carried no builder, since onCreate returns before creating it;
     * onDestroy checks for that.
     */
    protected WebCompat webCompat;
    protected FrameLayout container;
    /**
     * Shared state of the screen: read for bar, share and load settings, and written by setWebBar
     * and setShareContent.
     */
    protected WebPageBuilder params;
    protected ShareDialog shareDialog;
    protected RoundTextView shareButton;
    protected FreeProgressBar progressBar;
    protected Dialog loadingDialog;
    /**
     * Current page title from updateTitle, null until set; the share click uses it as the fallback
     * title and description.
     */
    String title;
    /**
     * Created on the main thread with the activity, so the delayed message 1 hides the bar on the
     * UI thread; other message codes are ignored.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 1)
            {
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        params = (WebPageBuilder) getIntent().getSerializableExtra(WebPageBuilder.EXTRA_WEB_INFO);
        // No builder means finishing right away, before any view is looked up or the web view is
        // made.
        if (params == null)
        {
            finish();
            return;
        }
        setContentView(getLayoutId());
        // The bars as the builder says.
        if (titleBar != null)
            titleBar.setVisibility(params.isTitleVisible() ? View.VISIBLE : View.GONE);
        // The back button becomes INVISIBLE, not GONE, so it still takes its space in the bar.
        if (leftBarView != null)
            leftBarView.setVisibility(params.isBackVisible() ? View.VISIBLE : View.INVISIBLE);

        progressBar = (FreeProgressBar) findViewById(R.id.webProgress);
        progressBar.setScaleY(1.5F);
        shareButton = (RoundTextView) findViewById(R.id.tvBtnRight);
        shareButton.setVisibility(View.GONE);
        // A non-empty share title shows the button and sets the bar title; checkShare at the end
        // sets visibility again from isShareVisible, and that result wins.
        if (!StringUtils.isEmpty(params.getShareTitle()))
        {
            shareButton.setVisibility(View.VISIBLE);
            setBarTitle(params.getShareTitle());
        }
        // Right padding is twice the others. If dpToPx(2) yields 6, the padding is 6, 6, 12, 6.
        int padding = (int) DensityUtil.dpToPx(this, 2);
        shareButton.setPadding(padding, padding, padding * 2, padding);
        ViewGroup.MarginLayoutParams layoutFrameParams = (ViewGroup.MarginLayoutParams) shareButton.getLayoutParams();
        // The 5 here is raw pixels, not converted from dp.
        layoutFrameParams.setMargins(0, 0, 5, 0);

        Drawable shareDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.share_black, null);
        // Bounds must be set before setCompoundDrawables, which draws at those bounds; with a
        // dpToPx(25) of 75 the icon is 75 by 75.
        shareDrawable.setBounds(0, 0, (int) DensityUtil.dpToPx(this, 25), (int) DensityUtil.dpToPx(this, 25));
        shareButton.setCompoundDrawables(shareDrawable, null, null, null);

        container = (FrameLayout) findViewById(R.id.webViewContainner);
        // Everything the web view needs, listener included, is set before it is attached and
        // loadUrl starts the first load.
        webCompat = params.createWebCompat(this);
        webCompat.addJsInterface(params.getJsInterface());
        webCompat.setUserAgent(params.getUserAgent());
        webCompat.setCacheMode(params.getCacheMode());
        webCompat.setWebListener(this);
        // Undone by removeListener in onDestroy.
        params.addListener(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(webCompat.getView(), lp);
        webCompat.loadUrl(params.getUrl());
        shareDialog = new ShareDialog(this);
        // The dialog gets a bundled image up front, before any share data is applied.
        shareDialog.setShareImageRes(R.drawable.sony_logo);
        checkShare();

    }

    /**
     * An override may supply another layout if it keeps the webProgress, tvBtnRight and
     * webViewContainner views with these types.
     */
    protected int getLayoutId()
    {
        return R.layout.activity_base_web;
    }

    @Override
    protected void onViewsReady()
    {
        super.onViewsReady();
    }

    @Override
    public Activity getActivity()
    {
        return this;
    }

    @Override
    public WebCompat getWebCompat()
    {
        return webCompat;
    }

    @Override
    public WebPageBuilder getWebInfo()
    {
        return params;
    }

    @Override
    public void setProgressVisible(final boolean showProgress)
    {
        // Showing restarts the 15 second hide timer; hiding leaves a pending hide queued, which
        // then changes nothing visible.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (showProgress)
                {
                    resetHideTimer();
                    progressBar.setVisibility(View.VISIBLE);
                } else
                {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void updateProgress(final int progress)
    {
        // The value goes to the bar unchanged, posted to the UI thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                progressBar.setProgress(progress);
            }
        });

    }

    @Override
    public void updateTitle(final String title)
    {
        // Saved at once on the calling thread, so a share click sees it before the posted bar
        // update runs.
        this.title = title;
        LogUtil.debug(this, "curTitle:" + this.title);
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                setBarTitle(title);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isHandled = false;

        // While the web view has history, back goes to the previous page; otherwise the base class
        // handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && webCompat.canGoBack())
        {
            webCompat.goBack();
            isHandled = true;
        } else
        {
            isHandled = super.onKeyDown(keyCode, event);
        }

        return isHandled;
    }

    @Override
    public void checkShare()
    {
        // Visibility follows isShareVisible on each call. The click handler takes params, title
        // and the current URL at click time: an empty share title or description falls back to the
        // page title, an empty share URL to the page's current address, and the type is set only
        // if non-empty.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                shareButton.setVisibility(params.isShareVisible() ? View.VISIBLE : View.GONE);
                shareButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (shareDialog.isShowing())
                            shareDialog.dismiss();

                        shareDialog.setShareTitle(StringUtils.isEmpty(params.getShareTitle()) ? title : params.getShareTitle());
                        shareDialog.setShareDesc(StringUtils.isEmpty(params.getShareDesc()) ? title : params.getShareDesc());
                        shareDialog.setShareUrl(StringUtils.isEmpty(params.getShareUrl()) ? webCompat.getUrl() : params.getShareUrl());
                        shareDialog.setShareImageUrl(params.getShareImage());
                        if (!StringUtils.isEmpty(params.getWebViewType()))
                            shareDialog.setShareType(params.getWebViewType());
                        shareDialog.show();
                    }
                });
            }
        });
    }

    /**
     * The page's script sets the bar: whether it has the back button, and a title that stays.
     */
    public void setWebBar(boolean needBack, String titleName)
    {
        // Touches the views directly, so it must run on the UI thread, unlike the controller
        // methods that post themselves.
        if (leftBarView != null)
            leftBarView.setVisibility(needBack ? View.VISIBLE : View.INVISIBLE);
        // The title goes into the builder as well as the bar.
        params.setTitle(titleName);
        setBarTitle(titleName);
    }

    /**
     * The page's script hands over what to share: JSON with shareTitle, shareContent, shareURL
     * and shareImage (keys left out keep their values), or just the text.
     */
    public void setShareContent(String shareContent)
    {
        try
        {
            // For example {"shareTitle":"A"} changes only the title while the other three keep the
            // builder's values; plain text such as hello is not a JSON object, so the catch stores
            // it whole as share content.
            JSONObject json = new JSONObject(shareContent);
            params.setShareTitle(json.optString("shareTitle", params.getShareTitle()));
            params.setShareContent(json.optString("shareContent", params.getShareDesc()));
            params.setShareUrl(json.optString("shareURL", params.getShareUrl()));
            params.setShareImage(json.optString("shareImage", params.getShareImage()));
        } catch (JSONException e)
        {
            params.setShareContent(shareContent);
        }
        // checkShare refreshes the button from the updated builder, posting to the UI thread.
        checkShare();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The builder receives results after the base class.
        params.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onReceivedTitle(WebCompat webCompat, String title)
    {
        // Each callback from here to shouldInterceptRequest forwards the event to the builder with
        // this activity; shouldOverrideUrl and shouldInterceptRequest return its answer as is.
        params.onReceivedTitle(this, title);
    }

    @Override
    public void onPageStarted(WebCompat webCompat, String url)
    {
        params.onPageStarted(this, url);
    }

    @Override
    public void onProgressChanged(WebCompat webCompat, int newProgress)
    {
        params.onProgressChanged(this, newProgress);
    }

    @Override
    public void onPageFinished(WebCompat webCompat, String url)
    {
        params.onPageFinished(this, url);
    }

    @Override
    public void onReceivedError(WebCompat webCompat, String url)
    {
        params.onReceivedError(this, url);
    }

    @Override
    public boolean shouldOverrideUrl(WebCompat webCompat, String url)
    {
        return params.shouldOverrideUrl(this, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebCompat webCompat, String url)
    {
        return params.shouldInterceptRequest(this, url);
    }

    @Override
    public void showLoading()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Creates the loading dialog on first use through DialogUtils, then reshows that
                // same instance; skipped while finishing.
                if (!isFinishing())
                {
                    if (loadingDialog == null)
                    {
                        loadingDialog = DialogUtils.showLoadingDialog(BaseWebActivity.this, true);
                    } else if (!loadingDialog.isShowing())
                    {
                        loadingDialog.show();
                    }

                }
            }
        });
    }

    @Override
    public void hideLoading()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Dismisses without dropping the instance, which showLoading reuses.
                if (!isFinishing() && loadingDialog != null)
                {
                    loadingDialog.dismiss();
                }
            }


        });
    }

    // Hides the progress bar if no further progress arrives within 15 seconds
    void resetHideTimer()
    {
        // Keeping at most one hide queued means the bar hides 15 seconds after the latest show,
        // not the first.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 15 * 1000);
    }

    @Override
    public void finish()
    {
        // Closes the loading dialog before the activity finishes.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        super.finish();
    }

    @Override
    protected void onDestroy()
    {
        // Stops a queued hide from touching the progress bar after destruction.
        handler.removeMessages(1);
        if (params != null)
        {
            params.removeListener(this);
        }
        // The dialogs' windows and the web view go with the screen, whether or not it finished.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        if (shareDialog != null && shareDialog.isShowing())
            shareDialog.dismiss();
        if (webCompat != null)
        {
            // The view leaves the container before the underlying web view is destroyed.
            container.removeView(webCompat.getView());
            webCompat.getWebView().destroy();
        }
        super.onDestroy();
    }
}
