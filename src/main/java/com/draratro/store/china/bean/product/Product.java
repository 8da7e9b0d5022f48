/*
 * Extends EightDProduct with series, description, image, link, flag and price fields, and
 * implements IProduct over them. priceView and getPriceStatus turn code8D and the attached
 * ProductPrice into display text. equals treats two products as the same when both series name and
 * code8D match. Several IProduct methods return fixed values.
 */
package com.draratro.store.china.bean.product;

import com.draratro.store.china.lib.util.StringUtils;

/**
 * 产品信息
 */
public class Product extends EightDProduct implements IProduct {

    private String seriesName;

    private String productDes;

    private String imageSmall;

    private String productLinkV4;

    private String newProduct;

    private String hotPromotion;

    private String description;

    //竖版大图
    private String verticallyImg;

    /**
     * Null until setProductPrice is called. priceView checks it before reading srp.
     */
    private ProductPrice productPrice;

    public String getVerticallyImg() {
        return verticallyImg;
    }

    public void setVerticallyImg(String verticallyImg) {
        this.verticallyImg = verticallyImg;
    }

    public String getProductLinkV4() {
        return productLinkV4;
    }

    public void setProductLinkV4(String productLinkV4) {
        this.productLinkV4 = productLinkV4;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHotPromotion() {
        return hotPromotion;
    }

    public void setHotPromotion(String hotPromotion) {
        this.hotPromotion = hotPromotion;
    }

    public String getImageSmall() {
        return imageSmall;
    }

    public void setImageSmall(String imageSmall) {
        this.imageSmall = imageSmall;
    }

    public String getNewProduct() {
        return newProduct;
    }

    public void setNewProduct(String newProduct) {
        this.newProduct = newProduct;
    }

    public String getProductDes() {
        return productDes;
    }

    public void setProductDes(String productDes) {
        this.productDes = productDes;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    /**
     * Returns null for every product. statusView, getProductStokeStatus and isEmpity8dPrice below
     * also return fixed values.
     */
    @Override
    public String getType() {
        return null;
    }

    @Override
    public void setProductPrice(ProductPrice productPrice) {
        this.productPrice = productPrice;
    }

    /**
     * Uses the same rule as the inherited version: non-empty code8D that is neither "coming" nor
     * "soldout".
     */
    @Override
    public boolean hasPrice() {
        return !StringUtils.isEmpty(getCode8D()) && !STATE_COMMING.equals(getCode8D()) && !STATE_SOLDOUT.equals(getCode8D());
    }

    /**
     * For code8D "coming", returns "即将发售". When there is a price and srp is "1299", returns "RMB
     * 1299", with no thousands grouping here. Otherwise it falls back to getPriceStatus, which
     * gives "" unless code8D is one of the two states.
     */
    @Override
    public String priceView() {
        if (!hasPrice()) {
            return getPriceStatus();
        }
        // The null check guards the getSrp call. An srp equal to "" falls through to the status
        // text.
        if (getProductPrice() != null && !"".equals(getProductPrice().getSrp())) {
            return "RMB " + getProductPrice().getSrp();
        }
        return getPriceStatus();
    }

    @Override
    public String productLink() {
        return productLinkV4;
    }

    @Override
    public String statusView() {
        return "";
    }

    @Override
    public boolean isEmpity8dPrice() {
        return false;
    }

    @Override
    public String getProductStokeStatus() {
        return "";
    }

    /**
     * Uses its own labels, "即将发售" and "已售罄", which differ from Price's constants. Any other code8D
     * gives "".
     */
    public String getPriceStatus() {
        return STATE_COMMING.equals(getCode8D()) ? "即将发售" : STATE_SOLDOUT.equals(getCode8D()) ? "已售罄" : "";
    }

    /**
     * Compares series name and code8D through StringUtils.isEqual. Price, images and links are
     * ignored.
     */
    @Override
    public boolean equals(Object obj) {
      return (obj instanceof Product) && StringUtils.isEqual(seriesName, ((Product) obj).getSeriesName()) && StringUtils.isEqual(getCode8D(), ((Product) obj).getCode8D());
    }

    @Override
    public String toString() {
        return "ProductBean{" +
                "code8D='" + getCode8D() + '\'' +
                ", seriesName='" + seriesName + '\'' +
                ", productDes='" + productDes + '\'' +
                ", imageSmall='" + imageSmall + '\'' +
                ", productLink='" + productLinkV4 + '\'' +
                ", newProduct='" + newProduct + '\'' +
                ", hotPromotion='" + hotPromotion + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    /**
     * True only for the exact string "Y". isHotProduct applies the same test to hotPromotion.
     */
    @Override
    public boolean isNewProduct() {
        return "Y".equals(newProduct);
    }

    @Override
    public boolean isHotProduct() {
        return "Y".equals(hotPromotion);
    }

    @Override
    public String seriesName() {
        return seriesName;
    }

    @Override
    public ProductPrice getProductPrice() {
        return productPrice;
    }

    /**
     * Returns productDes, not the description field.
     */
    @Override
    public String description() {
        return productDes;
    }

    /**
     * Returns the vertical image, not imageSmall.
     */
    @Override
    public String imgUrl() {
        return verticallyImg;
    }

    @Override
    public String getproduct8D() {
        return getCode8D();
    }
}
