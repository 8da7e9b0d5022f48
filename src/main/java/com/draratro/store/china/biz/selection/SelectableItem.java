/*
 * A read-only label item: its text, whether it is selected, and whether it can be picked.
 */
package com.draratro.store.china.biz.selection;

/**
 * An item shown as a selectable label (keyword, filter, option).
 */
public interface SelectableItem {

    String getKeyWord();

    boolean isSelected();

    boolean isEnable();
}
