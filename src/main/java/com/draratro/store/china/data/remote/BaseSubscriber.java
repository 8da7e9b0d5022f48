/*
 * Logs completion and errors at debug level only. Because onError is overridden, a failed stream
 * does not throw OnErrorNotImplementedException, and subclasses need write only onNext.
 */
package com.draratro.store.china.data.remote;

import com.draratro.store.china.lib.util.LogUtil;

import rx.Subscriber;

/**
 * A subscriber whose subclasses handle onNext; completion needs nothing and errors are logged.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
        LogUtil.debug(this, "completed");
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.debug(this, "error: " + e);
    }
}
