/*
 * Carries only its type; TYPE_SHOW_CATEGORY is the one value defined for it.
 */
package com.draratro.store.china.event;

/**
 * Asks the main screen to show its Category tab.
 */
public class CategoryEvent extends BaseEvent {
    public static final int TYPE_SHOW_CATEGORY = 1;

    public CategoryEvent(int type) {
        super(type);
    }
}
