/*
 * Holds one product in a comparison: identifier, name, image and price strings, plus its rows of
 * CateProductSpecification, the same row type ProductSpec uses.
 */
package com.draratro.store.china.bean.productcompare;

import com.draratro.store.china.bean.productinfocategory.CateProductSpecification;

import java.io.Serializable;
import java.util.List;

/**
 * One product in a comparison, with its specification rows.
 */
public class ProductCompare implements Serializable {

    private String product8D;
    private String name;
    private String imgURL;
    /**
     * Kept as a string, so no arithmetic is done on it here.
     */
    private String price;
    /**
     * No default, so it stays null until the data sets it.
     */
    private List<CateProductSpecification> specifications;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<CateProductSpecification> getSpecifications() {
        return specifications;
    }

    public void setSpecifications(List<CateProductSpecification> specifications) {
        this.specifications = specifications;
    }
}
