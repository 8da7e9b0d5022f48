/*
 * Wraps the OrderInfo of a looked-up order. toString concatenates OrderInfo's own toString, or
 * prints null when no order is present.
 */
package com.draratro.store.china.bean.order;

import java.io.Serializable;

/**
 * Payload of an order lookup: the order's details.
 */
public class GetOrderResult implements Serializable {
    private OrderInfo orderInfo;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    @Override
    public String toString() {
        return "GetOrderResult{" +
                "orderInfo=" + orderInfo +
                '}';
    }
}
