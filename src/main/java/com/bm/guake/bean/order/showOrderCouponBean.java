/*
 * Holds two string values, a coupon flag and an amount, with plain accessors. Both stay null until
 * set, and the amount is not parsed here.
 */
package com.bm.guake.bean.order;

public class showOrderCouponBean {

    /**
     * "1" when the order earned a coupon
     */
    private String isCoupon;
    private String couponMoney;

    public String getIsCoupon() {
        return isCoupon;
    }

    public void setIsCoupon(String isCoupon) {
        this.isCoupon = isCoupon;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }
}
