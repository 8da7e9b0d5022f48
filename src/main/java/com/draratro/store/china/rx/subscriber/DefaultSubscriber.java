/*
 * A concrete RxJava Subscriber for calls whose outcome nobody handles. Every callback, onError
 * included, only writes a debug log line, so neither results nor failures reach the screen.
 */
package com.draratro.store.china.rx.subscriber;

import com.draratro.store.china.lib.util.LogUtil;

import rx.Subscriber;

/**
 * Runs a call whose results nobody needs; its values and errors are only logged.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
        LogUtil.debug(this, "completed");
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.debug(this, "error: " + e);
    }

    @Override
    public void onNext(T t) {
        LogUtil.debug(this, "next: " + t);
    }
}
