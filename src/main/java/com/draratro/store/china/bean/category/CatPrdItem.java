/*
 * Holds one product of a category listing as four strings: title, 8D code, image and price.
 */
package com.draratro.store.china.bean.category;

import java.io.Serializable;

/**
 * One product of a category listing: title, 8D code, image and price.
 */
public class CatPrdItem implements Serializable {

    private String title;
    private String eightd;
    private String image;
    /**
     * Kept as a String; nothing here parses or formats it.
     */
    private String price;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEightd() {
        return eightd;
    }

    public void setEightd(String eightd) {
        this.eightd = eightd;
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
}
