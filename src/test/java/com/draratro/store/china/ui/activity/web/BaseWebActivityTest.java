/*
 * Checks the general web screen and the WebPageBuilder that configures it. open() follows the
 * app's own path: the builder's open is called on a plain host activity, and the intent it starts
 * is used to build the screen that was requested. The shadow web view does not fire page events by
 * itself, so the tests call its web and chrome clients by hand. They then check the progress bar,
 * title bar, share dialog and back key against what the builder asked for.
 */
package com.draratro.store.china.ui.activity.web;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.ui.activity.web.info.AcafeWebParams;
import com.draratro.store.china.ui.activity.web.info.WebPageBuilder;
import com.draratro.store.china.ui.activity.web.script.SonyScriptInterface;
import com.draratro.store.china.ui.dialog.ShareDialog;
import com.draratro.store.china.ui.widget.X5WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseWebActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /** Opens the page as the app does (the builder's open) and starts the screen it asked for. */
    static <T extends Activity> T open(WebPageBuilder page, Class<T> screen) {
        // A bare Activity is enough as host, because only the intent that open starts is needed.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        page.open(host);
        // The started intent carries the builder's settings, so the screen receives exactly what
        // the app would pass it.
        return Robolectric.buildActivity(screen, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensPageWithTitleProgressHistoryAndShare() {
        BaseWebActivity web = open(new WebPageBuilder("mobile_app/about/"), BaseWebActivity.class);
        X5WebView view = web.getWebCompat().getWebView();
        ShadowWebView shadow = shadowOf(view);
        // the relative path completed against the server setting, the bridge registered as window.android
        assertEquals(shop.server.url() + "mobile_app/about/", shadow.getLastLoadedUrl());
        assertTrue(shadow.getJavascriptInterface("android") instanceof SonyScriptInterface);

        // The page start is simulated with the address the screen actually loaded, and this makes
        // the progress bar appear.
        shadow.getWebViewClient().onPageStarted(view, shadow.getLastLoadedUrl(), null);
        assertEquals(View.VISIBLE, web.findViewById(R.id.webProgress).getVisibility());
        // A progress of 100 counts as finished and hides the bar.
        shadow.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, web.findViewById(R.id.webProgress).getVisibility());
        // The builder set no fixed title, so the page's own title appears in the bar.
        shadow.getWebChromeClient().onReceivedTitle(view, "关于索尼");
        assertEquals("关于索尼", text(web, R.id.tvBarTitle));

        // the share button fills the dialog from the page when the builder gives nothing
        web.findViewById(R.id.tvBtnRight).performClick();
        // The builder gave no share text, so the dialog's title comes from the page's received
        // title.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        assertEquals("关于索尼", ((TextView) dialog.findViewById(R.id.tvShareTitleCore)).getText().toString());
        // The dialog is dismissed so that it is not mistaken for the latest one later in the test.
        dialog.dismiss();

        // back walks the page history, then leaves
        shadow.pushEntryToHistory(shop.server.url() + "mobile_app/about/");
        // Two history entries give the shadow a page to go back to.
        shadow.pushEntryToHistory(shop.server.url() + "campaign/new");
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back key goes back one page and does not close the screen.
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        // Once there is nothing to go back to, the back key finishes the screen.
        shadow.setCanGoBack(false);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    @Test
    public void builderDecidesBarsTitleAndShare() {
        BaseWebActivity web = open(new WebPageBuilder("http://shop.example/pwdreset/index_mobile.htm")
                .setTitle("找回密码").setShowShare(false).setShowBack(false), BaseWebActivity.class);
        X5WebView view = web.getWebCompat().getWebView();
        // an absolute address stays as it is
        assertEquals("http://shop.example/pwdreset/index_mobile.htm", shadowOf(view).getLastLoadedUrl());
        // The two hidden bar parts differ: the share button is GONE, while the back area is
        // INVISIBLE and keeps its place.
        assertEquals(View.GONE, web.findViewById(R.id.tvBtnRight).getVisibility());
        assertEquals(View.INVISIBLE, web.findViewById(R.id.llBarLeft).getVisibility());
        // a fixed title wins over the page's
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "index_mobile.htm");
        // The page reports its own title, but the builder's fixed title stays in the bar.
        assertEquals("找回密码", text(web, R.id.tvBarTitle));

        BaseWebActivity untitled = open(new WebPageBuilder("mobile_app/about/").setShowTitle(false), BaseWebActivity.class);
        // setShowTitle(false) hides the whole title bar, not just its text.
        assertEquals(View.GONE, untitled.findViewById(R.id.titleBar).getVisibility());
        // without a page the screen closes at once
        assertTrue(Robolectric.buildActivity(BaseWebActivity.class).setup().get().isFinishing());
    }

    @Test
    public void acafePageOpensInItsScreen() {
        // AcafeWebParams opens its own screen, which also registers the bridge.
        AcafeWebActivity web = open(new AcafeWebParams("http://www.shop.example/member/acafe/filter_app.htm"), AcafeWebActivity.class);
        ShadowWebView shadow = shadowOf(web.getWebCompat().getWebView());
        assertEquals("http://www.shop.example/member/acafe/filter_app.htm", shadow.getLastLoadedUrl());
        assertTrue(shadow.getJavascriptInterface("android") instanceof SonyScriptInterface);

        // With an empty share address, no dialog opens and only the notice toast appears.
        web.showShareDialog("照片", "描述", "", "");
        assertEquals(web.getString(R.string.share_notice), ShadowToast.getTextOfLatestToast());
        web.showShareDialog("照片", "描述", "", "http://www.shop.example/member/acafe/photo/1");
        // The share dialog shows only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertEquals("照片", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvShareTitleCore)).getText().toString());
    }
}
