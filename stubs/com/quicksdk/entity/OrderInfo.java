/*
 * Stand-in for the QuickSDK sign-in and billing service, which cannot be had here: only the members
 * this project calls.
 */
package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps every value it is given by name. */
public class OrderInfo {
    public final Map<String, String> values = new LinkedHashMap<>();

    public void setCpOrderID(String value) {
        values.put("CpOrderID", String.valueOf(value));
    }

    public void setGoodsName(String value) {
        values.put("GoodsName", String.valueOf(value));
    }

    public void setCount(int value) {
        values.put("Count", String.valueOf(value));
    }

    public void setAmount(double value) {
        values.put("Amount", String.valueOf(value));
    }

    public void setGoodsID(String value) {
        values.put("GoodsID", String.valueOf(value));
    }

    public void setGoodsDesc(String value) {
        values.put("GoodsDesc", String.valueOf(value));
    }

    public void setPrice(double value) {
        values.put("Price", String.valueOf(value));
    }

    public void setExtrasParams(String value) {
        values.put("ExtrasParams", String.valueOf(value));
    }

    public String getCpOrderID() {
        return values.get("CpOrderID");
    }
}
