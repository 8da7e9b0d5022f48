/*
 * Scans barcodes with an embedded camera view and routes each decoded text without leaving the
 * scanner until something opens. ResultCaptureManager is built in onCreate and follows the
 * activity's lifecycle calls. Each result goes to onResult instead of being returned as an
 * activity result. onResult either resumes scanning with a toast, or opens a web page or
 * MainActivity and finishes. The torch state reported by the barcode view is kept in torchOn and
 * mirrored onto the flash checkbox, whose click handler reads it to toggle the torch.
 */
package com.draratro.store.china.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.Size;
import com.draratro.store.china.R;
import com.draratro.store.china.analytics.Tracker;
import com.draratro.store.china.lib.util.DensityUtil;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.ui.activity.web.info.WebPageBuilder;
import com.draratro.store.china.ui.widget.FreeArrowView;
import com.draratro.store.china.ui.widget.VerticalSeekBar;

public class QRSearchActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener,
                                                              DecoratedBarcodeView.TorchListener,
                                                              ResultCaptureManager.OnResultListener {

    private ResultCaptureManager captureManager;
    private CompoundBarcodeView barcodeView;
    VerticalSeekBar zoomBar;
    CheckBox flashSwitch;
    /**
     * Written only by onTorchOn and onTorchOff, so it follows the torch as the barcode view
     * reports it; false until the first callback.
     */
    boolean torchOn;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);

        FreeArrowView goBackIcon = (FreeArrowView)findViewById(R.id.goBackIcon);
        goBackIcon.setArrowColor(Color.WHITE);
        titleView.setTextColor(Color.WHITE);

        barcodeView = (CompoundBarcodeView)findViewById(R.id.zxing_barcode_scanner);
        // The scan frame is a square 70% of the screen width, e.g. 1080 px gives 1080 * 7 / 10 =
        // 756 px; multiplying first keeps the integer division from truncating 7 / 10 to 0.
        int width = DensityUtil.screenWidth * 7 / 10;
        barcodeView.getBarcodeView().setFramingRectSize(new Size(width, width));

        zoomBar = (VerticalSeekBar)findViewById(R.id.scanZoomBar);
        flashSwitch = (CheckBox)findViewById(R.id.scanFlashSwitch);
        barcodeView.setTorchListener(this);

        captureManager = new ResultCaptureManager(this, barcodeView);
        // Scanning options from the launching intent and saved state are applied before
        // setOnResultListener, which starts decoding.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        // From here each decoded code arrives in onResult.
        captureManager.setOnResultListener(this);

        flashSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Toggles by what the torch callbacks reported, not by the checkbox's own checked
                // state.
                if (torchOn) {
                    barcodeView.setTorchOff();
                } else {
                    barcodeView.setTorchOn();
                }
            }
        });
        // Stays hidden: zxing-android-embedded 3.5.0 has no zoom control.
        zoomBar.setVisibility(View.GONE);

        zoomBar.setOnSeekBarChangeListener(this);

        // Checked changes, including those made by onTorchOn and onTorchOff, do nothing here; the
        // torch is driven by the click listener above.
        flashSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

            }
        });
        Tracker.trackQrScanPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The capture manager gets each lifecycle step so the camera runs only while the activity
        // is resumed.
        captureManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets initializeFromIntent restore the capture state from savedInstanceState after
        // recreation.
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The barcode view gets each key first; only keys it does not consume reach the default
        // handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResult(final IntentResult intentResult) {
        // No text was decoded, so scanning restarts and the user is told the code was
        // unrecognizable.
        if (intentResult.getContents() == null) {
            captureManager.resumeScan();
            ToastUtils.show(getString(R.string.qrsearch_unrecognizable));
        } else {
            String content = intentResult.getContents();
            // Only URLs are routed; any other text is shown after a message and scanning restarts.
            if (StringUtils.isUrl(content)) {
                Tracker.trackQrScan(content);
                Uri data = Uri.parse(content);
                if (data != null) {
                    String link_type = data.getQueryParameter("link_type");
                    String command_type = data.getQueryParameter("command_type");
                    // A URL with neither a link_type nor a command_type query parameter opens as a
                    // web page; if either is present the whole URI goes to MainActivity as intent
                    // data.
                    if (link_type == null && command_type == null) {
                        /// web qrcode
                        WebPageBuilder builder = new WebPageBuilder(content);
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
                    WebPageBuilder builder = new WebPageBuilder(content);
                    builder.open(this);
                    finish();
                }
            } else {
                captureManager.resumeScan();
                ToastUtils.show(getString(R.string.qrsearch_unrecognizable_sp) + content);

            }
        }
    }

    @Override
    public void onTorchOn() {
        torchOn = true;
        // Keeps the checkbox matching the torch even when the torch changes without a tap on it.
        flashSwitch.setChecked(true);
    }

    @Override
    public void onTorchOff() {
        torchOn = false;
        flashSwitch.setChecked(false);
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // The bar stays hidden (see onCreate), so no zoom level reaches the camera.
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }

}

/**
 * A CaptureManager that hands each scan to a listener, the scanner staying open, instead of
 * returning it as the activity's result (the library's returnResult finishes the activity).
 */
class ResultCaptureManager extends CaptureManager {

    interface OnResultListener {
        void onResult(IntentResult intentResult);
    }

    /**
     * Kept so resumeScan can restart the preview.
     */
    private final DecoratedBarcodeView barcodeView;
    private OnResultListener onResultListener;

    ResultCaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        super(activity, barcodeView);
        this.barcodeView = barcodeView;
    }

    /**
     * Sets the listener and starts decoding.
     */
    void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
        // Decoding starts only here, so a listener is always set before returnResult can run.
        decode();
    }

    /**
     * Scans again after a result (the library pauses the camera on each result).
     */
    void resumeScan() {
        barcodeView.resume();
        decode();
    }

    @Override
    protected void returnResult(BarcodeResult rawResult) {
        // Builds the intent the library would return and parses it back with the request code and
        // RESULT_OK that parseActivityResult accepts, so the listener gets the same IntentResult a
        // caller of onActivityResult would.
        IntentResult result = IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                resultIntent(rawResult, null));
        onResultListener.onResult(result);
    }
}
