/*
 * Models one selectable filter value with a title, pimPath, isActive and prdValue, and reports its
 * title as keyword along with its own selected and enable flags through SelectableItem. Unlike the
 * group and category types, both flags are mutable, so selection code can toggle them with
 * setSelected and setEnable.
 */
package com.draratro.store.china.bean.category;

import com.draratro.store.china.biz.selection.SelectableItem;

import java.io.Serializable;

public class CategoryFilterItem implements SelectableItem, Serializable {

    private String title;
    private String pimPath;
    private String isActive;
    private String prdValue;

    public String getPrdValue() {
        return prdValue;
    }

    public void setPrdValue(String prdValue) {
        this.prdValue = prdValue;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    private boolean selected;
    /**
     * The true default is overwritten by the only constructor, which always assigns enable.
     */
    private boolean enable = true;

    /**
     * Sets prdValue and both flags; title stays null, so getKeyWord returns null until setTitle is
     * called.
     */
    public CategoryFilterItem(String val, boolean selected, boolean enable) {
        this.prdValue = val;
        this.selected = selected;
        this.enable = enable;
    }

    @Override
    public String getKeyWord() {
        return getTitle();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean isEnable() {
        return enable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPimPath() {
        return pimPath;
    }

    public void setPimPath(String pimPath) {
        this.pimPath = pimPath;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
