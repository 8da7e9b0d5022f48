/*
 * Holds the name and image address of a store's master category.
 */
package com.draratro.store.china.bean.dealersearch;

import java.io.Serializable;

/**
 * The master category of a store (its kind of shop), with the picture shown when the store has
 * none of its own.
 */
public class MstCategory implements Serializable {

    private String name;
    private String imgURL;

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
}
