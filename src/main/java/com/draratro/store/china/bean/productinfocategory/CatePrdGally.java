/*
 * Holds the photo list for one catalogue page gallery. The list is stored and returned as the same
 * reference, with no copy and no null check.
 */
package com.draratro.store.china.bean.productinfocategory;

import com.draratro.store.china.bean.product.ImageGallery;

import java.io.Serializable;
import java.util.List;

/**
 * The picture gallery of an 8D product catalogue page.
 */
public class CatePrdGally implements Serializable {

    private List<ImageGallery> photos;

    public List<ImageGallery> getPhotos() {
        return photos;
    }

    public void setPhotos(List<ImageGallery> photos) {
        this.photos = photos;
    }
}
