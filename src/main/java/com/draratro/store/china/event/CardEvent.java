/*
 * Carries nothing but its type; subscribers compare getType with TYPE_CART_CHANGED, the only value
 * defined.
 */
package com.draratro.store.china.event;

/**
 * The shopping cart changed (type 1: items added or an order was submitted).
 */
public class CardEvent extends BaseEvent {
    public static final int TYPE_CART_CHANGED = 1;

    public CardEvent(int type) {
        super(type);
    }
}
