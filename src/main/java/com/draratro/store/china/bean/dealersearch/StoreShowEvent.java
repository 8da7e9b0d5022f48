/*
 * Holds one store event as five plain strings, kept in a Store's activityList. It is Serializable
 * because Store serializes that list with it.
 */
package com.draratro.store.china.bean.dealersearch;

import java.io.Serializable;

/**
 * An event (show or lecture) at a store: its title, dates, picture and the page it links to.
 */
public class StoreShowEvent implements Serializable {

    private String title;
    private String imgURL;
    /**
     * Both dates stay strings exactly as received; no parsing is done here, and no check that
     * start comes before end.
     */
    private String startDate;
    private String endDate;
    /**
     * The address of the page the event links to, stored without checking.
     */
    private String mobileLink;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getMobileLink() {
        return mobileLink;
    }

    public void setMobileLink(String mobileLink) {
        this.mobileLink = mobileLink;
    }
}
