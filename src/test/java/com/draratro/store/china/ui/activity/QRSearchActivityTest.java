/*
 * Robolectric tests drive the QR scan screen without a camera, handing it decoded texts the way
 * its decoder would. open builds the activity with beeping off and drains the main looper, and
 * scan pulls the barcode view's callback by reflection and feeds it a QR result. Each test then
 * reads the next started activity, the latest toast and the finishing flag to see where a scanned
 * text leads. The ShopServerRule field supplies the shop server the screen works against.
 */
package com.draratro.store.china.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.ui.activity.web.BaseWebActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QRSearchActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private static QRSearchActivity open() {
        // no beep: playing it needs java.io opened to Robolectric's file descriptor shadow
        Intent intent = new Intent().putExtra(Intents.Scan.BEEP_ENABLED, false);
        // setup() takes the activity through create, start and resume; the idle that follows runs
        // main-thread work posted during startup, so the scanner is in place before scan is
        // called.
        QRSearchActivity activity = Robolectric.buildActivity(QRSearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Hands a decoded text to the scanner as its decoder does. */
    private static void scan(QRSearchActivity activity, String text) {
        BarcodeView view = ((DecoratedBarcodeView) activity.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
        // The callback is a private field of the barcode view read by its name, so renaming that
        // field in the scanner library breaks this helper.
        BarcodeCallback callback = ReflectionHelpers.getField(view, "callback");
        callback.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scannedWebAddressOpensAsWebPage() {
        QRSearchActivity activity = open();
        scan(activity, "https://www.shop.example/campaign/qr");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), next.getComponent().getClassName());
        // After handing the address to the web page, the scan screen finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanRules() {
        // text that is no address: a toast, and the scanner scans on
        QRSearchActivity activity = open();
        scan(activity, "hello");
        assertEquals("无法识别的内容：hello", ShadowToast.getTextOfLatestToast());
        // Unrecognised text leaves this activity running, which is why the same instance can take
        // the second scan below.
        assertFalse(activity.isFinishing());
        // an app link goes to the main screen as its data
        scan(activity, "https://www.shop.example/app?link_type=4&link=https://www.shop.example/product/80000001");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The query of the scanned app link survives into the intent data, so link_type stays 4.
        assertEquals("4", next.getData().getQueryParameter("link_type"));
        assertTrue(activity.isFinishing());

        // the torch switch follows the torch
        activity = open();
        CheckBox flash = (CheckBox) activity.findViewById(R.id.scanFlashSwitch);
        flash.performClick();
        assertTrue(flash.isChecked());
        flash.performClick();
        assertFalse(flash.isChecked());
    }
}
