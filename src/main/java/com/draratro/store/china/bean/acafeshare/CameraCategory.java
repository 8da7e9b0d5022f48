/*
 * Holds one group of the camera or lens list, the names of the models in it, and a selected flag
 * for the list's state.
 */
package com.draratro.store.china.bean.acafeshare;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One group of the camera (or lens) list: its name and the model names in it; selected marks the
 * group picked in the list.
 */
public class CameraCategory implements Serializable {

    private String name;
    /**
     * Empty until setModel replaces it; the given list is stored as it is, not copied.
     */
    private List<String> model = new ArrayList<>();
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getModel() {
        return model;
    }

    public void setModel(List<String> model) {
        this.model = model;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
