/*
 * Sets out what a product list entry exposes: type, new and hot flags, series, status and price
 * text, the price object with a setter, link, description, image URL and code. Product implements
 * it.
 */
package com.draratro.store.china.bean.product;

import java.io.Serializable;

public interface IProduct extends Serializable {

    public String getType();

    public boolean isNewProduct();

    public boolean isHotProduct();

    public String seriesName();

    public String statusView();

    public String getProductStokeStatus();

    public ProductPrice getProductPrice();

    public boolean isEmpity8dPrice();

    public boolean hasPrice();

    public String priceView();

    public void setProductPrice(ProductPrice productPrice);

    public String productLink();

    public String description();

    public String imgUrl();

    public String getproduct8D();
}
