/*
 * Holds a payment request's product, amount and channel user id, with a copy constructor for
 * handing on a separate object.
 */
package com.soltaza.wrapper.bean;

import java.math.BigDecimal;

/**
 * 游戏传入的支付信息
 */
public class HJPayInfo {
    private String productId;
    private String productName;
    /**
     * A BigDecimal keeps the amount exact. HJGameUtil sends it with toPlainString, so 6.00 stays
     * "6.00".
     */
    private BigDecimal moneyAmount;
    private String channelUserId;

    public HJPayInfo() {
    }

    /**
     * Copies field by field. The shared BigDecimal is immutable, so a later setter call on either
     * object leaves the other unchanged.
     */
    public HJPayInfo(HJPayInfo pay) {
        this.productId = pay.productId;
        this.productName = pay.productName;
        this.moneyAmount = pay.moneyAmount;
        this.channelUserId = pay.channelUserId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public BigDecimal getMoneyAmount() {
        return moneyAmount;
    }

    public void setMoneyAmount(BigDecimal moneyAmount) {
        this.moneyAmount = moneyAmount;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }
}
