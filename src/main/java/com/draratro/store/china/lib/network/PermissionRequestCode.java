/*
 * Holds one raw transformer that puts both subscription and delivery on the Android main thread;
 * callers apply it with compose before subscribing.
 */
package com.draratro.store.china.lib.network;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Transformers for permission requests (and other main-thread work): RxPermissions must be
 * asked on the main thread, and the answers are handled there.
 */
public class PermissionRequestCode {

    /**
     * Raw so compose accepts it for an Observable of any element type, at the cost of an unchecked
     * conversion at the call site.
     */
    @SuppressWarnings("rawtypes")
    public static final Observable.Transformer DEFAULT_TRANSFORMER = new Observable.Transformer<Object, Object>() {
        @Override
        public Observable<Object> call(Observable<Object> observable) {
            return observable.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
        }
    };
}
