/*
 * Wraps a gender code as a SelectableItem so it can be offered as a choice. The code doubles as
 * the key word, selection is fixed at construction with no setter, and isEnable always returns
 * true so the option can never be disabled.
 */
package com.draratro.store.china.bean.user.address;

import com.draratro.store.china.biz.selection.SelectableItem;

public class Gender implements SelectableItem {

    private boolean isSelect;

    private String gender;

    public Gender(String gender, boolean isSelect) {
        this.gender = gender;
        this.isSelect = isSelect;
    }

    @Override
    public String getKeyWord() {
        return gender;
    }

    @Override
    public boolean isSelected() {
        return isSelect;
    }

    @Override
    public boolean isEnable() {
        return true;
    }
}
