/*
 * A plain holder of one colour's display name and RGB text. Both are stored as strings exactly as
 * set, with no parsing or checking.
 */
package com.draratro.store.china.bean.search;

import java.io.Serializable;

/**
 * The colour of a search result item: its name and RGB value.
 */
public class SearchPrdColor implements Serializable {

    private String colorName;
    private String rgb;

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getRgb() {
        return rgb;
    }

    public void setRgb(String rgb) {
        this.rgb = rgb;
    }
}
