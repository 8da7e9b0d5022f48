/*
 * Drives the store detail screen under Robolectric against the rule's shop server, covering likes,
 * sign-ins, copying the name, calling, event pages and a store that fails to load. A screen is
 * opened either from a row tapped on the nearby-store list, whose intent carries the whole store,
 * or from an intent holding only the store id. Location fixes, list opening and settle() come from
 * NearStoreActivityTest. Login state and the location fix live on shared singletons, so each test
 * sets what it needs and the @After method clears both.
 */
package com.draratro.store.china.ui.activity.dealersearch;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.bean.dealersearch.Store;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.ui.activity.LoginActivity;
import com.draratro.store.china.ui.activity.web.info.WebPageBuilder;
import com.flyco.dialog.widget.NormalListDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.functions.Action1;

import static com.draratro.store.china.ui.activity.dealersearch.NearStoreActivityTest.clickListItem;
import static com.draratro.store.china.ui.activity.dealersearch.NearStoreActivityTest.fix;
import static com.draratro.store.china.ui.activity.dealersearch.NearStoreActivityTest.openFromLink;
import static com.draratro.store.china.ui.activity.dealersearch.NearStoreActivityTest.settle;
import static com.draratro.store.china.ui.activity.dealersearch.NearStoreActivityTest.tiananmen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen qualifier gives the RecyclerViews room to lay out their rows, which tapStore and
 * the event row lookup reach by child index.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class StoreDetailActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Before
    public void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void logOut() {
        // Both are static state that would outlive the test; clearing the location means a test
        // starts with no fix, which the first half of signInNeedsLoginAndAPositionNearTheStore
        // relies on.
        UserManager.getInstance().clearLoginState();
        LocationClient.setLocation(null);
    }

    static void logIn() {
        // Subscribing is what starts the login; the empty action discards the answer, so callers
        // see only its effect on UserManager.
        UserManager.getInstance().login("test", "test123").subscribe(new Action1<Object>() {
            @Override
            public void call(Object result) {
            }
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Taps the list row of a store; the started activity (for result) is returned. */
    private static ShadowActivity.IntentForResult tapStore(NearStoreActivity near, String name) {
        RecyclerView list = (RecyclerView) near.findViewById(R.id.nearStoreList);
        // Only rows the RecyclerView has laid out are children, so a store further down the list
        // is not found and the loop ends in the AssertionError naming it.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameView = (TextView) list.getChildAt(i).findViewById(R.id.tvStoreItemName);
            if (nameView != null && name.equals(nameView.getText().toString())) {
                list.getChildAt(i).performClick();
                // The detail screen is started for a result, so it is taken from the for-result
                // queue; the caller checks its request code and opens its intent.
                return shadowOf(near).getNextStartedActivityForResult();
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static StoreDetailActivity open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, and settle() runs
        // before any view is read.
        StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class, intent).setup().get();
        settle();
        return detail;
    }

    private static Intent byId(String id) {
        // Only the id is passed, with no store object from a list row.
        return new Intent(RuntimeEnvironment.getApplication(), StoreDetailActivity.class)
                .putExtra("com.draratro.store.china.INTENT_STORE_ID", id);
    }

    @Test
    public void storeFromTheListShowsLikesSignsAndReturnsItsLikeCount() {
        // 500 m from 国贸直营店
        LocationClient.setLocation(fix(39.9120, 116.4600));
        logIn();
        NearStoreActivity near = openFromLink(null);
        ShadowActivity.IntentForResult toDetail = tapStore(near, "国贸直营店");
        // The list starts the detail screen with request code 1; the result later comes back
        // against this same intent.
        assertEquals(1, toDetail.requestCode);
        StoreDetailActivity detail = open(toDetail.intent);

        assertEquals("国贸直营店", text(detail, R.id.tvStoreShopName));
        assertEquals("直营店", text(detail, R.id.tvStoreName));
        assertEquals("北京市朝阳区建国门外大街1号", text(detail, R.id.tvStoreAddr));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rvProductCategory)).getAdapter().getItemCount());
        // The count before liking is 12; one like raises it to 13, and a second like is refused
        // and leaves it at 13.
        assertEquals("12", text(detail, R.id.storeZan));

        // A long press on the name copies it to the system clipboard and shows the copy
        // confirmation toast.
        detail.findViewById(R.id.tvStoreShopName).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("国贸直营店", clipboard.getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        click(detail, R.id.storeZan);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13", text(detail, R.id.storeZan));
        click(detail, R.id.storeZan);
        assertEquals("您已经赞过这家门店了", ShadowToast.getTextOfLatestToast());
        assertEquals("13", text(detail, R.id.storeZan));

        click(detail, R.id.storeSignon);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已签到", text(detail, R.id.storeSignon));

        // back to the list with the new count: the row opens the store with it
        detail.finish();
        // Finishing sets result code 2, and the result intent carries the store with its new like
        // count.
        assertEquals(2, shadowOf(detail).getResultCode());
        // Delivers the result to the list as Android would, so the row now holds 13 likes instead
        // of 12, which the next tap reads from the intent's store extra.
        shadowOf(near).receiveResult(toDetail.intent, 2, shadowOf(detail).getResultIntent());
        settle();
        Store again = (Store) tapStore(near, "国贸直营店").intent.getSerializableExtra("com.draratro.store.china.INTENT_STORE");
        assertEquals(13, again.getLikeCount());
        // and the like is kept: the same store opened again shows it liked, with the server's count
        StoreDetailActivity reopened = open(byId("S001"));
        assertEquals("13", text(reopened, R.id.storeZan));
        assertEquals("已签到", text(reopened, R.id.storeSignon));
    }

    @Test
    public void signInNeedsLoginAndAPositionNearTheStore() {
        // no position: the store opened by its id alone
        StoreDetailActivity detail = open(byId("S001"));
        assertEquals("国贸直营店", text(detail, R.id.tvStoreShopName));
        click(detail, R.id.storeSignon);
        // Without a login, the sign-in tap starts LoginActivity with request code 2 instead of
        // signing in.
        ShadowActivity.IntentForResult toLogin = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        assertEquals(2, toLogin.requestCode);

        logIn();
        // A RESULT_OK from the login does not sign in by itself; the button keeps its unsigned
        // label until it is tapped again.
        shadowOf(detail).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
        assertEquals("签到", text(detail, R.id.storeSignon));
        click(detail, R.id.storeSignon);
        // Logged in but with no location fix, the sign-in is refused with the no-position toast.
        assertEquals("未获取到您的位置，无法签到", ShadowToast.getTextOfLatestToast());

        // from the list with a fix 5.8 km away
        LocationClient.setLocation(tiananmen());
        StoreDetailActivity far = open(tapStore(openFromLink(null), "国贸直营店").intent);
        click(far, R.id.storeSignon);
        assertEquals("您不在门店附近，无法签到", ShadowToast.getTextOfLatestToast());
        assertEquals("签到", text(far, R.id.storeSignon));
    }

    @Test
    public void callsTheStoreAndOpensItsEventPage() {
        // CALL_PHONE is granted so that choosing a number can start ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        StoreDetailActivity detail = open(byId("S001"));
        click(detail, R.id.ivStoreTel);
        NormalListDialog phones = (NormalListDialog) ShadowDialog.getLatestDialog();
        // The dialog lists the store's numbers; choosing one starts a call intent whose data is
        // the tel: URI of that number.
        clickListItem(phones, "010-65050001");
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-65050001", call.getDataString());

        RecyclerView events = (RecyclerView) detail.findViewById(R.id.showEventList);
        assertEquals("X7 III 摄影讲座", ((TextView) events.getChildAt(0).findViewById(R.id.tvEventTitle)).getText().toString());
        events.getChildAt(0).performClick();
        // Tapping an event row starts a web page screen whose WebPageBuilder extra holds that
        // event's page URL.
        WebPageBuilder page = (WebPageBuilder) shadowOf(detail).getNextStartedActivity().getSerializableExtra(WebPageBuilder.EXTRA_WEB_INFO);
        assertEquals("https://www.store.example/event/S001-1.htm", page.getUrl());

        // a store without a phone
        StoreDetailActivity noPhone = open(byId("S002"));
        click(noPhone, R.id.ivStoreTel);
        // A store with no phone number shows the no-contact toast.
        assertEquals("该门店暂无联系方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStoreThatFailsToLoadTakesNoLikeOrSign() {
        StoreDetailActivity detail = open(byId("S999"));
        click(detail, R.id.storeZan);
        click(detail, R.id.storeSignon);
        // Neither tap starts anything, not even the login screen, although no user is logged in,
        // because the store never loaded.
        assertNull(shadowOf(detail).getNextStartedActivity());
        // back from a login started before the screen was rebuilt, its store not loaded
        logIn();
        // Calling onActivityResult directly with request code 2 replays a returning login; the
        // sign-in that follows still does not happen.
        detail.onActivityResult(2, Activity.RESULT_OK, null);
        click(detail, R.id.storeSignon);
        assertEquals("签到", text(detail, R.id.storeSignon));
    }
}
