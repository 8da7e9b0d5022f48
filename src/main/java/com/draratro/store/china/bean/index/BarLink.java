/*
 * Holds the "more" link of a title bar or vertical banner as four plain strings, with the same
 * link and linkType pair that banner and grid items carry.
 */
package com.draratro.store.china.bean.index;

import java.io.Serializable;

/**
 * The link at the end of a title bar or vertical banner ("more"): its text and where it leads.
 */
public class BarLink implements Serializable {
    private String text;
    /**
     * A colour in whatever string format the page data uses; it is not parsed here.
     */
    private String textColor;
    private String link;
    private String linkType;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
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

    @Override
    public String toString() {
        // Prints text, link and linkType only; textColor is left out of the output.
        return "BarLink{" + "text='" + text + '\'' + ", link='" + link + '\'' + ", linkType='" + linkType + '\'' + '}';
    }
}
