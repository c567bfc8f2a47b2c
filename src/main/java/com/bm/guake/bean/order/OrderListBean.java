/*
 * Holds one list of order rows, each a nested OrderJSONArrayBean with plain getters and setters
 * and no checks or logic of its own. Every row value, prices and counts included, is kept as a
 * String, so callers parse numbers themselves and must handle null wherever a value was never set.
 */
package com.bm.guake.bean.order;

import java.util.List;

public class OrderListBean {

    /**
     * Null until set; the getter hands back the same list reference it was given, not a copy, so
     * changes made through it show here.
     */
    private List<OrderJSONArrayBean> orderJSONArray;

    public List<OrderJSONArrayBean> getOrderJSONArray() {
        return orderJSONArray;
    }

    public void setOrderJSONArray(List<OrderJSONArrayBean> orderJSONArray) {
        this.orderJSONArray = orderJSONArray;
    }

    public static class OrderJSONArrayBean {

        private String orderId;
        private String shopId;
        private String shopName;
        private String shopPrice;
        /**
         * Held as text; the bean attaches no meaning to its values and does not check them.
         */
        private String orderType;
        private String goodsName;
        /**
         * A String, not a number; it must be parsed before any arithmetic, and parsing null or
         * non-numeric text throws.
         */
        private String goodsNum;
        private String goodsImg;
        /**
         * Also plain text; compare it with equals, since the bean defines no set of allowed
         * values.
         */
        private String status;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopPrice() {
            return shopPrice;
        }

        public void setShopPrice(String shopPrice) {
            this.shopPrice = shopPrice;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
