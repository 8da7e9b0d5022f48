/*
 * Carries only its type, and TYPE_PAID is the sole value defined here.
 */
package com.draratro.store.china.event;

/**
 * A payment finished on a web page (type 2: paid).
 */
public class PaymentEvent extends BaseEvent {
    public static final int TYPE_PAID = 2;

    public PaymentEvent(int type) {
        super(type);
    }
}
