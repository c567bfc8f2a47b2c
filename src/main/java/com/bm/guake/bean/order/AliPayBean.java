/*
 * Pairs an order id with a signature string as two plain fields. Nothing here builds or checks the
 * signature.
 */
package com.bm.guake.bean.order;

public class AliPayBean {

    private String orderId;
    private String signature;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
