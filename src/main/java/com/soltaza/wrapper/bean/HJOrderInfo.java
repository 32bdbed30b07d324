/*
 * Mutable holder that pairs an order id with its amount, set and read through plain setters and
 * getters.
 */
package com.soltaza.wrapper.bean;

/**
 * 支付结果中的订单信息
 */
public class HJOrderInfo {
    private String orderId;
    private float orderAmount;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public float getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(float orderAmount) {
        this.orderAmount = orderAmount;
    }
}
