/*
 * Holds one order's detail: shop, price, pay time, goods, status, payment method with amounts per
 * channel, the group codes issued and the comments left. The class and both nested classes are
 * Serializable, so a whole detail with its lists can go into an Intent or Bundle. If a list held a
 * non-Serializable element, writing it would throw at run time.
 */
package com.bm.guake.bean.order;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean implements Serializable {

    private String orderId;
    private String shopId;
    private String shopName;
    /**
     * The price is text, so it must be parsed before any arithmetic.
     */
    private String shopPrice;
    /**
     * epoch milliseconds
     */
    private String payTime;
    /**
     * "2"/"4" pay-the-bill order
     */
    private String orderType;
    private String goodsName;
    /**
     * The count is text; "3" must be parsed before it can multiply a price.
     */
    private String goodsNum;
    private String goodsImg;
    /**
     * "10" refunding, "11" refunded
     */
    private String status;
    /**
     * 1 呱币, 2 钱包, 3 微信, 4 支付宝, 5 钱包+微信, 6 钱包+支付宝
     */
    private String payType;
    /**
     * Amounts paid per channel, as text. payType says which of them apply: 5, wallet plus WeChat,
     * means payBurse and payWechat are the pair to read.
     */
    private String payBurse;
    private String payWechat;
    private String payAli;
    /**
     * Codes issued for the order, each with a code, a QR field and a use flag. The field stays
     * null when it was never set.
     */
    private List<OrderCodeVoListBean> orderCodeVoList;
    private List<OrderCommentVoListBean> orderCommentVoList;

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

    /**
     * Returns the raw text. Parsed as a long, "1000" is one second after the epoch.
     */
    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    /**
     * Returns the raw code. Under the field note, both "2" and "4" mean a pay-the-bill order, so a
     * check must test for both.
     */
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

    /**
     * Returns the raw code. The field note gives meaning only to "10" and "11".
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayBurse() {
        return payBurse;
    }

    public void setPayBurse(String payBurse) {
        this.payBurse = payBurse;
    }

    public String getPayWechat() {
        return payWechat;
    }

    public void setPayWechat(String payWechat) {
        this.payWechat = payWechat;
    }

    public String getPayAli() {
        return payAli;
    }

    public void setPayAli(String payAli) {
        this.payAli = payAli;
    }

    public List<OrderCodeVoListBean> getOrderCodeVoList() {
        return orderCodeVoList;
    }

    public void setOrderCodeVoList(List<OrderCodeVoListBean> orderCodeVoList) {
        this.orderCodeVoList = orderCodeVoList;
    }

    public List<OrderCommentVoListBean> getOrderCommentVoList() {
        return orderCommentVoList;
    }

    public void setOrderCommentVoList(List<OrderCommentVoListBean> orderCommentVoList) {
        this.orderCommentVoList = orderCommentVoList;
    }

    /**
     * One issued code. It is Serializable because the outer class must be able to serialize its
     * lists.
     */
    public static class OrderCodeVoListBean implements Serializable {

        private String groupCode;
        /**
         * This is kept apart from groupCode, and neither value is derived from the other here.
         */
        private String groupQrCode;
        /**
         * "1" not used yet
         */
        private String isValid;

        public String getGroupCode() {
            return groupCode;
        }

        public void setGroupCode(String groupCode) {
            this.groupCode = groupCode;
        }

        public String getGroupQrCode() {
            return groupQrCode;
        }

        public void setGroupQrCode(String groupQrCode) {
            this.groupQrCode = groupQrCode;
        }

        public String getIsValid() {
            return isValid;
        }

        public void setIsValid(String isValid) {
            this.isValid = isValid;
        }
    }

    /**
     * One comment on the order, flatter than the comment class in OrderCommentBean: it has no
     * replies, and its text and images sit in commentContent and commentImgs.
     */
    public static class OrderCommentVoListBean implements Serializable {

        private String createdName;
        private String commentContent;
        private String createdTime;
        private String createdHeadImg;
        /**
         * The score is text, and no range is enforced here.
         */
        private String score;
        /**
         * JSON array text of image URLs
         */
        private String commentImgs;

        public String getCreatedName() {
            return createdName;
        }

        public void setCreatedName(String createdName) {
            this.createdName = createdName;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getCreatedHeadImg() {
            return createdHeadImg;
        }

        public void setCreatedHeadImg(String createdHeadImg) {
            this.createdHeadImg = createdHeadImg;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        /**
         * Returns the raw JSON array text, which must be parsed to get URLs: an array of three
         * URLs gives three entries, and "[]" gives none.
         */
        public String getCommentImgs() {
            return commentImgs;
        }

        public void setCommentImgs(String commentImgs) {
            this.commentImgs = commentImgs;
        }
    }
}
