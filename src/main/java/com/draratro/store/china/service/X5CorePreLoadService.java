/*
 * IntentService that sets up the QbSdk browser core on its worker thread. It runs preInit only
 * when the core is not yet initialized, then runs initX5Environment with a callback that logs
 * whether the X5 core is in use.
 */
package com.draratro.store.china.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.draratro.store.china.lib.util.LogUtil;
import com.tencent.smtt.sdk.QbSdk;

public class X5CorePreLoadService extends IntentService{

    private static final String TAG = X5CorePreLoadService.class.getSimpleName();

    public X5CorePreLoadService() {
        super(TAG);
    }
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        preloadX5Core();
    }

    public void preloadX5Core() {
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(getApplicationContext(), null);
        }
        QbSdk.initX5Environment(getApplicationContext(), preInitCallback);
    }

    /**
     * Only the view-init result is logged; core-init completion is ignored.
     */
    QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {

        @Override
        public void onViewInitFinished(boolean isX5Core) {
            LogUtil.info("app", " onViewInitFinished is " + isX5Core);
        }

        @Override
        public void onCoreInitFinished() {
        }
    };

}
