/*
 * One static PublishSubject is wrapped in a SerializedSubject, so posts from several threads reach
 * subscribers one at a time. A publish subject replays nothing, so a subscriber never sees events
 * posted before it subscribed.
 */
package com.draratro.store.china.event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's event bus: posted events go to the current subscribers of their type.
 */
public class RxBus {
    private static final Subject<Object, Object> BUS = new SerializedSubject<>(PublishSubject.create());

    public static void post(Object event) {
        BUS.onNext(event);
    }

    /**
     * The events posted from now on that are instances of type.
     */
    public static <T> Observable<T> toObservable(Class<T> type) {
        // ofType checks with instanceof, so a subscriber to a base class also gets its subclasses'
        // events.
        return BUS.ofType(type);
    }

    public static boolean hasObservers() {
        return BUS.hasObservers();
    }
}
