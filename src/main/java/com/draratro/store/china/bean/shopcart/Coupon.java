/*
 * Holds one cart coupon as the server sends it, plus a boolean that the screen toggles. The
 * setters store values as given, with no checks.
 */
package com.draratro.store.china.bean.shopcart;

import java.io.Serializable;

/**
 * One coupon of the cart: its code, description and validity text. hasDesc is the screen's
 * expanded flag for the description, not server data.
 */
public class Coupon implements Serializable {
    private String code;
    private String description;
    private String date;
    /**
     * Starts false, so a new coupon begins with its description collapsed.
     */
    private boolean hasDesc;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isHasDesc() {
        return hasDesc;
    }

    public void setHasDesc(boolean hasDesc) {
        this.hasDesc = hasDesc;
    }

    @Override
    public String toString() {
        // Leaves out hasDesc, so two coupons that differ only in that flag print the same.
        return "Coupon{" +
                "code='" + code + '\'' +
                ", description='" + description + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
