/*
 * Serializable record for one shop entry: identity, address, coordinates and several score,
 * distance and volume values held as strings, plus an optional nested ActivityInfoBean. Nothing is
 * parsed or defaulted, so every field starts null. Coordinates, distance and counts must be
 * converted before any numeric use such as map placement or sorting.
 */
package com.bm.guake.bean.home;

import java.io.Serializable;

/**
 * 商家列表bean
 */

public class ShopJSONArrayBean implements Serializable {

    private String shopId;
    private String shopName;
    private String address;
    private String fRatio;
    /**
     * Coordinates are strings, and Double.parseDouble throws on null or non-numeric text. Check
     * both values before building a map position.
     */
    private String latitude;
    private String longitude;
    /**
     * activityInfo may be null. getActivityInfo returns the same object that was set, so changes
     * made through it alter this shop's data.
     */
    private ActivityInfoBean activityInfo;
    /**
     * 商家图片
     */
    private String shopBookImg;
    /**
     * 商家评分
     */
    private String merchantScore;
    /**
     * 距离
     */
    private String shopDistance;
    /**
     * 二级分类名称
     */
    private String categoryName2;
    /**
     * 商家地图图标
     */
    private String  mapIcon;
    /**
     * 销售数量
     */
    private String  salesVolume;

    /**
     * Sales volume is text, so sorting shops by it as strings would place "100" before "20".
     * Convert it to a number first.
     */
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

    /**
     * The getter is spelled getfRatio with a lowercase f. Under the JavaBeans rule, getFRatio
     * would name a property FRatio, because two leading capitals are kept. getfRatio maps back to
     * fRatio, which matches the field.
     */
    public String getfRatio() {
        return fRatio;
    }

    public void setfRatio(String fRatio) {
        this.fRatio = fRatio;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public ActivityInfoBean getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ActivityInfoBean activityInfo) {
        this.activityInfo = activityInfo;
    }

    /**
     * Three string values with plain accessors and no logic. It is Serializable so that a
     * ShopJSONArrayBean holding one can still be written with Java serialization.
     */
    public static class ActivityInfoBean implements Serializable {

        private String j;
        private String m;
        private String zk;

        public String getM() {
            return m;
        }

        public void setM(String m) {
            this.m = m;
        }

        public String getJ() {
            return j;
        }

        public void setJ(String j) {
            this.j = j;
        }

        public String getZk() {
            return zk;
        }

        public void setZk(String zk) {
            this.zk = zk;
        }
    }
}
