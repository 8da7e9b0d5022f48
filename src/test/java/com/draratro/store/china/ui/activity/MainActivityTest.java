/*
 * Exercises the main screen and its tab fragments under Robolectric against ShopServerRule's
 * server: tab switching, the back key, tabs that need a login, home and category items, the member
 * figures, deep links, push links routed by LinkRouter, and the splash. Every screen is built by
 * start, which drains the main looper so loaded pages are on screen, and checks read the next
 * started intent (nextStarted), the visible tab (assertShown) or the texts of shown views (texts).
 * Location permission is granted before each test; afterwards login state, cookies, cached launch
 * configuration and the fixed location are reset because they are shared across tests.
 */
package com.draratro.store.china.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.app.AppConfig;
import com.draratro.store.china.app.AppSession;
import com.draratro.store.china.bean.category.CategoryItemMore;
import com.draratro.store.china.biz.splash.SplashManager;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.data.remote.ApiConfig;
import com.draratro.store.china.link.LinkParams;
import com.draratro.store.china.link.LinkRouter;
import com.draratro.store.china.rx.subscriber.DefaultSubscriber;
import com.draratro.store.china.ui.activity.acafe.AcafeActivity;
import com.draratro.store.china.ui.activity.dealersearch.NearStoreActivity;
import com.draratro.store.china.ui.activity.product.ProductActivity;
import com.draratro.store.china.ui.activity.web.BaseWebActivity;
import com.draratro.store.china.ui.activity.web.info.WebPageBuilder;
import com.draratro.store.china.ui.fragment.SplashFragment;
import com.draratro.store.china.ui.fragment.main.CategoryFragment;
import com.draratro.store.china.ui.fragment.main.HomeFragment;
import com.draratro.store.china.ui.fragment.main.MemberFragment;
import com.draratro.store.china.ui.fragment.main.ShopCartFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Product page link expected as the INTENT_PRODUCT_LINK extra for the home item, deep links
     * and product-type links.
     */
    private static final String A7_LINK = "https://www.shop.example/product/80000001";

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Before
    public void allowLocation() {
        // the main screen asks for the location when it starts; granted, it starts no permission screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void cleanUp() {
        // Login state, cookies and cached launch data live in singletons or static config, so each
        // is reset here for the next test.
        UserManager.getInstance().clearLoginState();
        UserManager.getInstance().clearCookies();
        AppConfig.setCacheData(null);
        // Drops the fixed location set by tabBarSwitchesTabsOpensSettingsAndBackReturnsHome so
        // later tests start without one.
        LocationClient.setLocation(null);
    }

    @Test
    public void tabBarSwitchesTabsOpensSettingsAndBackReturnsHome() {
        BDLocation fix = new BDLocation();
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        LocationClient.setLocation(fix);
        // The kept location puts longitude first: latitude 39.9 and longitude 116.4 give
        // "116.4,39.9".
        MainActivity activity = start(new Intent());
        assertShown(activity, HomeFragment.class);
        // the fix taken at the start is kept as the last known location
        assertEquals("116.4,39.9", AppSession.getLocation());

        click(activity.findViewById(R.id.btnCategory));
        assertShown(activity, CategoryFragment.class);
        // The category name proves the category page loaded its data from the server.
        assertTrue(texts(activity).contains("镜头"));

        // Back on another tab returns to Home instead of leaving the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertShown(activity, HomeFragment.class);

        // More switches no tab; it starts SettingActivity.
        click(activity.findViewById(R.id.btnMore));
        assertEquals(SettingActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void memberAndCartTabsAskForLoginFirstThenOpen() {
        // Kept as a controller so the test can deliver a new intent and run the lifecycle later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity activity = controller.get();

        // Logged out, the member tab starts LoginActivity and Home stays shown.
        click(activity.findViewById(R.id.btnMember));
        Intent login = nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertShown(activity, HomeFragment.class);

        // Logs in through UserManager directly instead of driving the login screen.
        logIn();
        // LoginActivity hands its launching intent back; the member link in it opens the member tab
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, login);
        // The member tab is reached by starting MainActivity with INTENT_FRAGMENT_INDICATOR
        // holding the button id; the -1 default makes a missing extra fail the check.
        Intent tab = nextStarted(activity);
        assertEquals(R.id.btnMember, tab.getIntExtra(MainActivity.INTENT_FRAGMENT_INDICATOR, -1));
        // Hands that intent to the running activity as a new intent, which selects the member tab.
        controller.newIntent(tab);
        idle();
        assertShown(activity, MemberFragment.class);

        // logged out meanwhile: back on the main screen, the member tab gives way to Home
        UserManager.getInstance().clearLoginState();
        // A full stop and restart; on resume the activity finds the user logged out and falls back
        // to Home.
        controller.pause().stop().restart().start().resume();
        idle();
        assertShown(activity, HomeFragment.class);

        click(activity.findViewById(R.id.btnShopCart));
        login = nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        logIn();
        // For the cart the returned result alone switches the tab, with no further intent started.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, login);
        idle();
        assertShown(activity, ShopCartFragment.class);
    }

    @Test
    public void homeItemsOpenTheirLinks() {
        MainActivity activity = start(new Intent());
        List<String> texts = texts(activity);
        // The section title shows the home page data has been loaded and laid out.
        assertTrue(texts.toString(), texts.contains("热门推荐"));

        clickText(activity, "全画幅微单相机 X7 III");
        // Tapping the home item starts the product screen with the item's product link.
        Intent product = nextStarted(activity);
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(A7_LINK, product.getStringExtra("com.draratro.store.china.INTENT_PRODUCT_LINK"));
    }

    @Test
    public void categoryTapOpensItsProductList() {
        MainActivity activity = start(new Intent());
        click(activity.findViewById(R.id.btnCategory));
        List<String> texts = texts(activity);
        assertTrue(texts.toString(), texts.contains("微单相机"));

        // The first click picks the parent category, the second its sub-item, which starts the
        // product list.
        clickText(activity, "镜头");
        clickText(activity, "标准变焦");
        Intent list = nextStarted(activity);
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("CategoryFragment", list.getStringExtra("from"));
        // The list receives the sub-item's title and the data path it will load.
        CategoryItemMore more = (CategoryItemMore) list.getSerializableExtra("CategoryItemMore");
        assertEquals("标准变焦", more.getTitle());
        assertEquals("mobile_app/category/lens/zoom/standard.json", more.getPath());
    }

    @Test
    public void memberTabShowsTheMembersFigures() {
        // Logged in before start, so the member tab opens directly instead of starting
        // LoginActivity.
        logIn();
        MainActivity activity = start(new Intent());
        click(activity.findViewById(R.id.btnMember));
        assertShown(activity, MemberFragment.class);
        List<String> texts = texts(activity);
        assertTrue(texts.toString(), texts.contains("亲爱的My Sony 银牌会员"));
        // Points, orders and coupons come from the server's member data for the test account.
        assertTrue(texts.toString(), texts.contains("积分 1280"));
        assertTrue(texts.toString(), texts.contains("订单 2"));
        assertTrue(texts.toString(), texts.contains("优惠券 3"));
        // the member centre page that the launch configuration names
        assertTrue(texts.toString(), texts.contains("会员中心"));
    }

    @Test
    public void deepLinksAndPushLinksOpenTheirScreens() {
        // an ad link: the ad's own parameters between &{{ and &}} are dropped
        Intent ad = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://www.shop.example/app?&{{utm_source=ad&utm_medium=banner&}}&link_type=4&link=" + A7_LINK));
        // link_type=4 with a link routes the deep link straight to the product screen on start.
        Intent product = nextStarted(start(ad));
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(A7_LINK, product.getStringExtra("com.draratro.store.china.INTENT_PRODUCT_LINK"));
        // without the closing marker the link's own parameters still route it
        ad = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://www.shop.example/app?link_type=4&link=" + A7_LINK + "&{{utm_source=ad"));
        assertEquals(A7_LINK, nextStarted(start(ad)).getStringExtra("com.draratro.store.china.INTENT_PRODUCT_LINK"));

        // a push link, routed from the receiver through the main screen
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(LinkRouter.create(app, LinkParams.create(LinkParams.TYPE_SEARCH, "微单")).open());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Intent list = nextStarted(start(main));
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("微单", list.getStringExtra("key"));

        // A tab extra alone selects that tab on start.
        Intent tab = new Intent().putExtra(MainActivity.INTENT_FRAGMENT_INDICATOR, R.id.btnCategory);
        assertShown(start(tab), CategoryFragment.class);
    }

    @Test
    public void linkTypesMapToTheirScreens() {
        MainActivity activity = start(new Intent());
        // Each row is link type, link and the class of the screen that must start; member while
        // logged out goes to LoginActivity, home and category go through MainActivity.
        String[][] links = {
                {LinkParams.TYPE_WEB, "https://www.shop.example/campaign/new", BaseWebActivity.class.getName()},
                {LinkParams.TYPE_MEMBER, null, LoginActivity.class.getName()},
                {LinkParams.TYPE_HOME, null, MainActivity.class.getName()},
                {LinkParams.TYPE_PRODUCT, A7_LINK, ProductActivity.class.getName()},
                {LinkParams.TYPE_SEARCH, "微单", ProductListActivity.class.getName()},
                {LinkParams.TYPE_CATEGORY, null, MainActivity.class.getName()},
                {LinkParams.TYPE_STORES, null, NearStoreActivity.class.getName()},
                {LinkParams.TYPE_ACAFE, null, AcafeActivity.class.getName()}};
        for (String[] link : links) {
            // open returns true only when it starts something, and nextStarted pops that intent so
            // each row checks only its own start.
            assertTrue(link[0], LinkRouter.create(activity, link[0], link[1]).open());
            assertEquals(link[0], link[2], nextStarted(activity).getComponent().getClassName());
        }

        // unknown types, and types that need a link without one, open nothing
        assertFalse(LinkRouter.create(activity, "9", "x").open());
        assertFalse(LinkRouter.create(activity, LinkParams.TYPE_PRODUCT, "").open());
        // The cast selects the map overload; a null map opens nothing either.
        assertFalse(LinkRouter.create(activity, (HashMap<String, String>) null).open());
        // once logged in, the member link goes straight to the member tab
        logIn();
        // Logged in, a member link starts MainActivity with the member tab indicator.
        LinkRouter.create(activity, LinkParams.TYPE_MEMBER, null).open();
        assertEquals(R.id.btnMember, nextStarted(activity).getIntExtra(MainActivity.INTENT_FRAGMENT_INDICATOR, -1));
        // Nothing else was started, so no login screen came up as well.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void adLinkWithoutLinkOpensItsPage() {
        // Without a link parameter the page opened is the ad link's own address, with link_type
        // and the marked ad parameters both removed.
        Intent ad = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/campaign/new?link_type=1&{{utm_source=ad&}}"));
        Intent page = nextStarted(start(ad));
        assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.shop.example/campaign/new",
                ((WebPageBuilder) page.getSerializableExtra(WebPageBuilder.EXTRA_WEB_INFO)).getUrl());
    }

    @Test
    public void splashShowsTheCoverAndHomeLoadsWhenItCloses() {
        // The cover entry in the cached launch configuration is what makes shouldShowSplash true
        // here.
        AppConfig.setCacheData("{\"homepage\":\"mobile_app/index/home.json\",\"cover\":\"https://media.example/img/cover.png\"}");
        assertTrue(SplashManager.getInstance().shouldShowSplash());
        // the home page can't be had while the splash shows
        ApiConfig.getInstance().setBaseUrl(shop.server.url() + "offline/");
        MainActivity activity = start(new Intent());
        // The splash is found by its class name, the tag the activity gives it.
        SplashFragment splash = (SplashFragment) activity.getSupportFragmentManager().findFragmentByTag(SplashFragment.class.getName());
        assertTrue(activity.isSplashShow());
        assertFalse(texts(activity).contains("热门推荐"));

        // Restored before the skip so the home load that follows the splash closing succeeds.
        ApiConfig.getInstance().setBaseUrl(shop.server.url());
        click(splash.getView().findViewById(R.id.tvSkip));
        assertFalse(activity.isSplashShow());
        assertTrue(texts(activity).contains("热门推荐"));
        // once a process
        assertFalse(SplashManager.getInstance().shouldShowSplash());
    }

    /**
     * setup runs the activity through create, start and resume; idle then runs what it posted to
     * the main looper so tests see the loaded page.
     */
    private static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void logIn() {
        // Asserts right after subscribe returns, so the login must have completed within subscribe
        // for this helper to pass.
        UserManager.getInstance().login("test", "test123").subscribe(new DefaultSubscriber<Object>());
        assertTrue(UserManager.getInstance().isLoggedIn());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /** Clicks the view that holds the text (or its nearest clickable parent). */
    private static void clickText(Activity activity, String text) {
        // find returns the first shown TextView with exactly this text in depth-first order; the
        // loop then walks up to the nearest clickable ancestor, such as a row around its label.
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent nextStarted(Activity activity) {
        // Pops the oldest started intent; the null check fails the test when nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * Fragments are looked up by class name as tag; the tab must be visible and every other
     * fragment but the splash hidden, so exactly one tab shows.
     */
    private static void assertShown(MainActivity activity, Class<? extends Fragment> tab) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tab.getName());
        assertNotNull(tab.getSimpleName(), fragment);
        assertTrue(tab.getSimpleName(), fragment.isVisible());
        for (Fragment other : activity.getSupportFragmentManager().getFragments()) {
            if (other != fragment && !(other instanceof SplashFragment)) {
                assertFalse(other.getClass().getSimpleName(), other.isVisible());
            }
        }
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * A hidden view's whole subtree is skipped, and texts are gathered depth-first in layout
     * order.
     */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
