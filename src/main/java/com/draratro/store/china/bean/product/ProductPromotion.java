/*
 * Groups promotion lines under a heading; equals compares the title first and then the item list.
 */
package com.draratro.store.china.bean.product;

import com.draratro.store.china.lib.util.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * The promotions of a model: a heading and its promotion lines.
 */
public class ProductPromotion implements Serializable {

    private String title;
    private List<ProductPromotionItem> items;

    public ProductPromotion() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ProductPromotionItem> getItems() {
        return items;
    }

    public void setItems(List<ProductPromotionItem> items) {
        this.items = items;
    }

    @Override
    public boolean equals(Object obj) {
        // Another class or a differing title returns false before the lists are read.
        if (!(obj instanceof ProductPromotion) || !StringUtils.isEqual(title, ((ProductPromotion) obj).title))
            return false;
        List<ProductPromotionItem> other = ((ProductPromotion) obj).items;
        // Two null lists count as equal. Otherwise List.equals compares the items pairwise in
        // order with ProductPromotionItem's equals, so the same items in another order are not
        // equal.
        return items == null ? other == null : items.equals(other);
    }
}
