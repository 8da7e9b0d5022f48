/*
 * Launch screen that checks the app with StoreInfo, then either hands control straight to goToMain
 * when a MainActivity is already on AppActivityStack, or shows its layout and lets InitPresenter
 * drive startup from onStart. goToMain marks the app launched, records lifecycle data and asks for
 * fine location, and reaches navigateNext only after that permission request completes. If the
 * permission is granted and the activity has not stopped, a Baidu LocationClient takes one fix,
 * reports it to Adobe Analytics and stops itself. onDestroy tears down the presenter and any
 * location client still running.
 */
package com.draratro.store.china.ui.activity.init;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.draratro.store.china.R;
import com.draratro.store.china.rx.subscriber.PermissionSubscriber;
import com.draratro.store.china.app.AppActivityStack;
import com.draratro.store.china.app.AppConfig;
import com.draratro.store.china.app.SonyApp;
import com.draratro.store.china.app.StoreInfo;
import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.lib.util.JsonUtils;
import com.draratro.store.china.lib.network.PermissionRequestCode;
import com.draratro.store.china.ui.activity.BaseActivity;
import com.draratro.store.china.ui.activity.GuideActivity;
import com.draratro.store.china.ui.activity.MainActivity;
import com.draratro.store.china.ui.permission.PermissionUtils;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.HashMap;

public class FirstActivity extends BaseActivity {
    private LocationClient locationClient;
    private InitPresenter initPresenter;
    private LocationReceiver locationListener;
    /**
     * Set in onStop and checked when the permission request completes, so location is not started
     * once the activity has stopped.
     */
    private boolean stopped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Startup aborts with an unchecked exception when StoreInfo rejects this app, before any
        // intent data is read.
        if (!StoreInfo.validate(this)) {
            throw new RuntimeException("Illegal app!");
        }


        Intent intent = getIntent();
        final String title = intent.getStringExtra("title");
        final String summary = intent.getStringExtra("summary");
        final String extraMap = intent.getStringExtra("extraMap");
        LogUtil.debug("title:" + title + "\nsummary:" + summary + "\nextraMap:" + extraMap);

        // When a MainActivity is already in the stack, the layout and presenter are skipped;
        // initPresenter stays null, which onStart and onDestroy both check for.
        for (Activity activity : AppActivityStack.getInstance().getActivities()) {
            if (activity instanceof MainActivity) {
                goToMain();
                return;
            }
        }

        setContentView(R.layout.activity_first);
        // The boolean tells the presenter whether the launch intent carried an extraMap extra.
        initPresenter = new InitPresenter(this, extraMap != null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (initPresenter != null) {
            initPresenter.start();
        }
    }


    @Override
    protected void onStop() {
        stopped = true;

        super.onStop();
    }

    void goToMain() {
        SonyApp.get().setLaunched(true);

        Config.collectLifecycleData();

        // Navigation happens from the permission callback, not here.
        requestLocationPermission();
    }

    void navigateNext() {

        if (AppConfig.isFirstLaunch()) {
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_left_scale_in, R.anim.activity_left_out);
        } else {
            // The launching intent is reused and retargeted to MainActivity, so title, summary,
            // extraMap and any other original extras travel along with the ones added below.
            Intent intent = getIntent();

            final String extraMap = intent.getStringExtra("extraMap");

            if (extraMap != null) {
                // extraMap is JSON for a string-to-string map, e.g. {"k":"v"} becomes {k=v} and is
                // attached under HashMap's class name as key; when parsing yields null, no map
                // extra is added.
                HashMap<String, String> map = JsonUtils.fromJson(extraMap, new TypeToken<HashMap<String, String>>() {}.getType(), null);
                if (map != null) {
                    intent.putExtra(HashMap.class.getName(), map);
                }
            }

            intent.putExtra("firstActivity", "yes");
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_left_scale_in, R.anim.activity_left_out);
        }

        // Both branches finish this activity so it is not left behind the next screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (initPresenter != null) {
            initPresenter.destroy();
        }

        // locationClient is set only when startLocation ran; stopping here covers the case where
        // no fix arrived before destruction.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
    }

    private void requestLocationPermission() {

        RxPermissions.getInstance(this)
                .requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                .compose(PermissionRequestCode.DEFAULT_TRANSFORMER)
                .subscribe(new PermissionSubscriber() {

                    @Override
                    public void onNext(Object o) {

                        Permission permission = (Permission) o;

                        onPermission(permission);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        // Permission is rechecked directly because onPermission ignores the
                        // emitted results; navigateNext runs whether or not it was granted.
                        if (ActivityCompat.checkSelfPermission(FirstActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            if (!stopped) {
                                startLocation();
                            }
                        } else {
                            PermissionUtils.showPermissionDenied(FirstActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                        }

                        navigateNext();
                    }

                    public void onPermission(Permission permission) {

                    }
                });
    }

    private void startLocation() {
        locationListener = new LocationReceiver();
        locationClient = new LocationClient(this);

        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);  // 设置是否使用gps

        option.setCoorType("bd09ll");  // 设置坐标类型

        option.setScanSpan(1000);  // 设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位

        option.setIsNeedAddress(true);  // 返回的定位结果包含地址信息

        locationClient.setLocOption(option);

        locationClient.start();
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            if (bdLocation != null) {
                Location location = new Location("location");
                location.setLatitude(bdLocation.getLatitude());
                location.setLongitude(bdLocation.getLongitude());

                LogUtil.debug("trackinfo", "<" + location.getLongitude() + "," + location.getLatitude() + ">");

                Analytics.trackLocation(location, null);

                // Stopping after the first non-null result turns the 1000 ms periodic scan into a
                // single fix.
                locationClient.unRegisterLocationListener(locationListener);
                locationClient.stop();

            }

        }
    }
}
