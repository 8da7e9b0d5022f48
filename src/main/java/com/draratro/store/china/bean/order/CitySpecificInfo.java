/*
 * Bundles, for one city, a freight string with lists of shipping and payment options, all as plain
 * serializable fields. toString nests each list's own toString, so the output depends on how the
 * list items print themselves.
 */
package com.draratro.store.china.bean.order;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 根据城市返回的支付方式\运送方式\运送费用
 */

public class CitySpecificInfo implements Serializable {
    /**
     * Kept as the text it was given, not parsed as a number. Any arithmetic is left to the caller.
     */
    private String freight;
    private ArrayList<CitySpecificInfoItem> shippingType;
    private ArrayList<CitySpecificInfoItem> paymentType;
    @Override
    public String toString() {
        return "CitySpecificInfo{" +
                "freight='" + freight + '\'' +
                ", shippingType=" + shippingType +
                ", paymentType=" + paymentType +
                '}';
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public ArrayList<CitySpecificInfoItem> getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(ArrayList<CitySpecificInfoItem> paymentType) {
        this.paymentType = paymentType;
    }

    public ArrayList<CitySpecificInfoItem> getShippingType() {
        return shippingType;
    }

    public void setShippingType(ArrayList<CitySpecificInfoItem> shippingType) {
        this.shippingType = shippingType;
    }
}
