/*
 * Describes one product entry under a subcategory with title, image, link and type strings. equals
 * compares title and URL only, and the image getter substitutes an empty string for null.
 */
package com.draratro.store.china.bean.category;

import com.draratro.store.china.lib.util.StringUtils;

import java.io.Serializable;

public class CategoryItemProduct implements Serializable {
    private String item_title;
    private String item_img;
    private String item_url;
    private String type;

    /**
     * Leaves every field null; getItem_img still returns an empty string.
     */
    public CategoryItemProduct() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Parameter order is title, URL, image, type, which differs from the field order; mixing up
     * url and img would compile since both are strings.
     */
    public CategoryItemProduct(String item_title, String item_url, String item_img, String type) {
        this.item_img = item_img;
        this.item_title = item_title;
        this.item_url = item_url;
        this.type = type;
    }

    public String getItem_img() {
        // Returns an empty string when no image is set, so callers get no null here; toString
        // still prints the raw field, showing null.
        return item_img == null ? "" : item_img;
    }

    public void setItem_img(String item_img) {
        this.item_img = item_img;
    }

    public String getItem_title() {
        return item_title;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }

    public String getItem_url() {
        return item_url;
    }

    public void setItem_url(String item_url) {
        this.item_url = item_url;
    }

    @Override
    public String toString() {
        return "CategoryItemProduct{" +
                "item_title='" + item_title + '\'' +
                ", item_img='" + item_img + '\'' +
                ", item_url='" + item_url + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * Type and image are ignored: two entries with the same title and URL are equal even if their
     * images differ; otherwise only the same reference matches.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof CategoryItemProduct) && StringUtils.isEqual(this.item_title, ((CategoryItemProduct) obj).item_title)
                && StringUtils.isEqual(this.item_url, ((CategoryItemProduct) obj).item_url) || super.equals(obj);
    }
}
