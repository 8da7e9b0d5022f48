/*
 * Holds one shopping-cart line as string fields and turns its prices, discount, quantity and
 * coupon into Chinese display text. Prices stay raw strings and are formatted only on read: the
 * label getters prefix text and pass the value through EightDProduct.getPrice with
 * Price.PRICE_PREIFX_DEFAULT_FORMAT, while the plain getters return the stored text. Related lines
 * sit in four child lists of this same type, so one cart line can carry a small tree of items, and
 * the RELATIONTYPE_ constants hold single-letter codes whose names match those lists. Selection is
 * a string flag compared with SELECT_TRUE, while a separate boolean marks lines picked for
 * deletion.
 */
package com.draratro.store.china.bean.shopcart;

import com.draratro.store.china.bean.product.EightDProduct;
import com.draratro.store.china.bean.product.Price;
import com.draratro.store.china.lib.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopCartItem implements Serializable {

    private String lineItemNo;
    private String product8D;
    /**
     * Kept as text; getQuantityInteger parses it and getQuantityStartWith prefixes it with
     * QUANTITYSTARTWITH.
     */
    private String quantity;
    private String originalPrice;//原价
    /**
     * Starts as "" so getCouponAppliedWithStart gives an empty label until a coupon is set.
     */
    private String couponApplied = "";//优惠券
    private String mainProduct;
    private String parent8D;
    private String productDesc;
    private String message;

    private String entryNumber;

    private String imgURL;

    private String name;

    /**
     * getGrossPrice returns this raw (null becomes ""), while getGrossPriceWithName and
     * getGrossPriceWithNameone format it.
     */
    private String grossPrice;     //各种优惠后商品的实际价格

    /**
     * May or may not carry an "RMB" prefix; getDiscount handles both and getRawDiscount returns it
     * untouched.
     */
    private String discount;     //折扣价格



    /**
     * Source of the subtotal text built by getAllPrice.
     */
    private String netPrice;

    /**
     * A separate field from originalPrice: only getOriginalPriceone reads this one, while
     * getOriginalPrice reads originalPrice.
     */
    private String orginalPrice; //所有的总件数总价

    private String errorMsg;

    /**
     * Starts as "" rather than one of the ACTIONTYPE_ codes.
     */
    private String actionType = "";

    private String relationType;


    private String relationshipType;

    /**
     * The four lists start empty and toString calls size() on each, so passing null to one of
     * their setters makes toString throw NullPointerException.
     */
    private List<ShopCartItem> freeList = new ArrayList<>();
    private List<ShopCartItem> accessoriesList = new ArrayList<>();
    private List<ShopCartItem> bundleList = new ArrayList<>();
    private List<ShopCartItem> serviceList = new ArrayList<>();

    /**
     * Four codes share the free group; "U" and "X" also appear as ACTIONTYPE_UPDATE and
     * SELECT_TRUE, so a value must be compared with the constant of its own group.
     */
    public static final String RELATIONTYPE_FREE1 = "U";
    public static final String RELATIONTYPE_FREE2 = "F";
    public static final String RELATIONTYPE_FREE3 = "X";
    public static final String RELATIONTYPE_FREE4 = "Y";
    public static final String RELATIONTYPE_ACCESSORIES = "A";
    public static final String RELATIONTYPE_BUNDLE = "C";
    public static final String RELATIONTYPE_SERVICE = "R";

    public static final String ACTIONTYPE_UPDATE = "U";
    public static final String ACTIONTYPE_DELETE = "D";
    public static final String SELECT_TRUE = "X";
    /**
     * isSelected is true only for exactly "X", so both this empty value and null read as not
     * selected.
     */
    public static final String SELECT_FALSE = "";

    public static final String QUANTITYSTARTWITH = "数量：";

    private String selected = SELECT_TRUE;//选中与否。默认选中。如果没有选中，传空字符串。

    /**
     * Independent of selected: a line can be chosen for checkout and for deletion at the same
     * time.
     */
    private boolean deleteSelect =false;

    public String getMasterCnName() {
        return masterCnName;
    }

    public void setMasterCnName(String masterCnName) {
        this.masterCnName = masterCnName;
    }

    /**
     * Starts as "" so getMasterCnName never returns null unless null is set.
     */
    private String masterCnName="";
    public String getOrginalPrice() {
        return orginalPrice;
    }

    public void setOrginalPrice(String orginalPrice) {
        this.orginalPrice = orginalPrice;
    }


    public String getEntryNumber() {
        return entryNumber;
    }

    public void setEntryNumber(String entryNumber) {
        this.entryNumber = entryNumber;
    }




    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isDeleteSelect() {
        return deleteSelect;
    }

    public void setDeleteSelect(boolean deleteSelect) {
        this.deleteSelect = deleteSelect;
    }

    public List<ShopCartItem> getAccessoriesList() {
        return accessoriesList;
    }

    public void setAccessoriesList(List<ShopCartItem> accessoriesList) {
        this.accessoriesList = accessoriesList;
    }

    public List<ShopCartItem> getBundleList() {
        return bundleList;
    }

    public void setBundleList(List<ShopCartItem> bundleList) {
        this.bundleList = bundleList;
    }

    public List<ShopCartItem> getFreeList() {
        return freeList;
    }

    public void setFreeList(List<ShopCartItem> freeList) {
        this.freeList = freeList;
    }

    public List<ShopCartItem> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ShopCartItem> serviceList) {
        this.serviceList = serviceList;
    }

    public String getLineItemNo() {
        return lineItemNo;
    }

    public void setLineItemNo(String lineItemNo) {
        this.lineItemNo = lineItemNo;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public String getRelationshipType() {
        return relationshipType;
    }

    public void setRelationshipType(String relationshipType) {
        this.relationshipType = relationshipType;
    }



    public void setGrossPrice(String grossPrice) {
        this.grossPrice = grossPrice;
    }





    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getMainProduct() {
        return mainProduct;
    }

    public void setMainProduct(String mainProduct) {
        this.mainProduct = mainProduct;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }


    public String getNetPrice() {
        return netPrice;
    }

    public String getDiscount() {
        // The "RMB" prefix is stripped before parsing, so "RMB 12.5" and "12.5" both parse to
        // 12.5; any other non-numeric text throws NumberFormatException from Double.valueOf.
        if(StringUtils.isEmpty(discount) || Double.valueOf(discount.replace("RMB", "").trim()) == 0){
            return "";}
        // Example: "12.5" becomes "已节省:RMB 12.5" and "RMB 12.5" becomes "已节省:RMB 12.5"; "0" or
        // "RMB 0.00" gave "" above.
        if(!discount.contains("RMB")){
            return "已节省:RMB " + discount;}
        return "已节省:" + discount;
    }

    public String getRawDiscount() {
        return discount;
    }

    public String getGrossPrice() {
        if(grossPrice == null){
            return "";}
        return grossPrice;
    }

    public String getGrossPriceWithName() {
        // Adds the unit-price label; getGrossPriceWithNameone is the same formatting without the
        // label.
        if(StringUtils.isEmpty(grossPrice)){
            return "";}
        return "商品单价：" + EightDProduct.getPrice(grossPrice, Price.PRICE_PREIFX_DEFAULT_FORMAT);
    }

    public String getGrossPriceWithNameone() {
        if(StringUtils.isEmpty(grossPrice)){
            return "";}
        return  EightDProduct.getPrice(grossPrice, Price.PRICE_PREIFX_DEFAULT_FORMAT);
    }

    public String getAllPrice() {
        // An empty subtotal returns this fixed text without passing through
        // EightDProduct.getPrice.
        if(StringUtils.isEmpty(netPrice)){
            return "小计：RMB 0";}
        return "小计："  + EightDProduct.getPrice(netPrice, Price.PRICE_PREIFX_DEFAULT_FORMAT);
    }

    public void setNetPrice(String netPrice) {
        this.netPrice = netPrice;
    }

    public String getOriginalPrice() {
        // Reads originalPrice; "" when empty so the view can hide the price line.
        if (!StringUtils.isEmpty(originalPrice)) {
            return "价格:"  + EightDProduct.getPrice(originalPrice, Price.PRICE_PREIFX_DEFAULT_FORMAT);
        } else {
            return "";
        }
    }

    public String getOriginalPriceone() {
        // Reads orginalPrice, the other price field, and adds no label.
        if (!StringUtils.isEmpty(orginalPrice)) {
            return  EightDProduct.getPrice(orginalPrice, Price.PRICE_PREIFX_DEFAULT_FORMAT);
        } else {
            return "";
        }
    }
    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getParent8D() {
        return parent8D;
    }

    public void setParent8D(String parent8D) {
        this.parent8D = parent8D;
    }

    public String getProduct8D() {
        return product8D;
    }

    public void setProduct8D(String product8D) {
        this.product8D = product8D;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getQuantityStartWith() {
        // No empty check here, so a null quantity yields "数量：null".
        return QUANTITYSTARTWITH + quantity;
    }

    public int getQuantityInteger() {
        // Example: "3" gives 3 and an empty value gives 0; text such as "3.0" or " 3" makes
        // Integer.valueOf throw NumberFormatException.
        if (StringUtils.isEmpty(quantity)) {
            return 0;
        } else {
            return Integer.valueOf(quantity);
        }
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getCouponApplied() {
        return couponApplied;
    }

    public String getCouponAppliedWithStart() {
        // Adds the coupon label only when a coupon is present, otherwise returns "".
        if (StringUtils.isEmpty(couponApplied)) {
            return "";
        } else {
            return "我的优惠劵：" + couponApplied;
        }
    }

    public void setCouponApplied(String couponApplied) {
        this.couponApplied = couponApplied;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        // Constant first, so a null selected gives false instead of throwing.
        return SELECT_TRUE.equals(selected);
    }

    public boolean isMainProduct() {
        // Only the exact value "Y" counts; null or any other value gives false.
        return "Y".equals(mainProduct);
    }

    @Override
    public String toString() {
        // An empty child list prints as null, so a line without children shows freeList='null' and
        // so on.
        return "ShopCartItem{" +
                "lineItemNo='" + lineItemNo + '\'' +
                ", product8D='" + product8D + '\'' +
                ", quantity='" + quantity + '\'' +
                ", mainProduct='" + mainProduct + '\'' +
                ", parent8D='" + parent8D + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", imgURL='" + imgURL + '\'' +
                ", originalPrice='" + originalPrice + '\'' +
                ", grossPrice='" + grossPrice + '\'' +
                ", netPrice='" + netPrice + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", couponApplied='" + couponApplied + '\'' +
                ", freeList='" + (freeList.size() == 0 ? null : freeList) + '\'' +
                ", accessoriesList='" + (accessoriesList.size() == 0 ? null : accessoriesList) + '\'' +
                ", bundleList='" + (bundleList.size() == 0 ? null : bundleList) + '\'' +
                ", serviceList='" + (serviceList.size() == 0 ? null : serviceList) + '\'' +
                '}';
    }

}
