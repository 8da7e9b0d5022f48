package com.draratro.store.china.rx.subscriber;

import com.draratro.store.china.data.remote.BaseSubscriber;

/**
 * A subscriber for permission answers and other local work: subclasses handle onNext (and
 * onCompleted where they need it); errors are logged.
 */
public abstract class PermissionSubscriber<T> extends BaseSubscriber<T> {
}
