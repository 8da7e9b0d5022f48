/*
 * Reads and writes the app's stored settings in the private preferences file "app_config" and
 * holds the launch configuration AppInit. The configuration is kept twice: as JSON in the
 * preferences and as a parsed object in the single instance. setCacheData writes both, and
 * getAppInit fills the object from the JSON on first use. loadAppInit either returns what is kept
 * or fetches it from the server and stores it through setCacheData. The user id comes from
 * AppSession's login info, not from these preferences.
 */
package com.draratro.store.china.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.draratro.store.china.bean.launch.AppInit;
import com.draratro.store.china.biz.base.BaseBiz;
import com.draratro.store.china.lib.network.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.GET;
import rx.Observable;
import rx.functions.Action1;

/**
 * Stored settings of the app (first launch, push, user name, BP type) and the launch
 * configuration AppInit, loaded from the server and kept.
 */
public class AppConfig {
    private static final String PREFS = "app_config";
    private static final String KEY_FIRST_LAUNCH = "first_launch_";
    private static final String KEY_PUSH_ENABLED = "push_enabled";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_BP_TYPE = "bp_type";
    private static final String KEY_APP_INIT = "app_init";

    /**
     * Created on the first getInstance call; it holds only the parsed AppInit, and every other
     * value lives in the preferences.
     */
    private static AppConfig instance;
    private AppInit appInit;

    /**
     * The launch configuration service.
     */
    public interface AppInitApi {
        @GET("mobile_app/app_init.json")
        Observable<AppInit> getAppInit();
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return SonyApp.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static int versionCode() {
        try {
            return SonyApp.get().getPackageManager().getPackageInfo(SonyApp.get().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // With no package info the code is 0, so the first-launch key becomes
            // "first_launch_0".
            return 0;
        }
    }

    /**
     * True until the feature guide of this version has been passed (so again after an upgrade).
     */
    public static boolean isFirstLaunch() {
        // The key carries the version code, e.g. "first_launch_42" for code 42, so each new
        // version starts with no entry and reads the default true.
        return prefs().getBoolean(KEY_FIRST_LAUNCH + versionCode(), true);
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        prefs().edit().putBoolean(KEY_FIRST_LAUNCH + versionCode(), firstLaunch).apply();
    }

    public static boolean isPushEnabled() {
        // Push counts as enabled until it is set otherwise.
        return prefs().getBoolean(KEY_PUSH_ENABLED, true);
    }

    public static void setPushEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_PUSH_ENABLED, enabled).apply();
    }

    public static String getUserName() {
        return prefs().getString(KEY_USER_NAME, null);
    }

    public static void setUserName(String userName) {
        prefs().edit().putString(KEY_USER_NAME, userName).apply();
    }

    public static String getBpType() {
        return prefs().getString(KEY_BP_TYPE, null);
    }

    public static void setBpType(String bpType) {
        prefs().edit().putString(KEY_BP_TYPE, bpType).apply();
    }

    /**
     * The logged-in user's customerID from the session's login info, "" when logged out.
     */
    public static String getUserId() {
        String loginInfo = AppSession.getLoginInfo();
        if (loginInfo == null || loginInfo.length() == 0) {
            return "";
        }
        try {
            // Malformed JSON and a missing customerID both give "".
            return new JSONObject(loginInfo).optString("customerID", "");
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Stores the cached launch configuration JSON; null clears it, so the next load asks the
     * server again.
     */
    public static void setCacheData(String appInitJson) {
        if (appInitJson == null) {
            prefs().edit().remove(KEY_APP_INIT).apply();
            getInstance().appInit = null;
        } else {
            prefs().edit().putString(KEY_APP_INIT, appInitJson).apply();
            // The parsed object replaces the kept one at once, so getAppInit sees the new value
            // without reading the preferences.
            getInstance().appInit = new Gson().fromJson(appInitJson, AppInit.class);
        }
    }

    /**
     * The kept launch configuration, or null before it was first loaded.
     */
    public AppInit getAppInit() {
        // Parses the stored JSON only while nothing is held in memory; later calls return the held
        // object.
        if (appInit == null) {
            String json = prefs().getString(KEY_APP_INIT, null);
            if (json != null) {
                appInit = new Gson().fromJson(json, AppInit.class);
            }
        }
        return appInit;
    }

    /**
     * Emits the launch configuration: the kept one unless refresh is set or none is kept, else
     * the server's, which is then kept.
     */
    @SuppressWarnings("unchecked")
    public Observable<AppInit> loadAppInit(boolean refresh) {
        AppInit kept = getAppInit();
        // Without refresh, a kept configuration is emitted at once and no request is made.
        if (!refresh && kept != null) {
            return Observable.just(kept);
        }
        Observable<AppInit> request = new BaseBiz(SonyApp.get()).getRxGsonApi(AppInitApi.class).getAppInit()
                .doOnNext(new Action1<AppInit>() {
                    @Override
                    public void call(AppInit loaded) {
                        // Each loaded configuration is turned back into JSON and passed to
                        // setCacheData, which writes the preferences and re-parses it into the
                        // held object.
                        if (loaded != null) {
                            setCacheData(new Gson().toJson(loaded));
                        }
                    }
                });
        return request.compose(RequestHelper.DEFAULT_TRANSFORMER);
    }
}
