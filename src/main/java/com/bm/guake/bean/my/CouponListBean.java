/*
 * Wraps a list of lucky coupons. Each entry holds its id, creation and end times, money, status,
 * queue number, and the owner's avatar and nickname, all as strings. The wrapper only holds the
 * list, which stays null when it was never set.
 */
package com.bm.guake.bean.my;

import java.util.List;

public class CouponListBean {

    private List<LuckyCouponListBean> luckyCouponList;

    public List<LuckyCouponListBean> getLuckyCouponList() {
        return luckyCouponList;
    }

    public void setLuckyCouponList(List<LuckyCouponListBean> luckyCouponList) {
        this.luckyCouponList = luckyCouponList;
    }

    /**
     * One coupon entry. No field is validated, so a value that is never set stays null.
     */
    public static class LuckyCouponListBean {

        private String couponId;
        /**
         * createdTime and endTime are raw strings, and no date format is enforced here.
         */
        private String createdTime;
        private String endTime;
        /**
         * The amount is text, so it must be parsed before any arithmetic.
         */
        private String money;
        /**
         * "3" used, "0" expired, "1" unused
         */
        private String couponStatus;
        /**
         * The queue number is text, so "10" sorts before "9" as a string. Compare these only after
         * parsing them.
         */
        private String lineupNo;
        private String headImg;
        private String nickName;

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCouponStatus() {
            return couponStatus;
        }

        public void setCouponStatus(String couponStatus) {
            this.couponStatus = couponStatus;
        }

        public String getLineupNo() {
            return lineupNo;
        }

        public void setLineupNo(String lineupNo) {
            this.lineupNo = lineupNo;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
