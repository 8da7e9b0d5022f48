/*
 * A lazily created singleton that combines the kept launch configuration with an in-memory flag.
 * shouldShowSplash stays true until setShown is called, provided a cover URL exists.
 */
package com.draratro.store.china.biz.splash;

import com.draratro.store.china.app.AppConfig;
import com.draratro.store.china.bean.launch.AppInit;
import com.draratro.store.china.lib.util.StringUtils;

/**
 * Decides on the splash (the launch configuration's cover image): it shows once a process, and
 * only when a cover is configured.
 */
public class SplashManager {
    private static SplashManager instance;
    /**
     * This flag lives only in memory, so a new process starts with false again.
     */
    private boolean shown = false;

    public static synchronized SplashManager getInstance() {
        if (instance == null) {
            instance = new SplashManager();
        }
        return instance;
    }

    /**
     * The cover image URL of the kept launch configuration, or null.
     */
    public String getCoverUrl() {
        AppInit appInit = AppConfig.getInstance().getAppInit();
        return appInit == null ? null : appInit.getCover();
    }

    /**
     * The cover is read anew on every call, so a configuration that arrives later can still turn
     * the splash on.
     */
    public boolean shouldShowSplash() {
        return !shown && StringUtils.isNotEmpty(getCoverUrl());
    }

    public void setShown() {
        shown = true;
    }
}
