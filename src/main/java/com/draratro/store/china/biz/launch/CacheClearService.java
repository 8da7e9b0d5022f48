/*
 * One process-wide instance works out the launch status lazily and also wipes caches. The wipe
 * runs Glide's disk clear, then empties the internal cache directory and, when present, the
 * external one. All of this runs on an io thread. One combined success flag is then delivered on
 * the main thread.
 */
package com.draratro.store.china.biz.launch;

import com.bumptech.glide.Glide;
import com.draratro.store.china.app.SonyApp;

import java.io.File;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Clears the app's cached files (image cache included) and knows how this launch came about
 * (install, upgrade or ordinary).
 */
public class CacheClearService {
    private static CacheClearService instance;
    /**
     * Null until getLaunchStatus first runs. Keeping the result matters: AppLaunch.check
     * overwrites the saved version code, so a second check would always return NORMAL.
     */
    private AppLaunch.LaunchStatus launchStatus;

    public static synchronized CacheClearService getInstance() {
        if (instance == null) {
            instance = new CacheClearService();
        }
        return instance;
    }

    /**
     * The launch status, found once in this process.
     */
    public synchronized AppLaunch.LaunchStatus getLaunchStatus() {
        if (launchStatus == null) {
            launchStatus = AppLaunch.check(SonyApp.get());
        }
        return launchStatus;
    }

    /**
     * Deletes the image disk cache and the files under the cache directories on the io thread;
     * emits true when everything went, on the main thread.
     */
    public Observable<Boolean> clearCache() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Glide's clearDiskCache must not run on the main thread. That is why it sits
                // inside the callable subscribed on io.
                Glide.get(SonyApp.get()).clearDiskCache();
                boolean cleared = deleteChildren(SonyApp.get().getCacheDir());
                // getExternalCacheDir returns null when shared storage is unavailable. In that
                // case only the internal directory's result counts.
                File externalCache = SonyApp.get().getExternalCacheDir();
                if (externalCache != null) {
                    cleared &= deleteChildren(externalCache);
                }
                return cleared;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Empties dir but keeps dir itself. It returns false if any entry at any depth could not be
     * deleted, yet it keeps going past failures. A directory that can't be listed counts as
     * emptied.
     */
    private static boolean deleteChildren(File dir) {
        boolean deleted = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Subdirectories are emptied first because File.delete fails on a directory that
                // still has entries.
                if (child.isDirectory()) {
                    deleted &= deleteChildren(child);
                }
                deleted &= child.delete();
            }
        }
        return deleted;
    }
}
