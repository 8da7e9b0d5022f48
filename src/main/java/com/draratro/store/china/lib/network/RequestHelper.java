/*
 * Extends RxSchedulers.SCHEDULER_TRANSFORMER so that unsubscribing also happens on the io
 * scheduler.
 */
package com.draratro.store.china.lib.network;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The transformer for server requests: the call runs and is cancelled on the io scheduler, its
 * result comes on the main thread.
 */
public class RequestHelper {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final Observable.Transformer DEFAULT_TRANSFORMER = new Observable.Transformer<Object, Object>() {
        @Override
        public Observable<Object> call(Observable<Object> observable) {
            // unsubscribeOn comes first so unsubscription is moved off the main thread; the
            // composed transformer then subscribes on io and observes on the main thread.
            return observable.unsubscribeOn(Schedulers.io()).compose(RxSchedulers.SCHEDULER_TRANSFORMER);
        }
    };
}
