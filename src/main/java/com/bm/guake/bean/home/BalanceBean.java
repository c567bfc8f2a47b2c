/*
 * Holds a balance summary: several flag and amount strings plus a list of coupon entries of the
 * nested CouponListBean type. Values are stored exactly as given, with no parsing, defaults or
 * checks. Every field, couponList included, is null until its setter runs, and any numeric or flag
 * meaning is left to the caller.
 */
package com.bm.guake.bean.home;

import java.util.List;

/**
 * Neither this class nor CouponListBean implements Serializable, unlike the category, group and
 * shop beans. Writing an instance with Java object serialization therefore throws
 * NotSerializableException.
 */
public class BalanceBean {

    private String isCoupon;
    private String isBank;
    private String fRatio;
    private String surplusgb;
    private String balance;
    private String isPayPwd;
    private List<CouponListBean> couponList;

    public String getIsCoupon() {
        return isCoupon;
    }

    public void setIsCoupon(String isCoupon) {
        this.isCoupon = isCoupon;
    }

    public List<CouponListBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponListBean> couponList) {
        this.couponList = couponList;
    }

    public String getIsBank() {
        return isBank;
    }

    public void setIsBank(String isBank) {
        this.isBank = isBank;
    }

    /**
     * The getter is spelled getfRatio with a lowercase f. Under the JavaBeans rule, getFRatio
     * would map to a property FRatio, because two leading capitals are kept. getfRatio maps back
     * to fRatio, which matches the field.
     */
    public String getfRatio() {
        return fRatio;
    }

    public void setfRatio(String fRatio) {
        this.fRatio = fRatio;
    }

    public String getSurplusgb() {
        return surplusgb;
    }

    public void setSurplusgb(String surplusgb) {
        this.surplusgb = surplusgb;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getIsPayPwd() {
        return isPayPwd;
    }

    public void setIsPayPwd(String isPayPwd) {
        this.isPayPwd = isPayPwd;
    }

    /**
     * Each coupon entry keeps its amount and its start and end times as text. Nothing checks that
     * start precedes end, and totals need the amounts parsed first.
     */
    public static class CouponListBean {

        private String couponId;
        private String couponMoney;
        private String endTime;
        private String startTime;

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getCouponMoney() {
            return couponMoney;
        }

        public void setCouponMoney(String couponMoney) {
            this.couponMoney = couponMoney;
        }
    }
}
