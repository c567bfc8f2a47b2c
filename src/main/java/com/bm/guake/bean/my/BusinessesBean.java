/*
 * Describes one merchant application record: a status title, a rejection reason, an int state and
 * a nested shop-application bean. Both the outer and the nested class implement Serializable, so
 * the whole graph can go through Java serialization, for example as an extra passed between
 * components. Each method only reads or assigns its field. Numeric codes sit in int fields that
 * default to 0 when unset. Most other values are strings, and two fields are typed Object.
 */
package com.bm.guake.bean.my;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a field changes that id and makes earlier serialized copies fail to
 * deserialize.
 */
public class BusinessesBean implements Serializable {

    /**
     * statustitle : 我的申请 商家：XXX
     * rejectionReason : 驳回原因
     * bApplyShop : {"applyShopId":"申请商铺ID","shopName":"商铺名称","categoryName":"商圈名称","categoryId":"商圈ID","categoryId2":"商圈ID2","categoryName2":"商圈名称2","address":"商铺地址","longitude":"经度","latitude":"纬度","cityName":"城市名称","province":"省","cit":"市","district":"区","bossName":"老板姓名","bossMobile":"老板手机号","businessLicenseImg":"营业执照","cardImg":"正面身份证照片","cardImg2":"身份证背面","shopBookImg":"商铺合照","shopServer":"商铺服务1,商铺服务2,商铺服务3","profitRatio":"分润比例","profitRatioId":"分润比例ID","salesmanName":"业务员姓名","salesmanId":"业务员ID","isPay":"业务员是否付款","shopNote":"商圈说明","districtName":"区名","provinceName":"省名","bossCall":"老板手机","operationType":"操作类型（1：新增2：更新）","merchantScore":"商铺得分","openTime":"营业开始时间","closeTime":"营业结束时间","applyId":"商铺申请ID"}
     * state : 店铺状态（ 3:审核中4: BD通过,待定金付款）
     */

    private String statustitle;
    /**
     * Holds the reason text shown when an application is turned down; it is null when the key is
     * absent.
     */
    private String rejectionReason;
    /**
     * Null when the record has no nested application; callers must check before reading its
     * fields.
     */
    private BApplyShopBean bApplyShop;
    /**
     * A primitive int, so a missing state reads as 0, which is none of the codes listed in the
     * class comment. Code that branches on state should treat 0 as not set.
     */
    private int state;

    public String getStatustitle() {
        return statustitle;
    }

    public void setStatustitle(String statustitle) {
        this.statustitle = statustitle;
    }

    public String getRejectionReason() {
        return rejectionReason;
    }

    public void setRejectionReason(String rejectionReason) {
        this.rejectionReason = rejectionReason;
    }

    /**
     * The accessor pair is named getBApplyShop and setBApplyShop for the field bApplyShop.
     * Name-based binding has to use that exact form.
     */
    public BApplyShopBean getBApplyShop() {
        return bApplyShop;
    }

    public void setBApplyShop(BApplyShopBean bApplyShop) {
        this.bApplyShop = bApplyShop;
    }

    /**
     * Returns the raw code with no mapping. Per the class comment, 3 and 4 are two of the states,
     * so any other value needs a default branch.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * It must also be Serializable, because serializing the outer bean also writes this field. A
     * nested type without the marker would make writeObject throw NotSerializableException.
     */
    public static class BApplyShopBean implements Serializable {
        /**
         * applyShopId : 申请商铺ID
         * shopName : 商铺名称
         * categoryName : 商圈名称
         * categoryId : 商圈ID
         * categoryId2 : 商圈ID2
         * categoryName2 : 商圈名称2
         * address : 商铺地址
         * longitude : 经度
         * latitude : 纬度
         * cityName : 城市名称
         * province : 省
         * cit : 市
         * district : 区
         * bossName : 老板姓名
         * bossMobile : 老板手机号
         * businessLicenseImg : 营业执照
         * cardImg : 正面身份证照片
         * cardImg2 : 身份证背面
         * shopBookImg : 商铺合照
         * shopServer : 商铺服务1,商铺服务2,商铺服务3
         * profitRatio : 分润比例
         * profitRatioId : 分润比例ID
         * salesmanName : 业务员姓名
         * salesmanId : 业务员ID
         * isPay : 业务员是否付款
         * shopNote : 商圈说明
         * districtName : 区名
         * provinceName : 省名
         * bossCall : 老板手机
         * operationType : 操作类型（1：新增2：更新）
         * merchantScore : 商铺得分
         * openTime : 营业开始时间
         * closeTime : 营业结束时间
         * applyId : 商铺申请ID
         */

        private String applyShopId;
        private String shopName;
        private String categoryName;
        private String categoryId;
        private String categoryId2;
        private String categoryName2;
        private String address;
        private String longitude;
        private String latitude;
        private String cityName;
        private String province;
        private String cit;
        private String district;
        private String bossName;
        private String bossMobile;
        private String businessLicenseImg;
        private String cardImg;
        private String cardImg2;
        private String shopBookImg;
        /**
         * Multiple services are packed into one comma-separated string, as the class comment's
         * sample shows, so the caller splits it. An empty or null value means no entries to split.
         */
        private String shopServer;
        private String profitRatio;
        private String profitRatioId;
        private String salesmanName;
        private String salesmanId;
        /**
         * Typed Object, so any parsed value type fits, and callers must check its runtime type
         * before casting. If a value that is not serializable lands here, serializing the outer
         * bean fails.
         */
        private Object isPay;
        private String shopNote;
        private String districtName;
        private String provinceName;
        /**
         * bossCall and bossMobile are both kept and set independently; neither setter updates the
         * other.
         */
        private String bossCall;
        /**
         * Primitive int, so an absent value reads as 0. The class comment names only 1 and 2, so 0
         * is an extra case for callers.
         */
        private int operationType;
        private String merchantScore;
        private String openTime;
        private String closeTime;
        private String applyId;
        /**
         * created and updated are strings, while createdTime below is a long and updatedTime an
         * Object. The same moment can therefore exist in two different shapes.
         */
        private String created;
        private String updated;
        private long createdTime;
        /**
         * Like isPay, typed Object. It must hold a serializable value for the outer bean to
         * serialize.
         */
        private Object updatedTime;
        /**
         * The record carries shopId next to applyShopId and applyId as three separate identifiers;
         * nothing here links or derives one from another.
         */
        private String shopId;

        public String getCardImg2() {
            return cardImg2;
        }

        public void setCardImg2(String cardImg2) {
            this.cardImg2 = cardImg2;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getCit() {
            return cit;
        }

        public void setCit(String cit) {
            this.cit = cit;
        }

        public String getApplyId() {
            return applyId;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public String getShopBookImg() {
            return shopBookImg;
        }

        public void setShopBookImg(String shopBookImg) {
            this.shopBookImg = shopBookImg;
        }

        public String getBossCall() {
            return bossCall;
        }

        public void setBossCall(String bossCall) {
            this.bossCall = bossCall;
        }

        public String getCategoryName2() {
            return categoryName2;
        }

        public void setCategoryName2(String categoryName2) {
            this.categoryName2 = categoryName2;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCardImg() {
            return cardImg;
        }

        public void setCardImg(String cardImg) {
            this.cardImg = cardImg;
        }

        public String getShopServer() {
            return shopServer;
        }

        public void setShopServer(String shopServer) {
            this.shopServer = shopServer;
        }

        public String getCloseTime() {
            return closeTime;
        }

        public void setCloseTime(String closeTime) {
            this.closeTime = closeTime;
        }

        /**
         * Returns 0 when the key was never set, because the field is a primitive long.
         */
        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getOpenTime() {
            return openTime;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getProfitRatio() {
            return profitRatio;
        }

        public void setProfitRatio(String profitRatio) {
            this.profitRatio = profitRatio;
        }

        public String getShopNote() {
            return shopNote;
        }

        public void setShopNote(String shopNote) {
            this.shopNote = shopNote;
        }

        public String getSalesmanName() {
            return salesmanName;
        }

        public void setSalesmanName(String salesmanName) {
            this.salesmanName = salesmanName;
        }

        /**
         * Returns whatever object was stored; callers need an instanceof check before treating it
         * as a number or a string.
         */
        public Object getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(Object updatedTime) {
            this.updatedTime = updatedTime;
        }

        public String getSalesmanId() {
            return salesmanId;
        }

        public void setSalesmanId(String salesmanId) {
            this.salesmanId = salesmanId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBossMobile() {
            return bossMobile;
        }

        public void setBossMobile(String bossMobile) {
            this.bossMobile = bossMobile;
        }

        /**
         * Same rule as getUpdatedTime: the result is an untyped Object and may be null.
         */
        public Object getIsPay() {
            return isPay;
        }

        public void setIsPay(Object isPay) {
            this.isPay = isPay;
        }

        public String getDistrictName() {
            return districtName;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        public String getApplyShopId() {
            return applyShopId;
        }

        public void setApplyShopId(String applyShopId) {
            this.applyShopId = applyShopId;
        }

        public String getBossName() {
            return bossName;
        }

        public void setBossName(String bossName) {
            this.bossName = bossName;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getBusinessLicenseImg() {
            return businessLicenseImg;
        }

        public void setBusinessLicenseImg(String businessLicenseImg) {
            this.businessLicenseImg = businessLicenseImg;
        }

        public String getProfitRatioId() {
            return profitRatioId;
        }

        public void setProfitRatioId(String profitRatioId) {
            this.profitRatioId = profitRatioId;
        }

        public String getCategoryId2() {
            return categoryId2;
        }

        public void setCategoryId2(String categoryId2) {
            this.categoryId2 = categoryId2;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getMerchantScore() {
            return merchantScore;
        }

        public void setMerchantScore(String merchantScore) {
            this.merchantScore = merchantScore;
        }

        /**
         * Returns the raw code; 0 means unset rather than one of the listed operations.
         */
        public int getOperationType() {
            return operationType;
        }

        public void setOperationType(int operationType) {
            this.operationType = operationType;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getUpdated() {
            return updated;
        }

        public void setUpdated(String updated) {
            this.updated = updated;
        }

        /**
         * Pairs with getCategoryId2; the two ids are stored independently and neither is derived
         * from the other.
         */
        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }
    }

}
