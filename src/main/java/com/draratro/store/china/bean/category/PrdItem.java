/*
 * Holds a product's title, eightd code, two tech image references, price, from and description as
 * plain strings, and adapts them to IProduct. Only three IProduct methods read the stored fields:
 * seriesName gives title, description gives des and getproduct8D gives eightd. Every other
 * IProduct method returns a constant false or null, so code that works through the interface sees
 * no price, link, image, stock status or type for this item, whatever the setters store.
 */
package com.draratro.store.china.bean.category;

import com.draratro.store.china.bean.product.IProduct;
import com.draratro.store.china.bean.product.ProductPrice;

import java.io.Serializable;

public class PrdItem implements IProduct, Serializable {

    private String title;
    private String eightd;
    private String techimage1;
    private String techimage2;
    private String price;
    private String from;
    private String des;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEightd() {
        return eightd;
    }

    public void setEightd(String eightd) {
        this.eightd = eightd;
    }

    public String getTechimage1() {
        return techimage1;
    }

    public void setTechimage1(String techimage1) {
        this.techimage1 = techimage1;
    }

    public String getTechimage2() {
        return techimage2;
    }

    public void setTechimage2(String techimage2) {
        this.techimage2 = techimage2;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    @Override
    public boolean isNewProduct() {
        return false;
    }

    @Override
    public boolean isHotProduct() {
        return false;
    }

    @Override
    public String seriesName() {
        return title;
    }

    /**
     * Always null: setProductPrice below keeps nothing, so a price set through IProduct is not
     * returned.
     */
    @Override
    public ProductPrice getProductPrice() {
        return null;
    }

    @Override
    public void setProductPrice(ProductPrice productPrice) {
    }

    @Override
    public String description() {
        return des;
    }

    /**
     * Returns null even when techimage1 or techimage2 are set; those are reachable only through
     * their own getters.
     */
    @Override
    public String imgUrl() {
        return null;
    }

    @Override
    public String getproduct8D() {
        return eightd;
    }

    /**
     * False for every item, independent of the string held in the price field.
     */
    @Override
    public boolean hasPrice() {
        return false;
    }

    @Override
    public String priceView() {
        return null;
    }

    @Override
    public String productLink() {
        return null;
    }

    @Override
    public boolean isEmpity8dPrice() {
        return false;
    }

    @Override
    public String getProductStokeStatus() {
        return null;
    }

    @Override
    public String statusView() {
        return null;
    }

    @Override
    public String getType() {
        return null;
    }
}
