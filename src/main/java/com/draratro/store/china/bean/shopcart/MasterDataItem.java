/*
 * Master-data record for a single SKU: code, Chinese and English names, status, colour, images,
 * listing date, and category, series and model names. It implements IProduct so it can be passed
 * where products are expected. Of the IProduct methods, only getproduct8D returns stored data,
 * namely sku8D. Every other IProduct getter returns null or false, and setProductPrice discards
 * its argument. Being Serializable lets the whole record be stored or passed as one object.
 */
package com.draratro.store.china.bean.shopcart;

import com.draratro.store.china.bean.product.IProduct;
import com.draratro.store.china.bean.product.ProductPrice;

import java.io.Serializable;
import java.util.List;

public class MasterDataItem implements IProduct,Serializable{
    @Override
    public String imgUrl() {
        return null;
    }

    @Override
    public String getproduct8D() {
        // The IProduct product code is the same value that getSku8D returns.
        return sku8D;
    }

    @Override
    public String getType() {
        return null;
    }

    @Override
    public boolean hasPrice() {
        // Fixed false, so a caller that checks hasPrice treats this item as unpriced, and
        // getProductPrice yields null.
        return false;
    }

    @Override
    public ProductPrice getProductPrice() {
        return null;
    }

    @Override
    public void setProductPrice(ProductPrice price) {

    }

    private String color;
    private String colorImage;
    private String imagePath;
    private String listingDate;
    private String promoteStatus;
    private String otherStatus;
    private String otherDescription;
    private String categoryCnName;
    private String categoryEnName;
    private String seriesCnName;
    private String seriesEnName;
    private String productModelCnName;
    private String productModelEnName;
    /**
     * The element type is left open; the class only stores and returns the list.
     */
    private List<?> filterLevelOneRefs;

    public String getSku8D() {
        return sku8D;
    }

    public void setSku8D(String sku8D) {
        this.sku8D = sku8D;
    }

    /**
     * Backs both getSku8D and the IProduct method getproduct8D.
     */
    private String sku8D;

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getSkuStatus() {
        return skuStatus;
    }

    public void setSkuStatus(String skuStatus) {
        this.skuStatus = skuStatus;
    }

    /**
     * These name and status values are reachable only through their own getters, not through any
     * IProduct method.
     */
    private String cnName;
    private String enName;
    private String skuStatus;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorImage() {
        return colorImage;
    }

    public void setColorImage(String colorImage) {
        this.colorImage = colorImage;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getListingDate() {
        return listingDate;
    }

    public void setListingDate(String listingDate) {
        this.listingDate = listingDate;
    }

    public String getPromoteStatus() {
        return promoteStatus;
    }

    public void setPromoteStatus(String promoteStatus) {
        this.promoteStatus = promoteStatus;
    }

    public String getOtherStatus() {
        return otherStatus;
    }

    public void setOtherStatus(String otherStatus) {
        this.otherStatus = otherStatus;
    }

    public String getOtherDescription() {
        return otherDescription;
    }

    public void setOtherDescription(String otherDescription) {
        this.otherDescription = otherDescription;
    }

    public String getCategoryCnName() {
        return categoryCnName;
    }

    public void setCategoryCnName(String categoryCnName) {
        this.categoryCnName = categoryCnName;
    }

    public String getCategoryEnName() {
        return categoryEnName;
    }

    public void setCategoryEnName(String categoryEnName) {
        this.categoryEnName = categoryEnName;
    }

    public String getSeriesCnName() {
        return seriesCnName;
    }

    public void setSeriesCnName(String seriesCnName) {
        this.seriesCnName = seriesCnName;
    }

    public String getSeriesEnName() {
        return seriesEnName;
    }

    public void setSeriesEnName(String seriesEnName) {
        this.seriesEnName = seriesEnName;
    }

    public String getProductModelCnName() {
        return productModelCnName;
    }

    public void setProductModelCnName(String productModelCnName) {
        this.productModelCnName = productModelCnName;
    }

    public String getProductModelEnName() {
        return productModelEnName;
    }

    public void setProductModelEnName(String productModelEnName) {
        this.productModelEnName = productModelEnName;
    }

    public List<?> getFilterLevelOneRefs() {
        return filterLevelOneRefs;
    }

    public void setFilterLevelOneRefs(List<?> filterLevelOneRefs) {
        this.filterLevelOneRefs = filterLevelOneRefs;
    }

    @Override
    public String description() {
        // From here to the end, each IProduct method returns a fixed null or false, whatever the
        // stored fields hold.
        return null;
    }

    @Override
    public boolean isHotProduct() {
        // Fixed false for every instance, as isNewProduct is below.
        return false;
    }

    @Override
    public String priceView() {
        return null;
    }

    @Override
    public boolean isEmpity8dPrice() {
        return false;
    }

    @Override
    public boolean isNewProduct() {
        return false;
    }

    @Override
    public String productLink() {
        return null;
    }

    @Override
    public String seriesName() {
        // Returns null even though seriesCnName and seriesEnName are stored.
        return null;
    }

    @Override
    public String getProductStokeStatus() {
        // Returns null; skuStatus is not read here.
        return null;
    }

    @Override
    public String statusView() {
        return null;
    }
}
