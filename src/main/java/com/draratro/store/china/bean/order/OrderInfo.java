/*
 * Collects an order's identity, its shipping and payment choices, its text price and quantity
 * fields, a delivery address and the list of cart items, all as serializable state. No values are
 * validated or computed from one another; the only derived output is the quantity label for
 * display.
 */
package com.draratro.store.china.bean.order;

import com.draratro.store.china.bean.shopcart.ShopCartItem;
import com.draratro.store.china.bean.user.address.Addr;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderInfo implements Serializable {
    private String orderId;
    private String shippingType;
    private String paymentType;
    private String deliveryReq;
    private String invoiceTitle;
    /**
     * Final price, freight, quantity and gross price are all held as strings, exactly as set.
     * Nothing here parses them or checks that they add up.
     */
    private String finalPrice;
    private String freight;
    private String totalQuantity;
    private String grossPrice;
    /**
     * Holds the Addr reference it was given. It is printed in toString through its own toString.
     */
    private Addr address;
    /**
     * Keeps the list it was given. Changes to that list show through getItems.
     */
    private ArrayList<ShopCartItem> items;

    /**
     * Creates an order with every field null. Callers fill it through the setters.
     */
    public OrderInfo(){};

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Addr getAddress() {
        return address;
    }

    public void setAddress(Addr address) {
        this.address = address;
    }

    public String getGrossPrice() {
        return grossPrice;
    }

    public void setGrossPrice(String grossPrice) {
        this.grossPrice = grossPrice;
    }

    public String getDeliveryReq() {
        return deliveryReq;
    }

    public void setDeliveryReq(String deliveryReq) {
        this.deliveryReq = deliveryReq;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public ArrayList<ShopCartItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<ShopCartItem> items) {
        this.items = items;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getShippingType() {
        return shippingType;
    }

    public void setShippingType(String shippingType) {
        this.shippingType = shippingType;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    /**
     * Trims the stored quantity and wraps it as a display label, so " 3 " becomes "共 3 件". Calling
     * it before setTotalQuantity throws a NullPointerException, because trim runs on null.
     */
    public String getTotalQuantityWithAround() {
        return "共 "+totalQuantity.trim()+" 件";
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    /**
     * The output begins with "GetOrderResult{" and wraps address in quotes around its toString.
     */
    @Override
    public String toString() {
        return "GetOrderResult{" +
                "orderId='" + orderId + '\'' +
                "shippingType='" + shippingType + '\'' +
                ", paymentType='" + paymentType + '\'' +
                ", deliveryReq='" + deliveryReq + '\'' +
                ", invoiceTitle='" + invoiceTitle + '\'' +
                ", finalPrice='" + finalPrice + '\'' +
                ", freight='" + freight + '\'' +
                ", totalQuantity='" + totalQuantity + '\'' +
                ", grossPrice='" + grossPrice + '\'' +
                ", address='" + address + '\'' +
                ", items=" + items +
                '}';
    }
}
