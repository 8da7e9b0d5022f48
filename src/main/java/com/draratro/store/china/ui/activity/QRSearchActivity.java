package com.draratro.store.china.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.journeyapps.barcodescanner.Size;
import com.draratro.store.china.R;
import com.draratro.store.china.analytics.Tracker;
import com.draratro.store.china.base.rx.PermissionSubscriber;
import com.draratro.store.china.lib.network.PermissionRequestCode;
import com.draratro.store.china.lib.util.DensityUtil;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.ui.activity.web.page.WebLinkOpener;
import com.draratro.store.china.ui.activity.web.page.WebPageBuilder;
import com.draratro.store.china.ui.widget.FreeArrowView;
import com.draratro.store.china.ui.widget.VerticalSeekBar;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * Scanner screen: a decoded URL opens either a web page or MainActivity, then this screen
 * finishes; anything else shows a toast and the screen stays open.
 */
public class QRSearchActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener,
                                                              CompoundBarcodeView.a_2,
                                                              CompoundBarcodeView.c,
                                                              CaptureManager.a_2 {

    private CaptureManager      captureManager;
    private CompoundBarcodeView barcodeView;
    VerticalSeekBar zoomBar;
    CheckBox flashSwitch;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);

        FreeArrowView goBackIcon = (FreeArrowView)findViewById(R.id.goBackIcon);
        goBackIcon.setArrowColor(Color.WHITE);
        titleTv.setTextColor(Color.WHITE);

        barcodeView = (CompoundBarcodeView)findViewById(R.id.zxing_barcode_scanner);
        // Square framing area at 70% of screen width, e.g. 1080 px gives 756 x 756; integer
        // division drops any fraction.
        int width = DensityUtil.screenWidth * 7 / 10;
        barcodeView.getBarcodeView().setFramingRectSize(new Size(width, width));

        zoomBar = (VerticalSeekBar)findViewById(R.id.scanZoomBar);
        flashSwitch = (CheckBox)findViewById(R.id.scanFlashSwitch);
        barcodeView.setZoomChangedListener(this);
        barcodeView.setTorchListener(this);

        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.a(this);

        flashSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Toggles by what barcodeView.d() reports, not by the checkbox's own checked
                // state.
                if (barcodeView.d()) {
                    barcodeView.e();
                } else {
                    barcodeView.c();
                }
            }
        });
        // Stays hidden; its max is set only once the camera reports a non-zero max zoom.
        zoomBar.setVisibility(View.GONE);

        zoomBar.setOnSeekBarChangeListener(this);

        // poll a few times until the camera reports its max zoom
        Observable.a(1L, TimeUnit.SECONDS)
                  .b(3)
                  .a(PermissionRequestCode.schedulerTransformer)
                  .b(new PermissionSubscriber() {
                      @Override
                      public void onNext(final Object o) {
                          updateMaxZoom((Long)o);
                      }

                      public void updateMaxZoom(final Long aLong) {
                          // Zero means no zoom range is known yet; polling stops at the first
                          // non-zero value.
                          if (barcodeView.getMaxZoom() != 0) {
                              zoomBar.setMax(barcodeView.getMaxZoom());
                              this.unsubscribe();
                          }
                      }
                  });

        flashSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

            }
        });
        Tracker.trackQrScanPage();
    }

    /**
     * The capture manager is driven from onResume, onPause, onDestroy and onSaveInstanceState so
     * it follows this activity's lifecycle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        captureManager.c();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.d();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.e();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The barcode view sees keys first; only keys it does not consume reach the default
        // handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void a(final IntentResult intentResult) {
        // Nothing decoded: show a toast and keep this screen open.
        if (intentResult.getContents() == null) {
            barcodeView.b();
            ToastUtils.show((CharSequence)getString(R.string.qrsearch_unrecognizable));
        } else {
            String content = intentResult.getContents();
            // Only URLs are tracked and followed; other text is echoed after the unrecognizable
            // prefix.
            if (StringUtils.isUrl(content)) {
                Tracker.trackQrScan(content);
                Uri data = Uri.parse(content);
                if (data != null) {
                    String link_type = data.getQueryParameter("link_type");
                    String command_type = data.getQueryParameter("command_type");
                    // Without link_type and command_type the link is a plain web page; with
                    // either, the URI goes to MainActivity as intent data. Every path finishes so
                    // back does not return here.
                    if (link_type == null && command_type == null) {
                        /// web qrcode
                        WebPageBuilder builder = new WebLinkOpener(content);
                        builder.open(this);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(this, MainActivity.class);
                        intent.setData(data);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    /// web qrcode
                    WebPageBuilder builder = new WebLinkOpener(content);
                    builder.open(this);
                    finish();
                }
            } else {
                barcodeView.b();
                ToastUtils.show((CharSequence)(getString(R.string.qrsearch_unrecognizable_sp) + content));

            }
        }
    }

    @Override
    public void a(final int maxZoom) {
    }

    @Override
    public void a() {
        // setChecked does not fire the click listener, so updating the box here does not toggle
        // the flash again.
        flashSwitch.setChecked(true);
    }

    @Override
    public void b() {
        flashSwitch.setChecked(false);
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Progress is the zoom level itself, so the bar's 0..max range matches the camera once max
        // has been set.
        barcodeView.setZoom(progress);
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }

}
