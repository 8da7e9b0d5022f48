/*
 * Holds a single raw transformer, shared by every caller and reused by RequestHelper.
 */
package com.draratro.store.china.lib.network;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Work on the io scheduler, results on the main thread.
 */
public class RxSchedulers {

    @SuppressWarnings("rawtypes")
    public static final Observable.Transformer SCHEDULER_TRANSFORMER = new Observable.Transformer<Object, Object>() {
        @Override
        public Observable<Object> call(Observable<Object> observable) {
            // subscribeOn puts the upstream work on io; observeOn moves every onNext, onError and
            // onCompleted to the main thread, so subscribers may touch views.
            return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    };
}
