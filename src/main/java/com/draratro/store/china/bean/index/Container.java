/*
 * Base of the home-page modules: ModuleJson returns its subclasses through getContainer, and
 * ProductContainer reaches it through GridContainer.
 */
package com.draratro.store.china.bean.index;

import java.io.Serializable;

/**
 * A module of the home page: its height (in the page's design units, 750 to the screen width;
 * 0 = as its content needs) and background colour.
 */
public class Container implements Serializable {
    /**
     * With 750 units to the screen width, a height of 375 equals half the screen width.
     */
    private int height;
    private String backColor;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }
}
