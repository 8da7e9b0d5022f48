package com.draratro.store.china.ui.activity.dealersearch;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.draratro.store.china.ui.activity.dealersearch.NearStoreActivityTest.clickListItem;
import static com.draratro.store.china.ui.activity.dealersearch.NearStoreActivityTest.settle;
import static com.draratro.store.china.ui.activity.dealersearch.NearStoreActivityTest.tiananmen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RoutePlanActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Before
    public void locateAtTiananmen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Each test starts from the Tiananmen location with permission granted; forgetFix clears
        // it afterwards.
        LocationClient.setLocation(tiananmen());
    }

    @After
    public void forgetFix() {
        LocationClient.setLocation(null);
    }

    /** The route screen as the store page's map icon starts it, for the store with the id. */
    private static RoutePlanActivity openFromStore(String storeId) {
        Intent toDetail = new Intent(RuntimeEnvironment.getApplication(), StoreDetailActivity.class)
                .putExtra("com.draratro.store.china.INTENT_STORE_ID", storeId);
        // Going through the detail page checks the intent that page builds rather than one made by
        // hand.
        StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class, toDetail).setup().get();
        // settle lets the store load before its map icon is pressed.
        settle();
        detail.findViewById(R.id.ivStoreGoMap).performClick();
        Intent toRoute = shadowOf(detail).getNextStartedActivity();
        assertEquals(RoutePlanActivity.class.getName(), toRoute.getComponent().getClassName());
        RoutePlanActivity route = Robolectric.buildActivity(RoutePlanActivity.class, toRoute).setup().get();
        settle();
        return route;
    }

    private static String text(RoutePlanActivity route, int id) {
        return ((TextView) route.findViewById(id)).getText().toString();
    }

    /** The points of the route line drawn on the map, or null when none is drawn. */
    private static List<LatLng> routeLine(RoutePlanActivity route) {
        // Only the first polyline is read; null means no route was drawn, as when there is no
        // location.
        for (Overlay overlay : route.baiduMap.getOverlays()) {
            if (overlay instanceof Polyline) {
                return ((Polyline) overlay).getPoints();
            }
        }
        return null;
    }

    /** A tap on the map just above the store, where its info window stands. */
    private static void tapStoreWindow(RoutePlanActivity route) {
        // The map's first child receives the touches.
        View surface = ((ViewGroup) route.findViewById(R.id.map)).getChildAt(0);
        float x = surface.getWidth() / 2f;
        // The store is expected at the map's centre, so 102 px above centre lands inside its info
        // window.
        float y = surface.getHeight() / 2f - 100 - 2;
        long now = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart read as a tap.
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static void install(String packageName, Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".MainActivity";
        // Only intents matching the given one resolve to this app, whose activity name is the
        // package plus ".MainActivity".
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void plansRoutesFromTheFixToTheStoreAndHandsOffToAMapApp() {
        RoutePlanActivity route = openFromStore("S001");
        LatLng store = new LatLng(39.9135, 116.4650);
        List<LatLng> line = routeLine(route);
        // Two points, starting at the set latitude and ending at the store's longitude.
        assertEquals(2, line.size());
        assertEquals(39.9087, line.get(0).latitude, 1e-9);
        assertEquals(store.longitude, line.get(1).longitude, 1e-9);
        // about 5.8 km: 12 minutes by car
        assertTrue(text(route, R.id.tvTexiTime), text(route, R.id.tvTexiTime).matches("1[0-9]分钟"));
        assertFalse(route.loadingDialog.isShowing());

        route.findViewById(R.id.rlRouteBus).performClick();
        settle();
        assertTrue(text(route, R.id.tvBusTime), text(route, R.id.tvBusTime).matches("1[0-9]分钟"));
        route.findViewById(R.id.rlRouteWalk).performClick();
        settle();
        // Walking takes over an hour, shown as hours plus minutes.
        assertTrue(text(route, R.id.tvWalkTime), text(route, R.id.tvWalkTime).matches("1小时[0-9]+分"));
        // One marker for the start and one for the store.
        assertEquals(2, markers(route).size());

        // no navigation app
        tapStoreWindow(route);
        assertEquals("没有找到支持导航应用", ShadowToast.getTextOfLatestToast());

        // Once an app answers the BaiduMap package, the tap opens a sheet of navigation choices.
        install("com.baidu.BaiduMap", new Intent().setPackage("com.baidu.BaiduMap"));
        tapStoreWindow(route);
        Dialog sheet = ShadowDialog.getLatestDialog();
        clickListItem(sheet, "使用百度地图导航");
        Intent navigation = shadowOf(route).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", navigation.getPackage());
        // The URI carries the set location as origin, the store's address and coordinates as
        // destination, and walking, the last mode chosen.
        assertTrue(navigation.getDataString(), navigation.getDataString().startsWith(
                "baidumap://map/direction?origin=name:我的位置|latlng:39.9087,116.3975&destination=name:北京市朝阳区建国门外大街1号|latlng:39.9135,116.465&mode=walking"));
    }

    private static List<Marker> markers(RoutePlanActivity route) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : route.baiduMap.getOverlays()) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    @Test
    public void routeResultsWithoutARouteOrFixAreTold() {
        RoutePlanActivity route = openFromStore("S001");

        // the search answers without a line
        route.loadingDialog.show();
        DrivingRouteResult none = new DrivingRouteResult();
        // No error yet no route lines still yields the no-route toast.
        none.error = SearchResult.ERRORNO.NO_ERROR;
        route.onGetDrivingRouteResult(none);
        assertEquals("无可用路线", ShadowToast.getTextOfLatestToast());
        assertFalse(route.loadingDialog.isShowing());

        route.loadingDialog.show();
        DrivingRouteResult notFound = new DrivingRouteResult();
        notFound.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        route.onGetDrivingRouteResult(notFound);
        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
        assertFalse(route.loadingDialog.isShowing());

        // no fix: nothing is planned
        LocationClient.setLocation(null);
        RoutePlanActivity noFix = openFromStore("S001");
        // Without a location the screen toasts and plans nothing: no line, no loading dialog, no
        // markers.
        assertEquals("未获取到您的位置", ShadowToast.getTextOfLatestToast());
        assertNull(routeLine(noFix));
        assertFalse(noFix.loadingDialog.isShowing());
        assertEquals(Arrays.asList(), markers(noFix));
    }

    @Test
    public void closingTheScreenWhileLocatingStopsTheClient() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoutePlanActivity.class)
                .putExtra("com.draratro.store.china.INTENT_STORE_ID", "S001");
        // Only create and start run, so the client is still locating when the screen is stopped
        // and destroyed.
        ActivityController<RoutePlanActivity> controller = Robolectric.buildActivity(RoutePlanActivity.class, intent).create().start();
        RoutePlanActivity route = controller.get();
        assertTrue(route.locationClient.isStarted());
        controller.stop().destroy();
        settle();
        // Stopping and destroying the screen must stop the client.
        assertFalse(route.locationClient.isStarted());
    }
}
