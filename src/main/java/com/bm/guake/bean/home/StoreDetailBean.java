/*
 * Holds one shop's detail record as parsed strings, lists and nested beans, so a detail screen can
 * read everything from one object. The outer class carries shop-level fields. Two static nested
 * classes model the entries of the group and comment lists. Activity data reuses
 * ShopJSONArrayBean.ActivityInfoBean, which has no import and so resolves to a class in this same
 * package. Each method only reads or assigns its own field, with no validation, defaulting or
 * derived values. A field whose key was never set stays null, so callers must null-check before
 * use, lists included.
 */
package com.bm.guake.bean.home;

import java.util.List;

public class StoreDetailBean {

    /**
     * isCollect : 是否已关注商铺（0：没关注1：关注
     * shopId : 商铺ID
     * shopName : 商铺名称
     * shopBookImg : 商铺预订展示图
     * merchantScore : 检测分数
     * shopDistance : 距离用户多远距离
     * categoryName2 : 区分代金券或优惠券
     * address : 地址 (商圈)
     * fRatio : 加盟费比例
     * activityInfo : {"couponId":"72d42ed443b032d3ca4354b8d2a2ea48","couponPrice":"1000","couponStyle":"优惠券","couponType":"2","isFull":"1"}
     * businessHours : 营业时间
     * shopNote : 商圈说明
     * shareUrl : 分享链接
     * groupJSONArray : [{"groupId":"9e9551389d15af43b800204d0724c6f1","groupName":"午餐自助","groupPrice":"168","validTime":"","goodsImg":""},{"groupId":"9e9551389d15af43b800204d0724c6f1","groupName":"午餐自助","groupPrice":"168","validTime":"","goodsImg":""}]
     * commentJSONArray : [{"commentId":"fd8c8f7bf63b2a268309c1483610ea6c","createName":"评论人昵称","headImg":"头像","content":"评价内容","createdTime":"创建时间","score":"评分","imgs":"图片"}]
     */

    private String isCollect;
    /**
     * The follow flag isCollect above is a String, not a boolean, so callers compare its text
     * against the values listed in the class comment. It is null when the key was not set.
     */
    private String shopId;
    private String shopName;
    private String shopBookImg;
    /**
     * Score and distance arrive as text, so any arithmetic or sorting needs an explicit parse.
     * That parse has to cope with null and with non-numeric input, because nothing here checks the
     * format.
     */
    private String merchantScore;
    private String shopDistance;
    private String categoryName2;
    private String address;
    /**
     * The lower-case prefix of fRatio is exposed through getFRatio and setFRatio with a capital F.
     * Code that looks up accessors by name has to use that spelling.
     */
    private String fRatio;
    /**
     * The type comes from ShopJSONArrayBean, so changing that nested class also changes the shape
     * of this field. The sample in the class comment carries couponPrice and couponType as quoted
     * strings, not numbers.
     */
    private ShopJSONArrayBean.ActivityInfoBean activityInfo;
    /**
     * Coordinates are kept as strings; map or distance code must parse them to double first. They,
     * along with bossMobile and soldCount, do not appear in the key list in the class comment.
     */
    private String longitude;
    private String latitude;
    private String bossMobile;
    private String soldCount;
    private String businessHours;
    private String shopNote;
    private String shareUrl;
    /**
     * Either list can be null when the response omits the key, which is different from an empty
     * list. Iteration therefore needs a null check before the loop.
     */
    private List<GroupJSONArrayBean> groupJSONArray;
    private List<CommentJSONArrayBean> commentJSONArray;
    /**
     * Unlike the two lists above, these hold bare strings rather than nested beans, so each
     * element is a single value with no id attached.
     */
    private List<String> environmentJSONArray;
    private List<String> shopSeverJSONArray;
    /**
     * mapIcon and salesVolume are further keys missing from the class comment; both are plain
     * strings.
     */
    private String mapIcon;
    private String salesVolume;

    public String getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(String salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getMapIcon() {
        return mapIcon;
    }

    public void setMapIcon(String mapIcon) {
        this.mapIcon = mapIcon;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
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

    public String getShopBookImg() {
        return shopBookImg;
    }

    public void setShopBookImg(String shopBookImg) {
        this.shopBookImg = shopBookImg;
    }

    public String getMerchantScore() {
        return merchantScore;
    }

    public void setMerchantScore(String merchantScore) {
        this.merchantScore = merchantScore;
    }

    public String getShopDistance() {
        return shopDistance;
    }

    public void setShopDistance(String shopDistance) {
        this.shopDistance = shopDistance;
    }

    public String getCategoryName2() {
        return categoryName2;
    }

    public void setCategoryName2(String categoryName2) {
        this.categoryName2 = categoryName2;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFRatio() {
        return fRatio;
    }

    public void setFRatio(String fRatio) {
        this.fRatio = fRatio;
    }

    public ShopJSONArrayBean.ActivityInfoBean getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ShopJSONArrayBean.ActivityInfoBean activityInfo) {
        this.activityInfo = activityInfo;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getBossMobile() {
        return bossMobile;
    }

    public void setBossMobile(String bossMobile) {
        this.bossMobile = bossMobile;
    }

    public String getSoldCount() {
        return soldCount;
    }

    public void setSoldCount(String soldCount) {
        this.soldCount = soldCount;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public String getShopNote() {
        return shopNote;
    }

    public void setShopNote(String shopNote) {
        this.shopNote = shopNote;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Returns the stored list reference itself, so adding or removing items through it changes
     * this bean's contents directly.
     */
    public List<GroupJSONArrayBean> getGroupJSONArray() {
        return groupJSONArray;
    }

    /**
     * Stores the caller's list as is, with no copy and no null check; later changes to that list
     * show through this bean.
     */
    public void setGroupJSONArray(List<GroupJSONArrayBean> groupJSONArray) {
        this.groupJSONArray = groupJSONArray;
    }

    public List<CommentJSONArrayBean> getCommentJSONArray() {
        return commentJSONArray;
    }

    public void setCommentJSONArray(List<CommentJSONArrayBean> commentJSONArray) {
        this.commentJSONArray = commentJSONArray;
    }

    public List<String> getEnvironmentJSONArray() {
        return environmentJSONArray;
    }

    public void setEnvironmentJSONArray(List<String> environmentJSONArray) {
        this.environmentJSONArray = environmentJSONArray;
    }

    public List<String> getShopSeverJSONArray() {
        return shopSeverJSONArray;
    }

    public void setShopSeverJSONArray(List<String> shopSeverJSONArray) {
        this.shopSeverJSONArray = shopSeverJSONArray;
    }

    /**
     * One element of groupJSONArray, with every field a String. The sample price 168 is therefore
     * text and must be parsed before any arithmetic. The class comment's sample shows two entries
     * with the same groupId, so nothing here assumes ids are unique within the list.
     */
    public static class GroupJSONArrayBean {

        /**
         * groupId : 9e9551389d15af43b800204d0724c6f1
         * groupName : 午餐自助
         * groupPrice : 168
         */

        private String groupId;
        private String groupName;
        private String groupPrice;
        private String validTime;
        private String goodsImg;
        /**
         * A per-group soldCount, separate from the shop-level soldCount on the outer class; the
         * two are set independently.
         */
        private String soldCount;

        public String getSoldCount() {
            return soldCount;
        }

        public void setSoldCount(String soldCount) {
            this.soldCount = soldCount;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupPrice() {
            return groupPrice;
        }

        public void setGroupPrice(String groupPrice) {
            this.groupPrice = groupPrice;
        }

        public String getValidTime() {
            return validTime;
        }

        public void setValidTime(String validTime) {
            this.validTime = validTime;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }
    }

    /**
     * One element of commentJSONArray. Score and created time are strings, so ordering by either
     * needs parsing first.
     */
    public static class CommentJSONArrayBean {
        /**
         * commentId : fd8c8f7bf63b2a268309c1483610ea6c
         * createName : 评论人昵称
         * headImg : 头像
         * content : 评价内容
         * createdTime : 创建时间
         * score : 评分
         * imgs : 图片
         */

        private String commentId;
        private String createName;
        private String headImg;
        private String content;
        private String createdTime;
        private String score;
        /**
         * Image references arrive as a single string rather than a list; splitting, if any, is up
         * to the caller.
         */
        private String imgs;

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public String getCreateName() {
            return createName;
        }

        public void setCreateName(String createName) {
            this.createName = createName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }
    }

}
