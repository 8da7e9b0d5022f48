/*
 * Serializable wrapper around a list of LensSeries; unlike CameraProduct's list, this one stays
 * null until setCategory is called.
 */
package com.draratro.store.china.bean.acafeshare;

import java.io.Serializable;
import java.util.List;

public class LensCategory implements Serializable{
    private List<LensSeries> category;

    public List<LensSeries> getCategory() {
        return category;
    }

    public void setCategory(List<LensSeries> category) {
        this.category = category;
    }
}
