/*
 * Grid container backed by a list of ImageItem, with getItems handing that same list out as sized
 * clickable items.
 */
package com.draratro.store.china.bean.index;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片容器，带有多行多列的宽高设置
 */
public class ImageContainer extends GridContainer {
    /**
     * Starts empty, so getItems is non-null unless setImageItems is given null.
     */
    private ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();

    public ArrayList<ImageItem> getImageItems() {
        return imageItems;
    }

    public void setImageItems(ArrayList<ImageItem> imageItems) {
        this.imageItems = imageItems;
    }

    @Override
    public List<? extends SizeClickableItem> getItems(){
        return imageItems;
    }

    @Override
    public String toString() {
        return "BlockGridContainer{" +
                ", imageItems=" + imageItems +
                '}';
    }
}
