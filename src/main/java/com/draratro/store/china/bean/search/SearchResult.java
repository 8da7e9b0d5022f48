/*
 * Holds the facet categories and products of one search answer. The categories may be null, while
 * the product list is created lazily so callers can iterate it directly.
 */
package com.draratro.store.china.bean.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of a keyword search: the facet categories for the filter and the products found.
 */
public class SearchResult implements Serializable {

    private List<SearchCategory> categories;
    private List<SearchProduct> products;

    public List<SearchCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<SearchCategory> categories) {
        this.categories = categories;
    }

    /**
     * Never null: a result without products gives an empty list.
     */
    public List<SearchProduct> getProducts() {
        // The created list is kept in the field, so items that callers add to it stay in the
        // result.
        if (products == null)
            products = new ArrayList<>();
        return products;
    }

    public void setProducts(List<SearchProduct> products) {
        this.products = products;
    }
}
