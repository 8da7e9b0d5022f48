/*
 * JUnit rule. before starts ShopServer, points ApiConfig's base URL at it, and swaps the io,
 * computation, new-thread and Android main schedulers for the immediate one, so Rx work runs on
 * the test's thread. holdIo, called during a test, replaces only the io hook. after stops the
 * server and resets every hook for the next test.
 */
package com.draratro.store.china;

import com.draratro.store.china.data.remote.ApiConfig;
import com.draratro.store.china.server.ShopServer;

import org.junit.rules.ExternalResource;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/**
 * Starts the shop server stand-in on this machine, points the app's server setting at it, and runs
 * Rx on the calling thread, so that a test sees the server's answer as soon as its call returns.
 */
public class ShopServerRule extends ExternalResource {
    public ShopServer server;

    @Override
    protected void before() throws Throwable {
        Func1<Scheduler, Scheduler> immediate = new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return Schedulers.immediate();
            }
        };
        RxJavaHooks.setOnIOScheduler(immediate);
        RxJavaHooks.setOnComputationScheduler(immediate);
        RxJavaHooks.setOnNewThreadScheduler(immediate);
        // The plugin keeps a single hook, so it is reset before registering.
        // AndroidSchedulers.reset then drops the main scheduler already built, so the next lookup
        // asks the new hook.
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        AndroidSchedulers.reset();
        server = new ShopServer();
        server.start();
        ApiConfig.getInstance().setBaseUrl(server.url());
    }

    /** Holds the io scheduler's work (a request, an upload) until the test triggers it. */
    public TestScheduler holdIo() {
        // Work queued on this scheduler runs only when the test calls triggerActions or
        // advanceTimeBy on it. The hook stays until after() resets RxJavaHooks.
        final TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return io;
            }
        });
        return io;
    }

    @Override
    protected void after() {
        try {
            server.stop();
        } catch (Exception ignored) {
            // the server's threads end with the test's JVM
        }
        // This also removes any io scheduler that holdIo installed.
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }
}
