/*
 * Container for a title bar with an icon, text styled by color and size, and optional clock and
 * link parts. clockExist and linkExist are int flags stored next to the BarClock and BarLink
 * objects, and nothing here ties a flag to whether its object is set.
 */
package com.draratro.store.china.bean.index;

public class TitleBar extends Container {
    private String iconSrc;
    private String text;
    private String textColor;
    /**
     * Defaults to 0f when unset; it is stored as a float, not a string.
     */
    private float textSize;
    /**
     * Stored as given. This class gives no meaning to particular values of either flag.
     */
    private int clockExist;
    private int linkExist;
    /**
     * Both parts start null and stay null until their setters are called, whatever the flags say.
     */
    private BarClock barClock;
    private BarLink barLink;

    public String getIconSrc() {
        return iconSrc;
    }

    public void setIconSrc(String iconSrc) {
        this.iconSrc = iconSrc;
    }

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

    public int getClockExist() {
        return clockExist;
    }

    public void setClockExist(int clockExist) {
        this.clockExist = clockExist;
    }

    public int getLinkExist() {
        return linkExist;
    }

    public void setLinkExist(int linkExist) {
        this.linkExist = linkExist;
    }

    public BarClock getBarClock() {
        return barClock;
    }

    public void setBarClock(BarClock barClock) {
        this.barClock = barClock;
    }

    public BarLink getBarLink() {
        return barLink;
    }

    public void setBarLink(BarLink barLink) {
        this.barLink = barLink;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    public String toString() {
        return "TitleBar{" +
                "iconSrc='" + iconSrc + '\'' +
                ", text='" + text + '\'' +
                ", textColor='" + textColor + '\'' +
                ", clockExist=" + clockExist +
                ", linkExist=" + linkExist +
                ", barClock=" + barClock +
                ", barLink=" + barLink +
                '}';
    }
}
