/*
 * Tests the AIDL helper that other apps bind to through an action. bind() first checks that the
 * manifest resolves that action to AppHelperService, then calls onBind directly and wraps the
 * binder with IAppHelper.Stub.asInterface, so calls run in this process. openLink either starts
 * MainActivity with the link map, which MainActivity then routes to the product, or returns false
 * and starts nothing.
 */
package com.draratro.store.china.service;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import com.draratro.store.china.IAppHelper;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.ui.activity.MainActivity;
import com.draratro.store.china.ui.activity.product.ProductActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHelperServiceTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private IAppHelper bind() {
        Intent bindIntent = new Intent("com.draratro.store.china.action.APP_HELPER")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // the manifest lets another app find the service by its action
        assertEquals(AppHelperService.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveService(bindIntent, 0).serviceInfo.name);
        // No real binding takes place: the service is created and onBind is called with the same
        // intent a client would use.
        IBinder binder = Robolectric.buildService(AppHelperService.class, bindIntent).create().get().onBind(bindIntent);
        return IAppHelper.Stub.asInterface(binder);
    }

    @Test
    public void openLinkOpensProductThroughMainActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String link = "https://www.shop.example/product/80000001";
        // A true result means the map was accepted and an activity was started.
        assertTrue(bind().openLink("{\"link_type\":\"4\",\"link\":\"" + link + "\"}"));

        Intent toMain = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The activity is started from a service context with no task of its own, and Android
        // needs FLAG_ACTIVITY_NEW_TASK to do that.
        assertTrue((toMain.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The parsed map travels as a HashMap extra, keyed by the HashMap class name.
        assertEquals(link, ((HashMap) toMain.getSerializableExtra(HashMap.class.getName())).get("link"));

        // location was allowed before, so the main screen asks for nothing
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // MainActivity reads the HashMap extra and starts ProductActivity with the same link.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(link, product.getStringExtra("com.draratro.store.china.INTENT_PRODUCT_LINK"));
    }

    @Test
    public void openLinkRefusesBadMaps() throws Exception {
        IAppHelper helper = bind();
        // Text that is not JSON and a null string are both refused.
        assertFalse(helper.openLink("not a map"));
        assertFalse(helper.openLink(null));
        // An empty map has no link type, and type 99 is not one the helper routes.
        assertFalse(helper.openLink("{}"));
        assertFalse(helper.openLink("{\"link_type\":\"99\",\"link\":\"x\"}"));
        // a product link without its target
        assertFalse(helper.openLink("{\"link_type\":\"4\"}"));
        // None of the refused calls started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
