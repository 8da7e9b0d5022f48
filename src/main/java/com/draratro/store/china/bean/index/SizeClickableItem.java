/*
 * Base of grid items such as ImageItem and ProductItem. It stores placement, spans, height and
 * link; subclasses add their content and supply getItemName.
 */
package com.draratro.store.china.bean.index;

import java.io.Serializable;

/**
 * An item of a grid container: the cell it starts at, the rows and columns it spans, and the
 * link (link_type and link, as LinkRouter takes them) a tap opens.
 */
public abstract class SizeClickableItem implements SizeItem, Serializable {
    /**
     * Start cell indices default to 0 and are returned as given, with no clamping.
     */
    private int rowStart;
    private int colStart;
    /**
     * Spans default to 1, and their getters raise anything below 1 to 1. A span of 0 or -2 from
     * the data reads as 1, so every item covers at least one cell.
     */
    private int rowSpan = 1;
    private int colSpan = 1;
    private int height;
    private String link;
    private String linkType;

    /**
     * The item's name, for tracking its taps.
     */
    public abstract String getItemName();

    public int getRowStart() {
        return rowStart;
    }

    public void setRowStart(int rowStart) {
        this.rowStart = rowStart;
    }

    public int getColStart() {
        return colStart;
    }

    public void setColStart(int colStart) {
        this.colStart = colStart;
    }

    public int getRowSpan() {
        return rowSpan < 1 ? 1 : rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public int getColSpan() {
        return colSpan < 1 ? 1 : colSpan;
    }

    public void setColSpan(int colSpan) {
        this.colSpan = colSpan;
    }

    @Override
    public int getItemHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }
}
