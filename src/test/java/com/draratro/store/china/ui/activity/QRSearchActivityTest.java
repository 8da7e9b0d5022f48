package com.draratro.store.china.ui.activity;

import android.content.Intent;
import android.os.Looper;

import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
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

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QRSearchActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /** Hands a decoded text to the scanner as its decoder would. */
    static void scan(QRSearchActivity activity, String text) {
        BarcodeView view = ((DecoratedBarcodeView) activity.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
        BarcodeCallback callback = ReflectionHelpers.getField(view, "callback");
        callback.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void probe() {
        // no beep: playing it needs java.io opened to Robolectric's file descriptor shadow
        Intent intent = new Intent().putExtra(Intents.Scan.BEEP_ENABLED, false);
        QRSearchActivity activity = Robolectric.buildActivity(QRSearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        scan(activity, "hello");
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " finishing " + activity.isFinishing());
        scan(activity, "https://www.shop.example/campaign/qr");
        System.out.println("NEXT " + shadowOf(activity).getNextStartedActivity() + " finishing " + activity.isFinishing());
    }
}
