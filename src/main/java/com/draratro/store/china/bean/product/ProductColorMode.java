/*
 * Models one color variant of a product: the color name, its images and gallery, gifts and
 * bundles, and the selection state a SelectableItem list reads, with the color name as its
 * keyword. Price, the 8D code and the state constants come from EightDProduct. canPurchase
 * combines the visible code, the 8D code and a ProductPrice status into a PurchaseStatus that
 * holds button text, whether the button can be clicked, a type and a resolved color value. Two
 * variants are equal when their 8D codes match as strings.
 */
package com.draratro.store.china.bean.product;

import android.content.Context;

import com.draratro.store.china.R;
import com.draratro.store.china.biz.selection.SelectableItem;
import com.draratro.store.china.lib.util.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 产品颜色数据类
 */
public class ProductColorMode extends EightDProduct implements SelectableItem {

    private String color;

    private String photo;
    
    private String image;

    private List<ProductGift> gifts;

    private List<ProductBundle> bundles;
    
    /**
     * Set through setSelected and read through isSelected by the selection list; it starts false.
     */
    private boolean selected;

    /**
     * Starts true, so a new variant can be picked until setEnable(false) is called.
     */
    private boolean enable = true;
    
    /**
     * Quantity chosen for this variant; it starts at 1 and getSelectedNum never returns less.
     */
    private int selectedNum = 1;

    private List<ImageGallery> gallery;

    /**
     * String code that isVisible and canPurchase compare against fixed values; null matches none
     * of them.
     */
    private String visible;

    public String getColor() {
        return color;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public List<ProductGift> getGifts() {
        return gifts;
    }

    public void setGifts(List<ProductGift> gifts) {
        this.gifts = gifts;
    }

    public List<ProductBundle> getBundles() {
        return bundles;
    }

    public void setBundles(List<ProductBundle> bundles) {
        this.bundles = bundles;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPhoto() {
        return photo;
    }
    
    public String getImage() {
        return image;
    }
    
    public void setImage(String image) {
        this.image = image;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public List<ImageGallery> getGallery() {
        return gallery;
    }

    public void setGallery(List<ImageGallery> gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    
    @Override
    public boolean isEnable(){
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * The selection list matches variants by color name, so two variants with the same color share
     * a keyword even if their codes differ.
     */
    @Override
    public String getKeyWord() {
        return getColor();
    }

    public int getSelectedNum() {
        // Values below 1 are raised to 1 and written back, so setSelectedNum(0) or
        // setSelectedNum(-3) reads back as 1; there is no upper bound, so 99 stays 99.
        if(selectedNum < 1){
            selectedNum = 1;
        }
        
        return selectedNum;
    }

    public void setSelectedNum(int selectedNum) {
        this.selectedNum = selectedNum;
    }

    public String getPrice(int priceType) {
        // Passes the inherited price and the price type to the parent's two-argument getPrice,
        // which does the formatting.
        return super.getPrice(getPrice(), priceType);
    }

    /**
     * 是否是一个产品颜色
     * @param obj obj
     * @return true 是，false 否
     */
    @Override
    public boolean equals(Object obj) {
        // Appending "" turns a null code into the text "null", so no NullPointerException is
        // thrown and two variants that both lack a code compare equal.
        return obj instanceof ProductColorMode && (getCode8D() + "").equals(((ProductColorMode)obj).getCode8D() + "");
    }

    public boolean isVisible(){
        // Only "11" and "21" count as visible; null, "" and every other value give false.
        return "11".equals(visible) || "21".equals(visible);
    }

    /**
     * The checks run in a fixed order and the first match wins, so a variant with visible "21"
     * gets a disabled status even when the price status is "1". The context is used only to
     * resolve color resources.
     */
    public PurchaseStatus canPurchase(Context context, ProductPrice productPrice){

        // This check comes before any look at the code or the price. It keeps the purchase type
        // but sets the button to disabled.
        if("21".equals(visible) || "22".equals(visible)){
            return new PurchaseStatus(PurchaseStatus.TYPE_PURCAHSE, false, PurchaseStatus.STRING_ADDSHOPCART, context.getResources().getColor(R.color.p_detail_mark_color3));
        }

        // A variant without a code cannot be bought, and the three-argument constructor gives it
        // type TYPE_NONE.
        if (StringUtils.isEmpty(getCode8D())) {
            return new PurchaseStatus(false, PurchaseStatus.STRING_ADDSHOPCART, context.getResources().getColor(R.color.p_detail_mark_color3));
        }

        // The inherited state constants are compared with the 8D code itself rather than with a
        // separate status field.
        if (STATE_COMMING.equals(getCode8D())) {
            return new PurchaseStatus(false, "即将上市", context.getResources().getColor(R.color.p_detail_mark_color3));
        }

        if (STATE_SOLDOUT.equals(getCode8D())) {
            return new PurchaseStatus(false, "在线售罄", context.getResources().getColor(R.color.p_detail_mark_color3));
        }

        // This null check has to come before the getStatus calls below, because those calls would
        // throw on a null price.
        if (productPrice == null){
            return new PurchaseStatus(false, PurchaseStatus.STRING_ADDSHOPCART, context.getResources().getColor(R.color.p_detail_mark_color3));
        }

        // An empty status disables the button, just like a missing price does.
        if ("".equals(productPrice.getStatus())) {
            return new PurchaseStatus(false, PurchaseStatus.STRING_ADDSHOPCART, context.getResources().getColor(R.color.p_detail_mark_color3));

        } else if ("1".equals(productPrice.getStatus())) {

            // Status "1" is the only case that enables the plain add-to-cart button with the
            // second mark color.
            return new PurchaseStatus(PurchaseStatus.TYPE_PURCAHSE, true, PurchaseStatus.STRING_ADDSHOPCART, context.getResources().getColor(R.color.p_detail_mark_color2));
        } else if ("2".equals(productPrice.getStatus())) {

            // Status "2" keeps the purchase type but shows the booking label, 在线预订.
            return new PurchaseStatus(PurchaseStatus.TYPE_PURCAHSE, true, PurchaseStatus.STRING_BOOKING, context.getResources().getColor(R.color.p_detail_mark_color2));

        } else if ("3".equals(productPrice.getStatus())) {

            // Status "3" produces the same sold-out result as the SOLDOUT code check above.
            return new PurchaseStatus(false, "在线售罄", context.getResources().getColor(R.color.p_detail_mark_color3));

        } else if ("4".equals(productPrice.getStatus())) {

            // Status "4" changes the type to TYPE_ARRIVAL, so the button requests an arrival
            // notice instead of a purchase.
            return new PurchaseStatus(PurchaseStatus.TYPE_ARRIVAL, true, PurchaseStatus.STRING_ARRIVAL, context.getResources().getColor(R.color.p_detail_mark_color4));
        }

        // Any other status, null included, ends here. For example, status "9" or null gives an
        // enabled add-to-cart button drawn in the third mark color.
        return new PurchaseStatus(PurchaseStatus.TYPE_PURCAHSE, true, PurchaseStatus.STRING_ADDSHOPCART, context.getResources().getColor(R.color.p_detail_mark_color3));

    }

    /**
     * This is a non-static inner class, so each instance is created through a ProductColorMode and
     * keeps a hidden reference to it.
     */
    public class PurchaseStatus implements Serializable{

        /**
         * TYPE_NONE is set only by the three-argument constructor; canPurchase uses the other two
         * values.
         */
        public static final int TYPE_NONE = 0;
        public static final int TYPE_PURCAHSE = 1;
        public static final int TYPE_ARRIVAL = 2;

        /**
         * Private, but the enclosing class can still use these labels because Java lets an outer
         * class reach the private members of its inner classes.
         */
        private static final String STRING_ADDSHOPCART = "加入购物车";
        private static final String STRING_BOOKING = "在线预订";
        private static final String STRING_ARRIVAL = "到货通知";



        boolean canClick;
        String purchaseText;
        int color;
        int type;

        /**
         * Every status built with this constructor has type TYPE_NONE.
         */
        public PurchaseStatus(boolean canClick, String purchaseText, int color) {
            this.canClick = canClick;
            this.purchaseText = purchaseText;
            this.type = TYPE_NONE;
            this.color = color;
        }

        public PurchaseStatus(int type, boolean canClick, String purchaseText, int color) {
            this.canClick = canClick;
            this.purchaseText = purchaseText;
            this.type = type;
            this.color = color;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isCanClick() {
            return canClick;
        }

        public void setCanClick(boolean canClick) {
            this.canClick = canClick;
        }

        public String getPurchaseText() {
            return purchaseText;
        }

        public void setPurchaseText(String purchaseText) {
            this.purchaseText = purchaseText;
        }
    }

}
