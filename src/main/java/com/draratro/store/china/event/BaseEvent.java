/*
 * Holds only an int fixed at construction; subclasses name its values as constants, and
 * subscribers switch on getType.
 */
package com.draratro.store.china.event;

/**
 * An event on RxBus with an int type (its meaning is the event class's).
 */
public class BaseEvent {
    protected final int type;

    public BaseEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
