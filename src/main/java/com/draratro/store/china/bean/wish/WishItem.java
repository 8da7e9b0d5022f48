/*
 * Serializable holder for one wish-list entry, with every value kept as a string behind plain
 * getters and setters. The constructor fills only the name and the price, so the other fields stay
 * null until their setters are called.
 */
package com.draratro.store.china.bean.wish;

import java.io.Serializable;

public class WishItem implements Serializable {
    private String entryId;
    private String product8D;
    private String name;
    private String imgURL;
    private String productLink;
    /**
     * Price is kept as text, so any numeric parsing or formatting is left to the code that reads
     * it.
     */
    private String orginalPrice;
    /**
     * Stored exactly as set, with no date parsing or format check.
     */
    private String addedDate;

    /**
     * The class declares only this constructor and so has no no-argument one; entryId, product8D,
     * imgURL, productLink and addedDate remain null here.
     */
    public WishItem(String name, String orginalPrice) {
        this.name = name;
        this.orginalPrice = orginalPrice;
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public String getProduct8D() {
        return product8D;
    }

    public void setProduct8D(String product8D) {
        this.product8D = product8D;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getProductLink() {
        return productLink;
    }

    public void setProductLink(String productLink) {
        this.productLink = productLink;
    }

    public String getOrginalPrice() {
        return orginalPrice;
    }

    public void setOrginalPrice(String orginalPrice) {
        this.orginalPrice = orginalPrice;
    }

    public String getAddedDate() {
        return addedDate;
    }

    public void setAddedDate(String addedDate) {
        this.addedDate = addedDate;
    }
}
