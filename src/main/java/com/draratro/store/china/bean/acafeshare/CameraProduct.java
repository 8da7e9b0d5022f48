/*
 * Serializable wrapper around a mutable list of CameraCategory items; the list starts empty rather
 * than null, and the getter hands back that same list, so callers edit it in place.
 */
package com.draratro.store.china.bean.acafeshare;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CameraProduct implements Serializable{
    private List<CameraCategory> category = new ArrayList<>();

    public List<CameraCategory> getCategory() {
        return category;
    }

    public void setCategory(List<CameraCategory> category) {
        this.category = category;
    }
}
