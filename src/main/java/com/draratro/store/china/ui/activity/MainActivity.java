/*
 * Main tabbed screen. Four fragments (home, category, cart, member) share one container and are
 * only added, shown or hidden, keyed by their class names as fragment tags. selectTab is the
 * single entry point for switching, driven by tab clicks, CategoryEvent on RxBus, intent extras,
 * login results and onStart. handleIntent opens deep links through LinkRouter, including URLs with
 * a marked block that stripAdParams removes, then selects the tab the intent asks for and may show
 * the splash dialog. Each start also requests location permission and takes a one-shot fix, which
 * is stored in AppSession and sent to analytics.
 */
package com.draratro.store.china.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArraySet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.draratro.store.china.R;
import com.draratro.store.china.app.AppSession;
import com.draratro.store.china.app.SonyApp;
import com.draratro.store.china.data.remote.BaseSubscriber;
import com.draratro.store.china.biz.splash.SplashManager;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.event.BaseEvent;
import com.draratro.store.china.event.CardEvent;
import com.draratro.store.china.event.CategoryEvent;
import com.draratro.store.china.event.LoginEvent;
import com.draratro.store.china.event.RxBus;
import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.link.LinkParams;
import com.draratro.store.china.link.LinkRouter;
import com.draratro.store.china.analytics.Tracker;
import com.draratro.store.china.ui.permission.PermissionUtils;
import com.draratro.store.china.ui.fragment.SplashFragment;
import com.draratro.store.china.ui.fragment.main.CategoryFragment;
import com.draratro.store.china.ui.fragment.main.HomeFragment;
import com.draratro.store.china.ui.fragment.main.MemberFragment;
import com.draratro.store.china.ui.fragment.main.ShopCartFragment;
import com.draratro.store.china.ui.update.ApkDownloader;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 主页面
 */
@NBSInstrumented
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra holding a tab button id; handleIntent passes it to selectTab, and -1 when absent
     * selects nothing.
     */
    public static final String INTENT_FRAGMENT_INDICATOR = "com.draratro.store.china.INTENT_FRAGMENT_INDICATOR";
    /**
     * Class name of the visible tab fragment. It drives updateTabIcons and is saved across
     * recreation under "showFragmentTag".
     */
    String currentFragmentTag = null;
    private Fragment homeFragment;
    private Fragment categoryFragment;
    private Fragment shopCartFragment;
    private Fragment memberFragment;
    SplashFragment splashFragment;
    private ImageButton homeButton;
    private ImageButton categoryButton;
    private ImageButton shopCartButton;
    private ImageButton memberButton;
    private ImageButton moreButton;
    /**
     * Switches to the category tab on any CategoryEvent, whatever it carries; subscribed in
     * onCreate and unsubscribed in onDestroy.
     */
    BaseSubscriber<CategoryEvent> categoryEventSubscriber = new BaseSubscriber<CategoryEvent>() {
        @Override
        public void onNext(CategoryEvent categoryEvent) {
            handleCategoryEvent(categoryEvent);
        }

        public void handleCategoryEvent(CategoryEvent categoryEvent) {
            MainActivity.this.selectTab(R.id.btnCategory);
        }
    };
    /**
     * Tab id to select at the next onStart; 0 means none.
     */
    int pendingFragmentId;
    /**
     * Part of a deep link before "?", used as a key's value when that key is missing. It is a
     * field, so it keeps the last value set until a URL without "link=" updates it.
     */
    String linkIndex = "";
    /**
     * Set only in onStop and never reset in this class, so after the first stop a permission grant
     * stops location instead of starting it.
     */
    private boolean stopped = false;
    private LocationClient locationClient;
    private LocationReceiver locationReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because setContentView's bindBars reapplies
        // statusColor, which this call sets.
        applyStatusBarColor(Color.parseColor("#99000000"));
        setContentView(R.layout.activity_main);
        restoreState(savedInstanceState);
        // Selects home first, so handleIntent below can then switch to the tab the intent asks
        // for.
        initTabs();
        RxBus.toObservable(CategoryEvent.class).subscribe(categoryEventSubscriber);
        // Lifecycle data is collected only when the application object reports it has not launched
        // yet.
        if (!SonyApp.get().isLaunched()) {
            Config.collectLifecycleData();
        }
        handleIntent(getIntent());
        // Login events are debounced by 100 ms on the main thread, so a burst delivers only the
        // last one. The subscriber field, though declared further down, is already set because
        // field initializers run at construction.
        RxBus.toObservable(LoginEvent.class).debounce(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(loginEventSubscriber);
        new ApkDownloader(this).checkUpdate(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("showFragmentTag", currentFragmentTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        restoreState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    /**
     * A null bundle (fresh start) leaves the current tag unchanged.
     */
    void restoreState(Bundle restoreData) {
        if (restoreData != null) {
            currentFragmentTag = restoreData.getString("showFragmentTag", null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (categoryEventSubscriber == null) {
            RxBus.toObservable(CategoryEvent.class).subscribe(categoryEventSubscriber);
        }
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    void initTabs() {
        bindTabButtons();
        selectHome();
    }

    /**
     * The link comes from a serialized HashMap extra or from the data URI. URIs containing "&{{"
     * are parsed by hand into link and link_type. Any other case goes to LinkRouter with the extra
     * map or, failing that, a web link for the URI, which may be null. Also used for login results
     * from onActivityResult.
     */
    void handleIntent(Intent intent) {
        LogUtil.log("productType", "yes");
        HashMap link = (HashMap) intent.getSerializableExtra(HashMap.class.getName());
        Uri data = intent.getData();
        String deepLinkUrl = data == null ? null : data.toString();

        if (!StringUtils.isEmpty(deepLinkUrl) && deepLinkUrl.contains("&{{")) {
            LogUtil.debug("广告推广");
            if (data != null) {
                link = new HashMap<String, String>();
                String key;
                Set<String> keySet = new ArraySet<>();
                keySet.add("link");
                keySet.add("link_type");
                // Each key is extracted separately, starting again from the full stripped URL.
                for (Iterator it = keySet.iterator(); it.hasNext(); ) {
                    key = (String) it.next();
                    String urldata = stripAdParams(data.toString());

                    if (!urldata.contains("link=")) {
                        linkIndex = urldata.split("\\?")[0];
                        LogUtil.debug("indexLinker" + linkIndex);
                    }
                    // Keep only the query; the limit of 2 leaves any later "?" inside it.
                    if (urldata.contains("?")) {
                        urldata = urldata.split("\\?", 2)[1];
                    }
                    // Narrow to the first parameter named exactly key. Without "&", the whole
                    // query is tested as one parameter.
                    if (urldata.contains("&")) {
                        String[] strs = urldata.split("&");
                        for (String str : strs) {

                            if (str.split("=")[0].equals(key)) {
                                urldata = str;
                                break;
                            }
                        }
                    }

                    // Store the text after the first "=", where the limit of 2 keeps further "="
                    // inside the value. If the key or its value is missing, fall back to
                    // linkIndex.
                    if (urldata.split("=").length > 1 && urldata.contains(key + "=")) {
                        link.put(key, urldata.split("=", 2)[1]);
                    } else {
                        link.put(key, linkIndex);
                    }

                }


            }
            if (link != null) {
                LinkRouter.create(this, link).open();
            }
        } else {
            LogUtil.debug("广告推广-------");
            // Here the extra map wins; without it, the URI is opened as a web link.
            LinkRouter.create(this, link != null ? link : LinkParams.create(LinkParams.TYPE_WEB, deepLinkUrl)).open();
        }

        Config.trackAdobeDeepLink(data);

        // 根据Intent显示对应的Tab
        int fragmentId = intent.getIntExtra(INTENT_FRAGMENT_INDICATOR, -1);
        // -1 (no extra) matches no case in selectTab, so the current tab stays and only the icons
        // refresh.
        selectTab(fragmentId);
        // The splash check runs for every handled intent, including new intents and login results.
        if (SplashManager.getInstance().shouldShowSplash()) {
            showSplash();
        }
    }

    private String stripAdParams(String str) {
        if (str.contains("&{{") && str.contains("&}}")) {
            int beginIdx = str.indexOf("&{{") + "&{{".length();
            int endIdx = str.indexOf("&}}");
            String adParams = str.substring(beginIdx, endIdx);
            LogUtil.debug("str2------" + adParams);
            String withoutAdParams = str.replace(adParams, "");
            LogUtil.debug("strNew------" + withoutAdParams);
            String strippedUrl = withoutAdParams.replace("&{{&}}", "");
            // "?&" is collapsed only when the first "&"-segment holds the "?"; otherwise the
            // marker-free string is returned as it is.
            if (strippedUrl.split("&")[0].contains("?")) {
                LogUtil.debug("str==------" + strippedUrl.replace("?&", "?"));
                return strippedUrl.replace("?&", "?");
            } else {
                return withoutAdParams.replace("&{{&}}", "");
            }
        } else {
            return str;
        }
    }

    /**
     * 显示启动页
     */
    void showSplash() {
        // Reuses a splash the fragment manager already holds, e.g. after recreation; the dismiss
        // listener is attached only to a newly created instance.
        splashFragment = (SplashFragment)getSupportFragmentManager()
                .findFragmentByTag(SplashFragment.class.getName());
        if (splashFragment == null) {
            splashFragment = new SplashFragment();
            splashFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Tells the home tab the splash is gone, but only once home has been looked up
                    // by selectTab.
                    if (homeFragment != null) {
                        ((HomeFragment)homeFragment).onSplashDismissed();
                    }
                }
            });
        }
        // A splash already on screen is refreshed instead of being shown a second time.
        if (splashFragment.isAdded() && !splashFragment.isHidden()) {
            splashFragment.refresh();
        }
        else {
            splashFragment.show(getSupportFragmentManager(), SplashFragment.class.getName());
        }
    }

    public boolean isSplashShow() {
        return splashFragment != null && splashFragment.isAdded() && !splashFragment.isHidden();
    }

    private void selectHome() {
        selectTab(R.id.btnHome);
    }

    /**
     * Must run before any selectTab, because updateTabIcons uses these buttons.
     */
    private void bindTabButtons() {
        homeButton = (ImageButton)findViewById(R.id.btnHome);
        categoryButton = (ImageButton)findViewById(R.id.btnCategory);
        shopCartButton = (ImageButton)findViewById(R.id.btnShopCart);
        memberButton = (ImageButton)findViewById(R.id.btnMember);
        moreButton = (ImageButton)findViewById(R.id.btnMore);
        homeButton.setOnClickListener(this);
        categoryButton.setOnClickListener(this);
        shopCartButton.setOnClickListener(this);
        memberButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Every button click, including re-clicking the current tab and More, first posts a
        // cart-changed event.
        CardEvent cardEvent = new CardEvent(CardEvent.TYPE_CART_CHANGED);
        RxBus.post(cardEvent);
        selectTab(view.getId());
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 显示指定Tab
     */
    void selectTab(int id) {
        // Each fragment is looked up by its class-name tag before one is created, so an instance
        // restored by the fragment manager is reused rather than added twice. Cart and member need
        // a logged-in user; otherwise LoginActivity is started for result and no tab changes. More
        // opens SettingActivity, and any other id leaves target null.
        Fragment target = null;
        switch (id) {
            case R.id.btnHome:
                homeFragment = getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }
                target = homeFragment;
                break;
            case R.id.btnCategory:
                categoryFragment = getSupportFragmentManager().findFragmentByTag(CategoryFragment.class.getName());
                if (categoryFragment == null) {
                    categoryFragment = new CategoryFragment();
                }
                target = categoryFragment;
                Tracker.trackCategoryTab();
                break;
            case R.id.btnShopCart:
                if (UserManager.getInstance().isLoggedIn()) {
                    shopCartFragment = getSupportFragmentManager().findFragmentByTag(ShopCartFragment.class.getName());
                    if (shopCartFragment == null) {
                        shopCartFragment = new ShopCartFragment();
                    }
                    target = shopCartFragment;
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    // The login result Intent goes to handleIntent; if it carries this id back,
                    // the cart tab is selected then.
                    intent.putExtra(INTENT_FRAGMENT_INDICATOR, R.id.btnShopCart);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.btnMember:
                if (UserManager.getInstance().isLoggedIn()) {
                    memberFragment = getSupportFragmentManager().findFragmentByTag(MemberFragment.class.getName());
                    if (memberFragment == null) {
                        memberFragment = new MemberFragment();
                    }
                    target = memberFragment;
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    // For member, a TYPE_MEMBER link map is passed instead, so a returned Intent
                    // carrying it is routed by LinkRouter.
                    HashMap<String, String> extra = LinkParams.create(LinkParams.TYPE_MEMBER, null);
                    intent.putExtra(HashMap.class.getName(), extra);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.btnMore:
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;
        }

        // Hide the others first, then show or add the target. commitAllowingStateLoss lets this
        // run after onSaveInstanceState, e.g. from onActivityResult, without throwing, though the
        // change may then not be saved.
        if (target != null) {
            hideOtherFragments(target);
            if (target.isAdded()) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .show(target)
                        .commitAllowingStateLoss();
            } else {
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.flIndex, target, target.getClass().getName())
                        .commitAllowingStateLoss();
                // added now, so that a tab chosen next (the intent's, in onCreate) finds it to hide
                getSupportFragmentManager().executePendingTransactions();
            }

            currentFragmentTag = target.getClass().getName();

        }
        // With nothing chosen yet, e.g. a first call with -1, the home icon is shown as selected.
        if (currentFragmentTag == null) {
            currentFragmentTag = HomeFragment.class.getName();
        }
        updateTabIcons();
    }

    /**
     * Compares classes, not instances, and hides each match in its own transaction; a fragment
     * never added has no tag entry and is skipped.
     */
    void hideOtherFragments(Fragment fragment) {
        Class<?>[] fragmentClasses = new Class<?>[]{
                HomeFragment.class,
                CategoryFragment.class,
                ShopCartFragment.class,
                MemberFragment.class
        };
        for (Class<?> fragmentClass : fragmentClasses) {
            Fragment existingFragment = getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
            if (existingFragment != null && !existingFragment.getClass().equals(fragment.getClass())) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .hide(existingFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Each button shows its "set" drawable only for the current tab; More has no selected state
     * and is never changed here.
     */
    private void updateTabIcons() {
        homeButton.setImageDrawable(getResources().getDrawable(
                HomeFragment.class.getName().equals(currentFragmentTag) ? R.drawable.app_bottom_homeset : R.drawable.app_bottom_home
        ));
        categoryButton.setImageDrawable(getResources().getDrawable(
                CategoryFragment.class.getName().equals(currentFragmentTag) ? R.drawable.app_bottom_projectset : R.drawable.app_bottom_project
        ));
        shopCartButton.setImageDrawable(getResources().getDrawable(
                ShopCartFragment.class.getName().equals(currentFragmentTag) ? R.drawable.app_bottom_shoppingcartset : R.drawable.app_bottom_shoppingcart));
        memberButton.setImageDrawable(getResources().getDrawable(
                MemberFragment.class.getName().equals(currentFragmentTag) ? R.drawable.app_bottom_memberset : R.drawable.app_bottom_member));

    }

    /**
     * 处理返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on another tab returns to home. On home, the task moves to the background instead
        // of finishing, so the activity and its tabs stay alive. Unlike BaseActivity, repeated
        // back events are consumed too.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (homeFragment.isHidden()) {
                selectTab(R.id.btnHome);
            } else {
                moveTaskToBack(true);
            }
            //处理了back事件，就不要向上传递了
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; the install-permission code reinstalls, and every
        // other code, such as the login request's 0, goes to handleIntent.
        if (resultCode == RESULT_OK) {
            if (requestCode == ApkDownloader.REQUEST_INSTALL_PERMISSION) {
                //允许安装应用程序回来
                new ApkDownloader(this).installApk();
            } else { //登录返回
                handleIntent(data);
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // If the user is not logged in while the cart or member tab is visible, home is selected
        // instead.
        if (shopCartFragment != null && !shopCartFragment.isHidden()
                && !UserManager.getInstance().isLoggedIn()) {
            // 如果登录失败，切换到主页
            pendingFragmentId = R.id.btnHome;
        }
        if (memberFragment != null && !memberFragment.isHidden()
                && !UserManager.getInstance().isLoggedIn()) {
            // 如果登录失败，切换到主页
            pendingFragmentId = R.id.btnHome;
        }
        // Applied once and then cleared, so the next start does not reselect it.
        if (pendingFragmentId != 0) {
            selectTab(pendingFragmentId);
            pendingFragmentId = 0;
        }

        // Runs on every start, so the permission is requested each time the screen comes back.
        requestLocationPermission();
    }

    private void requestLocationPermission() {
        RxPermissions.getInstance(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean granted) {
                        handlePermission(granted);
                    }

                    public void handlePermission(Boolean granted) {
                        if (granted) {
                            //获取地理定位并收集
                            String fromFirstActivity = getIntent().getStringExtra("firstActivity");

                            if (!"yes".equals(fromFirstActivity)) {

                                if (!stopped) {
                                    startLocation();
                                } else {
                                    if (locationClient != null) {
                                        locationClient.unRegisterLocationListener(locationReceiver);
                                        locationClient.stop();
                                    }
                                }
                            }
                        } else {
                            PermissionUtils.showPermissionDenied(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                        }
                    }
                });


    }

    private void startLocation() {
        // Each call creates a new client and replaces the previous reference. It uses bd09ll
        // coordinates, GPS, an address lookup and a 1000 ms scan interval; the receiver stops the
        // client after its first fix, so this gives one reading.
        locationClient = new LocationClient(this);
        locationReceiver = new LocationReceiver();
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationReceiver);
        locationClient.start();
    }

    /**
     * 实现BDLocationListener接口,这个接口只有一个方法：onReceiveLocation（BDLocation location）
     * 此方法用于当定位SDK接收到位置信息之后，进行处理
     */
    private class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes are ignored and leave the client running until a usable fix arrives or
            // onDestroy stops it.
            if (location != null) {
                Location trackedLocation = new Location("location");
                trackedLocation.setLatitude(location.getLatitude());
                trackedLocation.setLongitude(location.getLongitude());
                AppSession.setLastLocation(location.getLatitude(), location.getLongitude());
                LogUtil.log("trackMainLocation", "<" + trackedLocation.getLongitude() + "," + trackedLocation.getLatitude() + ">");

                Analytics.trackLocation(trackedLocation, null);

                //使用完定位SDK之后记得停止定位和取消监听
                locationClient.unRegisterLocationListener(locationReceiver);
                locationClient.stop();
            }

        }
    }

    /**
     * Receives events through the 100 ms debounce set in onCreate; the isUnsubscribed check drops
     * any that arrive after onDestroy.
     */
    BaseSubscriber<BaseEvent> loginEventSubscriber = new BaseSubscriber<BaseEvent>() {
        @Override
        public void onNext(BaseEvent loginEvent) {
            handleLoginEvent(loginEvent);
        }

        public void handleLoginEvent(BaseEvent loginEvent) {
            if (!isUnsubscribed()) {
                if (loginEvent instanceof LoginEvent) {
                    ((LoginEvent)loginEvent).handle(new LoginEvent.Callback() {
                        @Override
                        public void onLogin() {

                        }

                        @Override
                        public void onLogout() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unsubscribe and stop location before super, so no callback reaches the destroyed
        // activity.
        loginEventSubscriber.unsubscribe();
        categoryEventSubscriber.unsubscribe();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationReceiver);
            locationClient.stop();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }
}
