/*
 * start() launches the web-core preload service and subscribes to the launch configuration load.
 * Whichever way the load ends, finishInit sends the activity on to the main screen at most once.
 * destroy() drops the subscription when the screen goes away.
 */
package com.draratro.store.china.ui.activity.init;

import android.content.Intent;

import com.draratro.store.china.app.AppConfig;
import com.draratro.store.china.bean.launch.AppInit;
import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.service.X5CorePreLoadService;

import rx.Subscriber;
import rx.Subscription;

/**
 * The launch work of FirstActivity: preloads the web core and loads the launch configuration
 * (AppInit) through AppConfig, then hands on to the activity's goToMain. A normal launch asks the
 * server again; a launch from a push message takes the kept configuration, so the message's
 * screen opens without waiting.
 */
public class InitPresenter {
    private final FirstActivity activity;
    private final boolean fromPush;
    private Subscription subscription;
    /**
     * This is set when goToMain has been called, and it keeps both start and finishInit from
     * acting a second time.
     */
    private boolean done = false;

    public InitPresenter(FirstActivity activity, boolean fromPush) {
        this.activity = activity;
        this.fromPush = fromPush;
    }

    /**
     * Starts the load once; a failed load still goes on to the main screen with what is kept.
     */
    public void start() {
        // While a load is running or after it has finished, further start calls do nothing.
        if (subscription != null || done) {
            return;
        }
        activity.startService(new Intent(activity, X5CorePreLoadService.class));
        subscription = AppConfig.getInstance().loadAppInit(!fromPush).subscribe(new Subscriber<AppInit>() {
            @Override
            public void onNext(AppInit appInit) {
                // The configuration value is only logged here; what matters is how the stream
                // ends.
                LogUtil.debug(InitPresenter.this, "app init: " + appInit);
            }

            @Override
            public void onCompleted() {
                finishInit();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.debug(InitPresenter.this, "app init failed: " + e);
                finishInit();
            }
        });
    }

    private void finishInit() {
        // A screen that is already finishing is not sent on, and done stays false.
        if (!done && !activity.isFinishing()) {
            done = true;
            activity.goToMain();
        }
    }

    public void destroy() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
