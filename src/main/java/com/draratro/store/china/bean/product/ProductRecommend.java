/*
 * Groups recommended products under a heading; equals compares the title first and then the item
 * list.
 */
package com.draratro.store.china.bean.product;

import com.draratro.store.china.lib.util.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Products recommended beside a model: a heading and its items.
 */
public class ProductRecommend implements Serializable {

    private String title;
    private List<ProductRecommendItem> items;

    public ProductRecommend() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ProductRecommendItem> getItems() {
        return items;
    }

    public void setItems(List<ProductRecommendItem> items) {
        this.items = items;
    }

    @Override
    public boolean equals(Object obj) {
        // Returns false at once for another class or a differing title.
        if (!(obj instanceof ProductRecommend) || !StringUtils.isEqual(title, ((ProductRecommend) obj).title))
            return false;
        List<ProductRecommendItem> other = ((ProductRecommend) obj).items;
        // A null list equals only a null list. Otherwise List.equals walks both lists in order
        // with ProductRecommendItem.equals, so equal lists need the same length and the same name,
        // image and link at each position.
        return items == null ? other == null : items.equals(other);
    }
}
