/*
 * Gives GridContainer its items: the product tiles, returned as the grid's item list.
 */
package com.draratro.store.china.bean.index;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品容器: product tiles laid out in rows and columns like the images of an ImageContainer.
 */
public class ProductContainer extends GridContainer {
    private ArrayList<ProductItem> productItems = new ArrayList<ProductItem>();

    public ArrayList<ProductItem> getProductItems() {
        return productItems;
    }

    public void setProductItems(ArrayList<ProductItem> productItems) {
        this.productItems = productItems;
    }

    @Override
    public List<? extends SizeClickableItem> getItems() {
        // Returns the same list object, not a copy, so changes made through either getter show in
        // both; after setProductItems(null) this returns null.
        return productItems;
    }

    @Override
    public String toString() {
        return "ProductContainer{" + "productItems=" + productItems + '}';
    }
}
