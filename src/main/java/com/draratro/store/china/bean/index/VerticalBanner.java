/*
 * Container for a vertical banner with an icon, a link, a list of VerticalBannerItem entries and a
 * switch interval in milliseconds.
 */
package com.draratro.store.china.bean.index;

import java.util.ArrayList;

public class VerticalBanner extends Container {
    private String iconSrc;
    private BarLink barLink;
    /**
     * Starts null, unlike Banner's list, so getItems returns null until setItems is called.
     */
    private ArrayList<VerticalBannerItem> items;
    private int timer;


    public String getIconSrc() {
        return iconSrc;
    }

    public void setIconSrc(String iconSrc) {
        this.iconSrc = iconSrc;
    }

    public BarLink getBarLink() {
        return barLink;
    }

    public void setBarLink(BarLink barLink) {
        this.barLink = barLink;
    }

    public ArrayList<VerticalBannerItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<VerticalBannerItem> items) {
        this.items = items;
    }

    /**
     * Floors the interval at 1000 ms: 400 gives 1000, and 2500 gives 2500.
     */
    public int getRealTimer() {
        return timer>=1000?timer:1000;
    }

    //单位 MS
    public int getTimer() {
        return timer;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }


}
