/*
 * Tests the nearby-stores screen against the shop server from a set location. The screen lists
 * stores by distance with map markers, filters them by product type, takes chosen store ids or an
 * area from its extras, and falls back to a city picker when location is denied. Helpers read list
 * rows, the title and marker positions, and click filter types and dialog items. settle advances
 * the main looper a second so delayed work completes. Each test starts with fine location granted
 * at Tiananmen and clears the location and launch configuration after; several static helpers are
 * reused by RoutePlanActivityTest.
 */
package com.draratro.store.china.ui.activity.dealersearch;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.app.AppConfig;
import com.draratro.store.china.link.LinkParams;
import com.draratro.store.china.link.LinkRouter;
import com.draratro.store.china.ui.dialog.CityPickerDialog;
import com.draratro.store.china.ui.dialog.ConfirmDialog;
import com.draratro.store.china.bean.launch.AppInit;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class NearStoreActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /** A fix at Tiananmen: 西单 1.5 km, 国贸 5.8 km, 中关村 10 km away; Shanghai out of reach. */
    static BDLocation tiananmen() {
        return fix(39.9087, 116.3975);
    }

    static BDLocation fix(double lat, double lng) {
        // The Beijing address fields travel with the coordinates; the street is what the filter
        // address shows.
        BDLocation fix = new BDLocation();
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setProvince("北京市");
        fix.setCity("北京市");
        fix.setDistrict("东城区");
        fix.setStreet("东长安街");
        return fix;
    }

    static void settle() {
        // Runs main-looper tasks due within one second of virtual time, including delayed posts
        // that a plain idle would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Before
    public void locateAtTiananmen() {
        // Granted before each test so the screen goes straight to locating;
        // deniedLocationLetsUserPickAnAreaByHand revokes it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Sets the location later requests receive; null makes them receive none.
        LocationClient.setLocation(tiananmen());
    }

    @After
    public void forgetFixAndLaunchConfiguration() {
        LocationClient.setLocation(null);
        AppConfig.setCacheData(null);
    }

    /** The screen as the link router starts it for a type 7 link. */
    static NearStoreActivity openFromLink(String link) {
        // A bare caller; open must return true and start NearStoreActivity.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(LinkRouter.create(caller, LinkParams.TYPE_STORES, link).open());
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(NearStoreActivity.class.getName(), started.getComponent().getClassName());
        NearStoreActivity near = Robolectric.buildActivity(NearStoreActivity.class, started).setup().get();
        settle();
        return near;
    }

    static List<String> rowNames(NearStoreActivity near) {
        List<String> names = new ArrayList<>();
        RecyclerView list = (RecyclerView) near.findViewById(R.id.nearStoreList);
        // Only laid-out children are read, and those without a store name view are skipped, so the
        // result is the shown store names in order; the tall w360dp-h1400dp screen lets every row
        // lay out.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tvStoreItemName);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    static String title(NearStoreActivity near) {
        return ((TextView) near.findViewById(R.id.drag_title)).getText().toString();
    }

    private static List<String> markerTexts(NearStoreActivity near) {
        List<String> positions = new ArrayList<>();
        for (Overlay overlay : near.baiduMap.getOverlays()) {
            if (overlay instanceof Marker) {
                // Doubles concatenate through Double.toString, which drops trailing zeros: 116.380
                // prints as 116.38.
                positions.add(((Marker) overlay).getPosition().latitude + "," + ((Marker) overlay).getPosition().longitude);
            }
        }
        return positions;
    }

    private static void clickType(NearStoreActivity near, String name) {
        // The type buttons live in the adapter's filter panel; a missing name throws, so a renamed
        // type fails the test.
        ViewGroup types = (ViewGroup) near.storeAdapter.getFilterPanel().findViewById(R.id.llFilterTypes);
        for (int i = 0; i < types.getChildCount(); i++) {
            TextView typeName = (TextView) types.getChildAt(i).findViewById(R.id.tvFilterTypeName);
            if (name.equals(typeName.getText().toString())) {
                types.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no type " + name);
    }

    /** Clicks the item of the dialog's list that shows the text. */
    static void clickListItem(Dialog dialog, String text) {
        ListView list = findList(dialog.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // String.valueOf compares items by their text, whatever their type; the click passes a
            // null view and the position as id.
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static ListView findList(View view) {
        // Depth-first, so the first ListView in child order wins. When none is found it returns
        // null, and clickListItem then throws.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void linkShowsStoresNearTheFixByDistanceAndFiltersByType() {
        NearStoreActivity near = openFromLink(null);

        // Three stores, nearest first at 1.5, 5.8 and 10 km, with markers in the same order; the
        // Shanghai store is too far to count.
        assertEquals("附近共有3家门店", title(near));
        assertEquals(Arrays.asList("西单授权店", "国贸直营店", "中关村授权店"), rowNames(near));
        assertEquals(Arrays.asList("39.913,116.38", "39.9135,116.465", "39.984,116.323"), markerTexts(near));
        assertEquals("东长安街", ((TextView) near.findViewById(R.id.tvFilterAddress)).getText().toString());

        // the types the stores carry; 镜头 and 耳机 off leaves the stores with 微单相机 or 摄像机
        // two quick toggles: only the markers of the last list are drawn
        clickType(near, "镜头");
        // settle runs only after both clicks, so the two filter requests overlap.
        clickType(near, "耳机");
        settle();
        assertEquals("附近共有2家门店", title(near));
        assertEquals(Arrays.asList("西单授权店", "国贸直营店"), rowNames(near));
        assertEquals(2, markerTexts(near).size());
    }

    @Test
    public void extrasListChosenStoresOrAnAreaByProductType() {
        NearStoreActivity near = openFromLink("S004_S001");
        // Rows come nearest first, not in link order: 国贸直营店, the store S001 opens in the route
        // tests, comes before the Shanghai store although S004 is listed first.
        assertEquals(Arrays.asList("国贸直营店", "南京西路直营店"), rowNames(near));

        // 北京市 stores with 摄像机 or 耳机, nearest first
        Intent area = new Intent(RuntimeEnvironment.getApplication(), NearStoreActivity.class)
                .putExtra("com.draratro.store.china.INTENT_PROVICE_ID", "110")
                .putExtra("com.draratro.store.china.INTENT_PRODUCT_TYPE", "3_4");
        // Province "110" and the underscore-separated types "3_4" pick the stores; rows still come
        // nearest to the set location first.
        near = Robolectric.buildActivity(NearStoreActivity.class, area).setup().get();
        settle();
        assertEquals(Arrays.asList("西单授权店", "中关村授权店"), rowNames(near));
    }

    @Test
    public void deniedLocationLetsUserPickAnAreaByHand() {
        // the launch configuration as the app start loads it (the area path)
        AppConfig.getInstance().loadAppInit(true).subscribe(new Action1<AppInit>() {
            @Override
            public void call(AppInit appInit) {
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NearStoreActivity near = Robolectric.buildActivity(NearStoreActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(near).getLastRequestedPermission();
        // Robolectric records the permission request without answering it, so the denial is
        // delivered by hand with the recorded request code.
        near.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        settle();

        ConfirmDialog ask = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals(near.getString(R.string.require_location), ((TextView) ask.findViewById(R.id.tvDialogMessageCore)).getText().toString());
        // Cancelling the explanation opens the city picker.
        ask.findViewById(R.id.btnDialogCancelCore).performClick();
        settle();

        CityPickerDialog picker = (CityPickerDialog) ShadowDialog.getLatestDialog();
        // Province, city and district are picked in turn. The label shows 北京市朝阳区 without the
        // repeated 北京市, and only 国贸直营店 lies there.
        clickListItem(picker, "北京市");
        clickListItem(picker, "北京市");
        clickListItem(picker, "朝阳区");
        assertEquals("北京市朝阳区", ((TextView) near.findViewById(R.id.tvFilterArea)).getText().toString());
        assertEquals(Arrays.asList("国贸直营店"), rowNames(near));
    }

    @Test
    public void noFixOrNoServerIsTold() {
        LocationClient.setLocation(null);
        // With no location the screen only toasts.
        Robolectric.buildActivity(NearStoreActivity.class).setup();
        settle();
        assertEquals("未能获取您的位置，请稍后再试", ShadowToast.getTextOfLatestToast());

        LocationClient.setLocation(tiananmen());
        try {
            // stop throws a checked IOException, rethrown as a test failure.
            shop.server.stop();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        NearStoreActivity near = Robolectric.buildActivity(NearStoreActivity.class).setup().get();
        settle();
        // A failed request shows a retry dialog and the empty title with "附近"; cancelling it
        // finishes the screen.
        ConfirmDialog retry = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals(near.getString(R.string.net_error), ((TextView) retry.findViewById(R.id.tvDialogMessageCore)).getText().toString());
        assertEquals(near.getString(R.string.near_store_none, "附近"), title(near));
        retry.findViewById(R.id.btnDialogCancelCore).performClick();
        assertTrue(near.isFinishing());
    }
}
