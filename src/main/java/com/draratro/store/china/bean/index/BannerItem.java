/*
 * Holds one banner page as four strings filled from the page data; toString lists all four.
 */
package com.draratro.store.china.bean.index;

import java.io.Serializable;

/**
 * One page of a Banner: its image and the link a tap opens.
 */
public class BannerItem implements Serializable {
    /**
     * Image address for the page's background.
     */
    private String backImage;
    private String name;
    /**
     * link and linkType form one pair, the same pair a SizeClickableItem carries. Both are stored
     * as plain strings with no check.
     */
    private String link;
    private String linkType;

    public String getBackImage() {
        return backImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
        // Prints every field in quotes, so a null field shows as 'null'.
        return "BannerItem{" + "backImage='" + backImage + '\'' + ", name='" + name + '\'' + ", link='" + link + '\'' + ", linkType='" + linkType + '\'' + '}';
    }
}
