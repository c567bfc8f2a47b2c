/*
 * Pairs an order id with a map of string fields. Both are stored and returned by reference with no
 * checks, and either is null until set.
 */
package com.bm.guake.bean.order;

import java.util.Map;

public class WeChatPayBean {

    private String orderId;
    /**
     * the signed WeChat pay request fields
     */
    private Map<String, String> signMap;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Map<String, String> getSignMap() {
        return signMap;
    }

    public void setSignMap(Map<String, String> signMap) {
        this.signMap = signMap;
    }
}
