/*
 * Wraps the list of ProductPrice entries for a product-list price response. toString relies on
 * ArrayList's own toString, which prints each ProductPrice through its toString.
 */
package com.draratro.store.china.bean.product;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductListPriceJson implements Serializable {

    private ArrayList<ProductPrice> products;

    public ArrayList<ProductPrice> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductPrice> products) {
        this.products = products;
    }

    @Override
    public String toString() {
        return "ProductListPriceJson{" +
                "products=" + products +
                '}';
    }
}
