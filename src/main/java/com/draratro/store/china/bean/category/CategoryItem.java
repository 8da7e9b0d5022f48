/*
 * Represents a subcategory with a path, a title and its CategoryItemProduct entries. Equality uses
 * itemTitle and itemPath, and as a SelectableItem it offers the title as keyword while always
 * reporting unselected and disabled.
 */
package com.draratro.store.china.bean.category;

import com.draratro.store.china.biz.selection.SelectableItem;
import com.draratro.store.china.lib.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryItem implements SelectableItem, Serializable {

    private String itemPath;
    private String itemTitle;
    private ArrayList<CategoryItemProduct> items;

    public String getItemPath() {
        return itemPath;
    }

    public void setItemPath(String itemPath) {
        this.itemPath = itemPath;
    }

    public ArrayList<CategoryItemProduct> getItems() {
        return items;
    }

    public void setItems(ArrayList<CategoryItemProduct> items) {
        this.items = items;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    /**
     * Output is labelled NewCategoryItemBean and includes the products through their own toString.
     */
    @Override
    public String toString() {
        return "NewCategoryItemBean{" +
                "itemPath='" + itemPath + '\'' +
                ", itemTitle='" + itemTitle + '\'' +
                ", items=" + items +
                '}';
    }

    /**
     * Parsed as (same type and equal itemTitle and equal itemPath) or reference identity via
     * Object.equals; the products list is ignored, so subcategories differing only in products
     * compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof CategoryItem) && StringUtils.isEqual(this.itemTitle, ((CategoryItem) obj).itemTitle)
                && StringUtils.isEqual(this.itemPath, ((CategoryItem) obj).itemPath) || super.equals(obj);
    }

    @Override
    public String getKeyWord() {
        return itemTitle;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public boolean isEnable() {
        return false;
    }
}
