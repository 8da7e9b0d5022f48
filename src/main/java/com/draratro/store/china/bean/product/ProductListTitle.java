/*
 * Tab entry for a product list, made of a title and a link, that acts as a SelectableItem with the
 * title as its keyword. It always reports itself as not selected and not enabled, and two entries
 * with the same title compare equal.
 */
package com.draratro.store.china.bean.product;

import com.draratro.store.china.biz.selection.SelectableItem;
import com.draratro.store.china.lib.util.StringUtils;

import java.io.Serializable;

public class ProductListTitle implements SelectableItem, Serializable {

    private String tab_link;
    private String tabtitle;

    public String getTab_link() {
        return tab_link;
    }

    public void setTab_link(String tab_link) {
        this.tab_link = tab_link;
    }

    public String getTabtitle() {
        return tabtitle;
    }

    public void setTabtitle(String tabtitle) {
        this.tabtitle = tabtitle;
    }

    @Override
    public String getKeyWord() {
        return tabtitle;
    }

    @Override
    public boolean isSelected() {
        // Constant false, since the class has no selection field.
        return false;
    }
    
    @Override
    public boolean isEnable(){
        // Constant false, unlike ProductMode and ProductColorMode, which both start enabled.
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        // && binds tighter than ||, so the result is true when both objects are ProductListTitle
        // with equal titles according to StringUtils.isEqual, or when Object.equals finds the same
        // instance.
        return obj instanceof ProductListTitle && StringUtils.isEqual(getKeyWord(), ((ProductListTitle) obj).getKeyWord()) || super.equals(obj);
    }

    @Override
    public String toString() {
        return "ProductListTitle{" +
                "tab_link='" + tab_link + '\'' +
                ", tabtitle='" + tabtitle + '\'' +
                '}';
    }
}
