/*
 * Holds one gift's name and image, with an equals that compares those two.
 */
package com.draratro.store.china.bean.product;

import com.draratro.store.china.lib.util.StringUtils;

import java.io.Serializable;

/**
 * A free gift that comes with one colour variant.
 */
public class ProductGift implements Serializable {

    private String name;
    private String image;

    public ProductGift() {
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

    /**
     * Equal by name and image, so the server's empty placeholder entry equals new ProductGift().
     */
    @Override
    public boolean equals(Object obj) {
        // Equal only when both name and image match; a single differing field, such as the image,
        // makes two gifts unequal. A null argument fails the instanceof test and gives false.
        return obj instanceof ProductGift && StringUtils.isEqual(name, ((ProductGift) obj).name)
                && StringUtils.isEqual(image, ((ProductGift) obj).image);
    }
}
