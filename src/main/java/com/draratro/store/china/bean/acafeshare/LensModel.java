/*
 * Holds the lens types of one series of the lens list, starting from an empty list.
 */
package com.draratro.store.china.bean.acafeshare;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One series entry of the lens list: the lens types in it.
 */
public class LensModel implements Serializable {

    private List<LensType> model = new ArrayList<>();

    public List<LensType> getModel() {
        return model;
    }

    /**
     * Stores the given list itself, so later changes to that list show here.
     */
    public void setModel(List<LensType> model) {
        this.model = model;
    }
}
