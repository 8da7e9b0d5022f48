/*
 * Models one dealer from the store search. Every getter returns the stored value, except the
 * category getter and the three list getters: when their field is null, they first store a fresh
 * empty object and then return it. Coordinates are kept as two plain doubles and become a Baidu
 * LatLng only on request.
 */
package com.draratro.store.china.bean.dealersearch;

import com.baidu.mapapi.model.LatLng;
import com.draratro.store.china.lib.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A store (dealer) as the store search answers it. Coordinates are Baidu (bd09ll) degrees; the
 * distance is in metres from the point searched around (0 when searched without one). Lists are
 * never null.
 */
public class Store implements Serializable {

    private String id;
    private String name;
    private String address;
    private String phone;
    private double latitude;
    private double longitude;
    private double distance;
    private String imgURL;
    private MstCategory mstCategory;
    private boolean showEvent;
    private boolean lectures;
    private boolean newProduct;
    private int likeCount;
    /**
     * All three lists start empty, but a setter or deserializer can still put null here; the
     * getters below recreate the list in that case.
     */
    private List<StoreProductType> list = new ArrayList<>();
    private List<StoreNewProduct> productList = new ArrayList<>();
    private List<StoreShowEvent> activityList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * True when StringUtils.isEmpty reports the phone as empty, so callers can test for a missing
     * number without reading the field.
     */
    public boolean isPhoneNull() {
        return StringUtils.isEmpty(phone);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Made anew from the coordinates each time: Baidu's LatLng is not Serializable.
     */
    public LatLng getLocation() {
        // Each call returns a new object, so changes to it never reach latitude or longitude.
        return new LatLng(latitude, longitude);
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    /**
     * Never null: a store sent without a category gets an empty one.
     */
    public MstCategory getMstCategory() {
        // The new category is stored, so later calls return the same instance and edits to it
        // persist.
        if (mstCategory == null) {
            mstCategory = new MstCategory();
        }
        return mstCategory;
    }

    public void setMstCategory(MstCategory mstCategory) {
        this.mstCategory = mstCategory;
    }

    public boolean hasShowEvent() {
        return showEvent;
    }

    /**
     * The three flags record whether the store has shows, lectures or new products; their getters
     * use the "has" prefix instead of "is".
     */
    public void setShowEvent(boolean showEvent) {
        this.showEvent = showEvent;
    }

    public boolean hasLectures() {
        return lectures;
    }

    public void setLectures(boolean lectures) {
        this.lectures = lectures;
    }

    public boolean hasNewProduct() {
        return newProduct;
    }

    public void setNewProduct(boolean newProduct) {
        this.newProduct = newProduct;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * The product types the store carries.
     */
    public List<StoreProductType> getList() {
        // Returns the live list, not a copy, so adding to it changes this store. A null field is
        // replaced and the new list is kept, as with the other two lists.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<StoreProductType> list) {
        this.list = list;
    }

    public List<StoreNewProduct> getProductList() {
        if (productList == null) {
            productList = new ArrayList<>();
        }
        return productList;
    }

    public void setProductList(List<StoreNewProduct> productList) {
        this.productList = productList;
    }

    public List<StoreShowEvent> getActivityList() {
        if (activityList == null) {
            activityList = new ArrayList<>();
        }
        return activityList;
    }

    public void setActivityList(List<StoreShowEvent> activityList) {
        this.activityList = activityList;
    }
}
