/*
 * Holds one new-product entry of a store as three strings. It is Serializable because it sits in a
 * Serializable Store's productList and is serialized with it.
 */
package com.draratro.store.china.bean.dealersearch;

import java.io.Serializable;

/**
 * A new product a store shows: its name, picture and a short text.
 */
public class StoreNewProduct implements Serializable {

    private String name;
    /**
     * An image address kept exactly as received; nothing here checks or loads it.
     */
    private String imgURL;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
