/*
 * Holds one category tab with its title, link, banner fields, filter path and the CategoryItem
 * entries under it. Equality is decided by title and tab_link alone, and toString prints a subset
 * of the fields under the label NewCategoryBean.
 */
package com.draratro.store.china.bean.category;

import com.draratro.store.china.lib.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {

    private String banner;
    private String title;
    private String tab_link;
    private String filterpath;
    private String banner_link;
    private String banner_link_type;
    /**
     * Declared as ArrayList, so setCategoryItem accepts only ArrayList instances.
     */
    private ArrayList<CategoryItem> categoryItem;

    public String getFilterpath() {
        return filterpath;
    }

    public void setFilterpath(String filterpath) {
        this.filterpath = filterpath;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public ArrayList<CategoryItem> getCategoryItem() {
        return categoryItem;
    }

    public void setCategoryItem(ArrayList<CategoryItem> categoryItem) {
        this.categoryItem = categoryItem;
    }

    public String getTab_link() {
        return tab_link;
    }

    public void setTab_link(String tab_link) {
        this.tab_link = tab_link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBanner_link_type() {
        return banner_link_type;
    }

    public void setBanner_link_type(String banner_link_type) {
        this.banner_link_type = banner_link_type;
    }

    public String getBanner_link() {
        return banner_link;
    }

    public void setBanner_link(String banner_link) {
        this.banner_link = banner_link;
    }

    @Override
    public String toString() {
        return "NewCategoryBean{" +
                "banner='" + banner + '\'' +
                ", title='" + title + '\'' +
                ", tab_link='" + tab_link + '\'' +
                ", categoryItem=" + categoryItem +
                '}';
    }

    /**
     * Because && binds tighter than ||, this reads as (same type and equal title and equal
     * tab_link) or super.equals; super is Object, so the second test is reference identity. Banner
     * fields, filterpath and the item list play no part, so two categories with the same title and
     * tab_link but different items compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Category) && StringUtils.isEqual(this.title, ((Category) obj).title)
                && StringUtils.isEqual(this.tab_link, ((Category) obj).tab_link) || super.equals(obj);
    }
}
