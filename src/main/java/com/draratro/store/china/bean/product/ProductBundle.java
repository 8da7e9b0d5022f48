/*
 * Holds one bundle offer as name, image and price strings, with an equals that compares those
 * three values.
 */
package com.draratro.store.china.bean.product;

import com.draratro.store.china.lib.util.StringUtils;

import java.io.Serializable;

/**
 * A bundle offer of one colour variant: a named set with its image and price.
 */
public class ProductBundle implements Serializable {

    private String name;
    private String image;
    /**
     * Kept as a string; no numeric value is parsed here.
     */
    private String price;

    public ProductBundle() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Equal by name, image and price, so the server's empty placeholder equals new ProductBundle().
     */
    @Override
    public boolean equals(Object obj) {
        // The instanceof test runs before both casts and makes a null argument return false. Two
        // separately parsed bundles with the same three strings count as equal, and the first
        // field that differs ends the check.
        return obj instanceof ProductBundle && StringUtils.isEqual(name, ((ProductBundle) obj).name)
                && StringUtils.isEqual(image, ((ProductBundle) obj).image)
                && StringUtils.isEqual(price, ((ProductBundle) obj).price);
    }
}
