/*
 * Application subclass that records its own instance at creation so code without a Context can
 * reach it. It also hands the context to Adobe Mobile and holds an in-memory launched flag.
 */
package com.draratro.store.china.app;

import android.app.Application;

import com.adobe.mobile.Config;

/**
 * The application: keeps the instance for code without a Context and the "launched through
 * FirstActivity" flag.
 */
public class SonyApp extends Application {
    private static SonyApp instance;
    /**
     * Not stored, so it starts false in each new process.
     */
    private boolean launched = false;

    /**
     * Returns null until onCreate has run.
     */
    public static SonyApp get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Config.setContext(this);
    }

    /**
     * True once FirstActivity has passed its launch steps in this process.
     */
    public boolean isLaunched() {
        return launched;
    }

    public void setLaunched(boolean launched) {
        this.launched = launched;
    }
}
