/*
 * Sized clickable item for one product tile: image source, eightD value, description and price
 * with their colors and sizes, and a background image. getItemName reports the description. Each
 * field is stored as given, with only Java's default values.
 */
package com.draratro.store.china.bean.index;

public class ProductItem extends SizeClickableItem {
    private String imageSrc;
    private String eightD;
    private String desc;
    /**
     * Colors are kept as strings exactly as set, and nothing here parses them.
     */
    private String descColor;
    private String price;
    private String priceColor;
    /**
     * priceSize and descSize are 0f when never set, and no unit is applied here.
     */
    private float priceSize;
    private float descSize;
    private String backImage;

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getEightD() {
        return eightD;
    }

    public void setEightD(String eightD) {
        this.eightD = eightD;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescColor() {
        return descColor;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceColor() {
        return priceColor;
    }

    public void setPriceColor(String priceColor) {
        this.priceColor = priceColor;
    }

    public float getPriceSize() {
        return priceSize;
    }

    public void setPriceSize(float priceSize) {
        this.priceSize = priceSize;
    }

    public float getDescSize() {
        return descSize;
    }

    public void setDescSize(float descSize) {
        this.descSize = descSize;
    }

    public String getBackImage() {
        return backImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    /**
     * Uses desc as the item's name, so a null desc gives a null name.
     */
    @Override
    public String getItemName() {
        return desc;
    }

    @Override
    public String toString() {
        // priceSize, descSize and backImage are left out of this text.
        return "ProductItem{" +
                "imageSrc='" + imageSrc + '\'' +
                ", eightD='" + eightD + '\'' +
                ", desc='" + desc + '\'' +
                ", descColor='" + descColor + '\'' +
                ", price='" + price + '\'' +
                ", priceColor='" + priceColor + '\'' +
                '}';
    }
}
