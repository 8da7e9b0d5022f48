/*
 * Holds one line of a vertical banner as four plain strings, laid out like BarLink: text, colour,
 * link and linkType.
 */
package com.draratro.store.china.bean.index;

import java.io.Serializable;

/**
 * One line of a VerticalBanner: its text and the link a tap opens.
 */
public class VerticalBannerItem implements Serializable {
    private String text;
    private String textColor;
    /**
     * The link and linkType pair is stored unchecked; nothing here resolves it.
     */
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
}
