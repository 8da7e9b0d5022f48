/*
 * Calls the bridge that web screens register as window.android directly, as page script would. It
 * checks what each call does: session changes, answers pushed back as javascript: loads, screens
 * started for each link type, share, chat, invoice saving and the app update download. Helpers
 * start screens, fetch the bridge, read the last load after running the main looper, turn a pushed
 * answer into JSON, assert the next started screen, and record RxBus event types. Login, cookies,
 * the chat login and the static location fix all last for the whole process, so each one is reset
 * after every test.
 */
package com.draratro.store.china.ui.activity.web.script;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.app.AppSession;
import com.draratro.store.china.biz.storage.InvoiceStorage;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.event.BaseEvent;
import com.draratro.store.china.event.FormRegisterEvent;
import com.draratro.store.china.event.PaymentEvent;
import com.draratro.store.china.event.RxBus;
import com.draratro.store.china.link.LinkParams;
import com.draratro.store.china.ui.activity.LoginActivity;
import com.draratro.store.china.ui.activity.MainActivity;
import com.draratro.store.china.ui.activity.ProductListActivity;
import com.draratro.store.china.ui.activity.product.ProductActivity;
import com.draratro.store.china.ui.activity.web.BaseWebActivity;
import com.draratro.store.china.ui.activity.web.CommentWebActivity;
import com.draratro.store.china.ui.activity.web.OrderCheckActivity;
import com.draratro.store.china.ui.activity.web.ProductDetailWebActivity;
import com.draratro.store.china.ui.activity.web.ProductRegisterActivity;
import com.draratro.store.china.ui.activity.web.ShopCartPayActivity;
import com.draratro.store.china.ui.activity.web.ShopCartWebActivity;
import com.draratro.store.china.ui.activity.web.UserRegisterActivity;
import com.draratro.store.china.ui.activity.web.info.WebPageBuilder;
import com.draratro.store.china.ui.dialog.ShareDialog;
import com.draratro.store.china.ui.update.ApkDownloader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import cn.ntalker.api.Ntalker;
import rx.Subscription;
import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's script calling the bridge that the app registered on the web view (window.android). */
@RunWith(RobolectricTestRunner.class)
public class SonyScriptInterfaceTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @After
    public void logOut() {
        UserManager.getInstance().clearLoginState();
        UserManager.getInstance().clearCookies();
        Ntalker.getInstance().logout();
        // The location fix is static on LocationClient, so a fix left behind would answer location
        // requests in later tests.
        LocationClient.setLocation(null);
    }

    static <T extends BaseWebActivity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume, so the web view and its bridge already exist when
        // the screen is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static BaseWebActivity page(String url) {
        return start(BaseWebActivity.class, new Intent().putExtra(WebPageBuilder.EXTRA_WEB_INFO, new WebPageBuilder(url)));
    }

    static SonyScriptInterface bridge(BaseWebActivity web) {
        return (SonyScriptInterface) shadowOf(web.getWebCompat().getWebView()).getJavascriptInterface("android");
    }

    /** What the app last loaded into the page (a page address or a javascript: answer). */
    static String loaded(BaseWebActivity web) {
        // Answers reach the web view through the main looper, so the looper runs before the last
        // load is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web.getWebCompat().getWebView()).getLastLoadedUrl();
    }

    static JSONObject answer(BaseWebActivity web, String function) throws Exception {
        String js = loaded(web);
        assertTrue(js, js.startsWith("javascript:" + function + "('"));
        // one script string in single quotes, its escapes read as the script reads them
        String text = js.substring(function.length() + 13, js.length() - 2);
        // Every quote and backslash inside the string must be escaped; a bare ' would end the
        // script string early and break the call.
        assertTrue(js, text.matches("([^'\\\\]|\\\\.)*"));
        // Each escape is replaced by its character, so \' becomes ' and \" becomes ", before the
        // JSON is parsed.
        return new JSONObject(text.replaceAll("\\\\(.)", "$1"));
    }

    static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static ShadowActivity.IntentForResult nextForResult(Activity activity, Class<?> screen, int requestCode) {
        // A start for a result appears in both of the shadow's queues. Both are consumed here,
        // otherwise a later next() would see this start first.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        next(activity, screen); // the same start, from the list of all starts
        return started;
    }

    static <T extends BaseEvent> List<Integer> events(Class<T> type, List<Subscription> keep) {
        final List<Integer> types = new ArrayList<>();
        // The subscription goes into keep so that the test can unsubscribe at its end; otherwise
        // the recorder would stay on the bus and hear later tests.
        keep.add(RxBus.toObservable(type).subscribe(new Action1<T>() {
            @Override
            public void call(T event) {
                types.add(event.getType());
            }
        }));
        return types;
    }

    static void login() {
        UserManager.getInstance().login("test", "test123").subscribe();
        // The assertion makes sure the login finished during subscribe(), before the test goes on.
        assertTrue(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void sessionFromThePage() {
        BaseWebActivity web = page("mobile_app/about/");
        // loadLoginPage starts the login screen for a result, using REQUEST_LOGIN.
        bridge(web).loadLoginPage();
        nextForResult(web, LoginActivity.class, WebPageBuilder.REQUEST_LOGIN);

        String user = "{\"userAlias\":\"网页会员\",\"customerID\":\"0010009999\",\"customerGroup\":\"goldcustomergroup\",\"access_token\":\"T1\"}";
        // Type 33 takes the session from the page's user JSON, setting both the access token and
        // the user name.
        bridge(web).linktype("33", user);
        assertEquals("T1", AppSession.getAccessToken());
        assertEquals("网页会员", UserManager.getInstance().getUserName());
        // Type 31 logs out: the token becomes "", the name becomes null, and the screen finishes.
        bridge(web).linktype("31", "{}");
        assertEquals("", AppSession.getAccessToken());
        assertNull(UserManager.getInstance().getUserName());
        assertTrue(web.isFinishing());

        // product registration asks for a login; the login screen's register page logs the new user in
        List<Subscription> keep = new ArrayList<>();
        List<Integer> registered = events(FormRegisterEvent.class, keep);
        BaseWebActivity form = page("mobile_app/about/");
        bridge(form).linktype("1", "{\"linktype\":\"1\",\"link\":\"cpzc/cpzc1/Cpzc1Step1.htm\"}");
        ProductRegisterActivity productRegister = start(ProductRegisterActivity.class, next(form, ProductRegisterActivity.class));
        // On the product registration screen, type 2 asks for a login, and this is started for a
        // result as well.
        bridge(productRegister).linktype("2", "{}");
        Intent loginIntent = nextForResult(productRegister, LoginActivity.class, WebPageBuilder.REQUEST_LOGIN).intent;
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        // The register link on the login screen starts the user registration screen, which loads
        // the server's registration address.
        loginScreen.findViewById(R.id.tvRegister).performClick();
        UserRegisterActivity register = start(UserRegisterActivity.class, next(loginScreen, UserRegisterActivity.class));
        assertEquals("https://shop.example/b2c_shop/b2c/mobile/mobileRegister.do", loaded(register));
        // Type 24 stores the user JSON as the login info unchanged, posts one FormRegisterEvent of
        // type 1 and finishes the screen.
        bridge(register).linktype("24", user);
        assertEquals(user, AppSession.getLoginInfo());
        assertEquals("[1]", registered.toString());
        assertTrue(register.isFinishing());

        // registered from elsewhere: the member tab of the main screen
        UserRegisterActivity plain = start(UserRegisterActivity.class, new Intent().putExtra(WebPageBuilder.EXTRA_WEB_INFO, new WebPageBuilder("b2c_shop/b2c/mobile/mobileRegister.do")));
        // This registration screen was not opened from the login screen, so loginRegisteredUser
        // sends the user to the main screen's member tab and clears the screens above it.
        bridge(plain).loginRegisteredUser(user);
        Intent main = next(plain, MainActivity.class);
        assertEquals(R.id.btnMember, main.getIntExtra(MainActivity.INTENT_FRAGMENT_INDICATOR, -1));
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Unsubscribing takes the recorder off the bus, which is shared across tests.
        keep.get(0).unsubscribe();
    }

    @Test
    public void answersWhatThePageAsks() throws Exception {
        BaseWebActivity web = page("mobile_app/about/");
        // without a token the user fields stay blank
        bridge(web).linktype("27", "{}");
        JSONObject info = answer(web, "pushUserInfo");
        assertEquals("", info.getString("userAlias"));
        assertEquals("", info.getString("access_token"));
        // The app version and cookie ID are sent even when nobody is logged in.
        assertEquals("5.1.0", info.getString("appVersion"));
        assertEquals(AppSession.getCookieId(), info.getString("cookieID"));
        // While logged out, the member type answers as an empty string.
        bridge(web).getBPType();
        assertEquals("javascript:pushBPType('')", loaded(web));
        // Chat while logged out starts the login screen for a result.
        bridge(web).goChat("{\"product8D\":\"80000001\"}");
        nextForResult(web, LoginActivity.class, WebPageBuilder.REQUEST_LOGIN);

        login();
        // a device's web view tells the page's address, this one its last load (answers too): the page again
        web.getWebCompat().loadUrl(shop.server.url() + "mobile_app/about/");
        bridge(web).getBPID();
        // The BP ID answer is the logged-in member's customer ID.
        assertEquals("javascript:pushBPID('0010001234')", loaded(web));
        web.getWebCompat().loadUrl(shop.server.url() + "mobile_app/about/");
        bridge(web).getUserInfo("userInfo");
        info = answer(web, "pushUserInfo");
        assertEquals("测试会员", info.getString("userAlias"));
        assertEquals("0010001234", info.getString("customerID"));
        assertEquals(AppSession.getAccessToken(), info.getString("access_token"));
        bridge(web).getBPType();
        // The BP type answer is the member's group.
        assertEquals("javascript:pushBPType('silvercustomergroup')", loaded(web));
        bridge(web).getUserID();
        // The user ID answer carries the user name, not the customer ID.
        assertEquals("javascript:pushUserID('测试会员')", loaded(web));
        bridge(web).getAppVersion();
        assertEquals("javascript:pushAppVersion('5.1.0')", loaded(web));

        BDLocation fix = new BDLocation();
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        LocationClient.setLocation(fix);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // With the permission granted and a fix available, the answer comes at once, latitude
        // first.
        bridge(web).getLocation();
        assertEquals("javascript:setLocation('31.23','121.47')", loaded(web));
        // the fix is kept: the user info carries it, and a denied location answers with it
        bridge(web).getUserInfo("userInfo");
        // The user info lists longitude first, the reverse of the order used by setLocation.
        assertEquals("121.47,31.23", answer(web, "pushUserInfo").getString("location"));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        bridge(web).getLocation();
        ShadowActivity.PermissionsRequest request = shadowOf(web).getLastRequestedPermission();
        // With the permission denied, the bridge asks for it; after the denial, it still answers
        // with the fix it kept.
        web.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("javascript:setLocation('31.23','121.47')", loaded(web));

        // quotes in a profile field reach the page as they are; another site's page hears no session
        bridge(web).linktype("33", "{\"userAlias\":\"Tom's \\\"α\\\"\",\"customerID\":\"0010009999\",\"access_token\":\"T1\"}");
        web.getWebCompat().loadUrl(shop.server.url() + "mobile_app/about/");
        bridge(web).getUserInfo("userInfo");
        // Quotes in the name survive the whole path to the JSON the page reads.
        assertEquals("Tom's \"α\"", answer(web, "pushUserInfo").getString("userAlias"));
        bridge(web).getUserID();
        // pushUserID escapes the single quote, because it would end the script string, and leaves
        // the double quotes as they are.
        assertEquals("javascript:pushUserID('Tom\\'s \"α\"')", loaded(web));
        web.getWebCompat().loadUrl("https://www.example.org/");
        bridge(web).getUserInfo("userInfo");
        info = answer(web, "pushUserInfo");
        // The token and the customer ID are both blank, so their concatenation is "".
        assertEquals("", info.getString("access_token") + info.getString("customerID"));
        web.getWebCompat().loadUrl("https://www.example.org/");
        bridge(web).getBPID();
        // The BP ID is blank for the other site's page as well.
        assertEquals("javascript:pushBPID('')", loaded(web));
    }

    @Test
    public void shopFlowScreensAndNavigation() {
        List<Subscription> keep = new ArrayList<>();
        List<Integer> payments = events(PaymentEvent.class, keep);
        BaseWebActivity web = page("mobile_app/about/");
        // Type 20 opens the cart screen with the title from the payload.
        bridge(web).linktype("20", "{\"title\":\"购物车\",\"link\":\"b2c_shop/b2c/mobile/cart.htm\"}");
        ShopCartWebActivity cart = start(ShopCartWebActivity.class, next(web, ShopCartWebActivity.class));
        assertEquals(shop.server.url() + "b2c_shop/b2c/mobile/cart.htm", loaded(cart));
        shadowOf(cart.getWebCompat().getWebView()).getWebChromeClient().onReceivedTitle(cart.getWebCompat().getWebView(), "cart.htm");
        // The page reports its own title, but the title from the link stays in the bar.
        assertEquals("购物车", ((TextView) cart.findViewById(R.id.tvBarTitle)).getText().toString());

        // A link with a leading slash resolves against the server address just like a relative
        // one.
        bridge(cart).linktype("21", "{\"title\":\"确认订单\",\"link\":\"/b2c_shop/b2c/mobile/orderCheck.htm\"}");
        OrderCheckActivity check = start(OrderCheckActivity.class, next(cart, OrderCheckActivity.class));
        assertEquals(shop.server.url() + "b2c_shop/b2c/mobile/orderCheck.htm", loaded(check));
        // a sub-page of the order check answers with the address to load there
        bridge(check).normalWebview("{\"linktype\":\"1\",\"link\":\"b2c_shop/b2c/mobile/myOrder.htm\"}");
        // On the order check screen, the sub-page is started for a result with REQUEST_SUB_PAGE,
        // not as a plain start.
        ShadowActivity.IntentForResult subPage = nextForResult(check, BaseWebActivity.class, WebPageBuilder.REQUEST_SUB_PAGE);
        BaseWebActivity sub = start(BaseWebActivity.class, subPage.intent);
        // Type 23 closes the sub-page with RESULT_OK and hands back the link.
        bridge(sub).linktype("23", "{\"link\":\"" + shop.server.url() + "b2c_shop/b2c/mobile/orderCheck.htm?addr=2\"}");
        assertTrue(sub.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
        // The sub-page's result is forwarded to the order check, which then loads the returned
        // address.
        shadowOf(check).receiveResult(subPage.intent, Activity.RESULT_OK, shadowOf(sub).getResultIntent());
        assertEquals(shop.server.url() + "b2c_shop/b2c/mobile/orderCheck.htm?addr=2", loaded(check));
        // Type 28 sets the bar's title, and needback false hides the back area as INVISIBLE.
        bridge(check).linktype("28", "{\"needback\":false,\"titleName\":\"订单确认\"}");
        assertEquals("订单确认", ((TextView) check.findViewById(R.id.tvBarTitle)).getText().toString());
        assertEquals(View.INVISIBLE, check.findViewById(R.id.llBarLeft).getVisibility());

        // Type 22 opens payment, finishes the order check and posts one PaymentEvent of type 2.
        bridge(check).linktype("22", "{\"title\":\"订单支付\",\"link\":\"b2c_shop/b2c/mobile/payment.htm\"}");
        ShopCartPayActivity pay = start(ShopCartPayActivity.class, next(check, ShopCartPayActivity.class));
        assertTrue(check.isFinishing());
        assertEquals("[2]", payments.toString());
        // the billing stand-in answers unpaid: the payment page stays
        bridge(pay).payUsingAliPay("0010001234", "800000001", "12999.00");
        assertFalse(pay.isFinishing());
        // The unpaid answer starts no screen and leaves the payment page open.
        assertNull(shadowOf(pay).getNextStartedActivity());

        // product detail page and its tabs
        bridge(pay).linktype("4", "{\"linktype\":\"4\",\"link\":\"b2c_shop/b2c/mobile/productDetail.htm?product8D=80000001\"}");
        ProductDetailWebActivity detail = start(ProductDetailWebActivity.class, next(pay, ProductDetailWebActivity.class));
        // Type 34 names the script function for tab switches, and tapping the feature tab calls it
        // with 'feature'.
        bridge(detail).linktype("34", "{\"link\":\"switchTab\"}");
        detail.findViewById(R.id.tvBarFeature).performClick();
        assertEquals("javascript:switchTab('feature')", loaded(detail));
        assertTrue(detail.findViewById(R.id.tvBarFeature).isSelected());
        // Type 35 lets the page pick the selected tab; the tab selected before is cleared.
        bridge(detail).linktype("35", "{\"selectBar\":\"comment\"}");
        assertTrue(detail.findViewById(R.id.tvBarComment).isSelected());
        assertFalse(detail.findViewById(R.id.tvBarFeature).isSelected());

        // home, category, close
        bridge(detail).parseLink("3", "");
        // parseLink type 3 opens the main screen with link parameters of the home type, stored in
        // a HashMap extra keyed by the HashMap class name.
        assertEquals(LinkParams.TYPE_HOME, ((HashMap) next(detail, MainActivity.class).getSerializableExtra(HashMap.class.getName())).get(LinkParams.KEY_LINK_TYPE));
        bridge(detail).loadDefaultProductPage();
        // loadDefaultProductPage opens the category tab and finishes the detail screen.
        assertEquals(R.id.btnCategory, next(detail, MainActivity.class).getIntExtra(MainActivity.INTENT_FRAGMENT_INDICATOR, -1));
        assertTrue(detail.isFinishing());
        // Type 29 closes the screen, and its payload may be empty.
        bridge(pay).linktype("29", "");
        assertTrue(pay.isFinishing());
        keep.get(0).unsubscribe();
    }

    @Test
    public void linkTypeDispatch() {
        BaseWebActivity web = page("mobile_app/about/");
        // Each row holds a link type, its payload and the screen expected to start. Under type 1,
        // both the writereview link and the orders link open CommentWebActivity.
        String[][] cases = {
                {"1", "{\"linktype\":\"1\",\"link\":\"b2c_shop/b2c/mobile/writereview.htm?product8D=80000001\"}", CommentWebActivity.class.getName()},
                {"1", "{\"linktype\":\"1\",\"link\":\"b2c_shop/b2c/mobile/myOrder.htm\"}", CommentWebActivity.class.getName()},
                {"1", "{\"linktype\":\"1\",\"link\":\"cpzc/cpzc1/Cpzc1Step1.htm\"}", ProductRegisterActivity.class.getName()},
                {"1", "{\"linktype\":\"1\",\"link\":\"campaign/new\"}", BaseWebActivity.class.getName()},
                {"4", "{\"linktype\":\"4\",\"link\":\"b2c_shop/b2c/mobile/productDetail.htm?product8D=80000002\"}", ProductDetailWebActivity.class.getName()},
                {"5", "{\"link\":\"微单\"}", ProductListActivity.class.getName()},
                {"6", "{}", MainActivity.class.getName()},
        };
        // a keyword and a product code go on as they are
        bridge(web).normalWebview("{\"linktype\":\"5\",\"link\":\"微单\"}");
        // The keyword is passed to the product list unchanged, under the extra "key".
        assertEquals("微单", next(web, ProductListActivity.class).getStringExtra("key"));
        bridge(web).normalWebview("{\"linktype\":\"4\",\"link\":\"80000001\"}");
        // A bare product code sent with type 4 through normalWebview opens the native product
        // screen rather than the detail web page.
        assertEquals("80000001", next(web, ProductActivity.class).getStringExtra("com.draratro.store.china.INTENT_PRODUCT_LINK"));
        for (String[] c : cases) {
            bridge(web).linktype(c[0], c[1]);
            Intent started = shadowOf(web).getNextStartedActivity();
            // The payload is the failure message, so a failing row can be identified.
            assertEquals(c[1], c[2], started.getComponent().getClassName());
            if (c[0].equals("5")) {
                assertEquals("微单", started.getStringExtra("key"));
            } else if (c[0].equals("1") && !c[2].equals(ProductRegisterActivity.class.getName()) || c[0].equals("4")) {
                String link = c[1].replaceAll(".*\"link\":\"([^\"]*)\".*", "$1");
                // The builder's address is the server's base address followed by the link from the
                // payload.
                assertEquals(shop.server.url() + link, ((WebPageBuilder) started.getSerializableExtra(WebPageBuilder.EXTRA_WEB_INFO)).getUrl());
            }
        }
        // types that only act on the page or its screen
        bridge(web).linktype("26", "{}");
        bridge(web).linktype("36", "{}");
        // Neither type 26 nor type 36 starts a screen or closes this one.
        assertNull(shadowOf(web).getNextStartedActivity());
        assertFalse(web.isFinishing());
        bridge(web).linktype("23", "{\"link\":\"campaign/member\"}");
        // On a plain page, type 23 returns the link exactly as given, still relative, under
        // "backUrl".
        assertEquals("campaign/member", shadowOf(web).getResultIntent().getStringExtra("backUrl"));
        assertTrue(web.isFinishing());
    }
    static String dialogText(int id) {
        // The dialog's text is read only after the main looper has run, because a dialog may still
        // be waiting to show.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void shareFromThePage() {
        BaseWebActivity web = page("campaign/new");
        bridge(web).hideShareMenu();
        // hideShareMenu hides the share button as GONE, and showShareMenu brings it back.
        assertEquals(View.GONE, web.findViewById(R.id.tvBtnRight).getVisibility());
        bridge(web).showShareMenu();
        assertEquals(View.VISIBLE, web.findViewById(R.id.tvBtnRight).getVisibility());
        bridge(web).setShareTitle("新品上市");
        bridge(web).setShareURL(shop.server.url() + "campaign/new");
        web.findViewById(R.id.tvBtnRight).performClick();
        // The title that the page set is used in the dialog instead of the page's own title.
        assertEquals("新品上市", dialogText(R.id.tvShareTitleCore));
        ShadowDialog.getLatestDialog().dismiss();
        // Type 32 replaces the share title set earlier.
        bridge(web).linktype("32", "{\"shareTitle\":\"会员专享\"}");
        web.findViewById(R.id.tvBtnRight).performClick();
        assertEquals("会员专享", dialogText(R.id.tvShareTitleCore));
        ShadowDialog.getLatestDialog().dismiss();

        String share = "{\"shareTitle\":\"我的照片\",\"shareImage\":\"\",\"shareContent\":\"α 摄影\",\"shareURL\":\"%s\"}";
        bridge(web).shareToWechat(String.format(share, ""));
        // Without a share address, shareToWechat shows the notice toast and no dialog.
        assertEquals(web.getString(R.string.share_notice), ShadowToast.getTextOfLatestToast());
        // The method name given as the link type works the same as calling the method directly.
        bridge(web).linktype("shareToWechat", String.format(share, shop.server.url() + "campaign/member"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertEquals("我的照片", dialogText(R.id.tvShareTitleCore));
    }

    @Test
    public void chatAfterAutoLogin() {
        login();
        BaseWebActivity web = page("b2c_shop/b2c/mobile/productDetail.htm?product8D=80000001");
        // While logged in, type 13 logs the chat in with the customer ID and passes the product
        // code as the goods ID, without starting a screen.
        bridge(web).linktype("13", "{\"product8D\":\"80000001\"}");
        assertEquals("0010001234", Ntalker.getInstance().getUserId());
        assertEquals("80000001", Ntalker.getInstance().getChatParams().goodsId);
        assertNull(shadowOf(web).getNextStartedActivity());
        // a kept login that the server no longer knows: the login screen
        Ntalker.getInstance().logout();
        // The kept login info is one the server no longer accepts.
        AppSession.setLoginInfo("{\"loginString\":\"expired\"}");
        bridge(web).goChat("{}");
        nextForResult(web, LoginActivity.class, WebPageBuilder.REQUEST_LOGIN);
        assertNull(Ntalker.getInstance().getUserId());
        // The failed automatic login clears the kept login info to "" and sends the user to the
        // login screen, leaving the chat logged out.
        assertEquals("", AppSession.getLoginInfo());
    }

    @Test
    public void savesInvoiceImage() {
        BaseWebActivity web = page("b2c_shop/b2c/mobile/myOrder.htm");
        String invoice = "{\"link\":\"https://shop.example/b2c_shop/b2c/mobile/invoiceImage.do?invoiceNo=%s\"}";
        // Type 66 downloads the invoice image into InvoiceStorage's folder and reports the result
        // in a message dialog.
        bridge(web).linktype("66", String.format(invoice, "FP20240001"));
        assertTrue(dialogText(R.id.tvDialogMessageCore).startsWith("发票已保存"));
        File[] saved = InvoiceStorage.getImageDir().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith("sonyinvoice.jpg") && saved[0].length() > 0);
        bridge(web).linktype("66", String.format(invoice, "FP00000000"));
        assertEquals("下载失败", dialogText(R.id.tvDialogMessageCore));
        // An unknown invoice shows a failure message and adds no file, so the folder still holds
        // only the first one.
        assertEquals(1, InvoiceStorage.getImageDir().listFiles().length);
    }

    @Test
    public void downloadsAppUpdate() throws Exception {
        BaseWebActivity web = page("mobile_app/about/");
        // The download writes the package to update/update.apk in the app's files folder.
        bridge(web).apkDownLoad();
        // the newest release's package, then the permission to install it
        ZipFile apk = new ZipFile(new File(web.getFilesDir(), "update/update.apk"));
        // The first line of the package's version text shows that the newest release was fetched.
        assertEquals("1 1.0", new java.util.Scanner(apk.getInputStream(apk.getEntry("assets/version.txt")), "UTF-8").nextLine());
        apk.close();
        // Installing from unknown sources is not yet allowed, so the bridge opens that settings
        // page for a result.
        ShadowActivity.IntentForResult install = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, install.intent.getAction());
        assertEquals(ApkDownloader.REQUEST_INSTALL_PERMISSION, install.requestCode);
        // allowed there: back on the page, the package installs
        shadowOf(web.getPackageManager()).setCanRequestPackageInstalls(true);
        // The cache is cleared before the result so the provider reads this test's files folder,
        // and cleared again afterwards so the next test does not inherit it.
        forgetFileProviderRoots();
        shadowOf(web).receiveResult(install.intent, Activity.RESULT_OK, null);
        forgetFileProviderRoots();
        // Once the setting allows installs, the package is offered through ACTION_VIEW with the
        // package-archive MIME type.
        Intent view = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
    }

    /** FileProvider keeps its roots in a static cache, while Robolectric gives each test its own files folder. */
    static void forgetFileProviderRoots() throws Exception {
        // The private static field is reached by reflection, so its name has to match the one
        // FileProvider declares.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
