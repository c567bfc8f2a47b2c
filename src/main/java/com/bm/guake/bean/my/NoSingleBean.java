/*
 * Holds a list of entries, each pairing a user name and avatar with a coupon code and an amount,
 * all as strings. The list getter returns the stored reference, or null when missing, so callers
 * null-check before iterating.
 */
package com.bm.guake.bean.my;

import java.util.List;

public class NoSingleBean {

    private List<NoSingleVolumeJSONArrayBean> noSingleVolumeJSONArray;

    public List<NoSingleVolumeJSONArrayBean> getNoSingleVolumeJSONArray() {
        return noSingleVolumeJSONArray;
    }

    public void setNoSingleVolumeJSONArray(List<NoSingleVolumeJSONArrayBean> noSingleVolumeJSONArray) {
        this.noSingleVolumeJSONArray = noSingleVolumeJSONArray;
    }

    public static class NoSingleVolumeJSONArrayBean {
        /**
         * noSingleUser : 免单用户
         * couponNo : 优惠券码
         * noSingleAmount : 免单金额
         * noSingleUserHeadImg : 免单用户头像
         */

        private String noSingleUser;
        private String couponNo;
        /**
         * The amount is a string; summing entries means parsing each one and choosing how to treat
         * null.
         */
        private String noSingleAmount;
        private String noSingleUserHeadImg;

        public String getNoSingleUser() {
            return noSingleUser;
        }

        public void setNoSingleUser(String noSingleUser) {
            this.noSingleUser = noSingleUser;
        }

        public String getCouponNo() {
            return couponNo;
        }

        public void setCouponNo(String couponNo) {
            this.couponNo = couponNo;
        }

        /**
         * Returns the stored text unchanged, with no numeric conversion.
         */
        public String getNoSingleAmount() {
            return noSingleAmount;
        }

        public void setNoSingleAmount(String noSingleAmount) {
            this.noSingleAmount = noSingleAmount;
        }

        public String getNoSingleUserHeadImg() {
            return noSingleUserHeadImg;
        }

        public void setNoSingleUserHeadImg(String noSingleUserHeadImg) {
            this.noSingleUserHeadImg = noSingleUserHeadImg;
        }
    }
}
