/*
 * Holds the list of Coupon entries carried in a CouponJson response. The list is stored and
 * returned by reference, without a copy.
 */
package com.draratro.store.china.bean.shopcart;

import java.io.Serializable;
import java.util.List;

public class Coupons implements Serializable {
    private List<Coupon> itemCoupons;

    public List<Coupon> getItemCoupons() {
        return itemCoupons;
    }

    public void setItemCoupons(List<Coupon> itemCoupons) {
        this.itemCoupons = itemCoupons;
    }

    @Override
    public String toString() {
        return "Coupons{" +
                "itemCoupons=" + itemCoupons +
                '}';
    }
}
