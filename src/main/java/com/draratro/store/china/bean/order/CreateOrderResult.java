/*
 * Holds the id of a newly created order as a string; toString prints it in quotes.
 */
package com.draratro.store.china.bean.order;

import java.io.Serializable;

/**
 * Payload of a created order: the new order's id.
 */
public class CreateOrderResult implements Serializable {
    /**
     * Null until set.
     */
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "CreateOrderResult{" +
                "orderId='" + orderId + '\'' +
                '}';
    }
}
