/*
 * Adds an image address and a name to the grid placement and link kept by SizeClickableItem.
 */
package com.draratro.store.china.bean.index;

/**
 * An image cell of an ImageContainer.
 */
public class ImageItem extends SizeClickableItem {
    private String imageSrc;
    /**
     * Written through setName and read only through getItemName; there is no getName.
     */
    private String name;

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getItemName() {
        return name;
    }

    @Override
    public String toString() {
        // Reads the link through getLink because the field is private to SizeClickableItem.
        return "ImageItem{" + "imageSrc='" + imageSrc + '\'' + ", name='" + name + '\'' + ", link='" + getLink() + '\'' + '}';
    }
}
