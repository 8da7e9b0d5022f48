/*
 * Carries nothing besides its type, so a subscriber learns only that a registration happened.
 */
package com.draratro.store.china.event;

/**
 * A user registered from the product registration form (type 1).
 */
public class FormRegisterEvent extends BaseEvent {
    public static final int TYPE_REGISTERED = 1;

    public FormRegisterEvent(int type) {
        super(type);
    }
}
