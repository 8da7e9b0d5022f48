/*
 * Represents one page module as a type string plus five container fields; getContainer returns the
 * one field the type names and ignores the rest.
 */
package com.draratro.store.china.bean.index;

import java.io.Serializable;

/**
 * One module of a page: its type names which one of the containers below it carries.
 */
public class ModuleJson implements Serializable {
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_TITLE_BAR = "titleBar";
    public static final String TYPE_IMAGE_CONTAINER = "imageContainer";
    public static final String TYPE_VERTICAL_BANNER = "verticalBanner";
    public static final String TYPE_PRODUCT_CONTAINER = "productContainer";

    /**
     * Compared case-sensitively with the TYPE_ constants; any other value, including null, matches
     * none of them.
     */
    private String type;
    private Banner banner;
    private TitleBar titleBar;
    private ImageContainer imageContainer;
    private VerticalBanner verticalBanner;
    private ProductContainer productContainer;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The container named by the type, or null for an unknown type.
     */
    public Container getContainer() {
        // The constant is the receiver of equals, so a null type falls through and returns null
        // instead of throwing. For type "titleBar" the titleBar field is returned even when banner
        // is also set, and the result is null if the answer left that field out.
        if (TYPE_BANNER.equals(type)) {
            return banner;
        } else if (TYPE_TITLE_BAR.equals(type)) {
            return titleBar;
        } else if (TYPE_IMAGE_CONTAINER.equals(type)) {
            return imageContainer;
        } else if (TYPE_VERTICAL_BANNER.equals(type)) {
            return verticalBanner;
        } else if (TYPE_PRODUCT_CONTAINER.equals(type)) {
            return productContainer;
        }
        return null;
    }

    @Override
    public String toString() {
        // Shows only the container chosen by the type, or null.
        return "ModuleJson{" + "type='" + type + '\'' + ", container=" + getContainer() + '}';
    }
}
