/*
 * Wraps a single review picture path. The only constructor takes the path, so an ImgPathItem is
 * never built without one being passed.
 */
package com.draratro.store.china.bean.product;

import java.io.Serializable;

/**
 * One picture attached to a review.
 */
public class ImgPathItem implements Serializable {

    private String imgPath;

    public ImgPathItem(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
