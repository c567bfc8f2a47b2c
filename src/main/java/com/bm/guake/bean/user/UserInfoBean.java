/*
 * Holds one user's profile as string fields with plain getters and setters and no logic. Every
 * value, the VIP level and the count included, is a String that stays null until set, so callers
 * convert numbers themselves.
 */
package com.bm.guake.bean.user;

public class UserInfoBean {

    private String userId;
    private String phone;
    private String nickname;
    private String headImg;
    private String birthday;
    /**
     * Held apart from headImg; the two image values are independent and neither is filled from the
     * other.
     */
    private String qrcodeImg;
    /**
     * Text, not a number; it must be parsed before levels can be ordered, since "10" sorts before
     * "9" as text.
     */
    private String vipLv;
    /**
     * Kept as text; Integer.parseInt on it throws NumberFormatException when it is null or not
     * numeric.
     */
    private String aggregateAvoidCount;
    private String myShareUrl;
    /**
     * WeChat openid of the bound account
     */
    private String openId;
    /**
     * Held beside openId and independent of it; either may be null while the other is set.
     */
    private String qqOpenId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getQrcodeImg() {
        return qrcodeImg;
    }

    public void setQrcodeImg(String qrcodeImg) {
        this.qrcodeImg = qrcodeImg;
    }

    public String getVipLv() {
        return vipLv;
    }

    public void setVipLv(String vipLv) {
        this.vipLv = vipLv;
    }

    public String getAggregateAvoidCount() {
        return aggregateAvoidCount;
    }

    public void setAggregateAvoidCount(String aggregateAvoidCount) {
        this.aggregateAvoidCount = aggregateAvoidCount;
    }

    public String getMyShareUrl() {
        return myShareUrl;
    }

    public void setMyShareUrl(String myShareUrl) {
        this.myShareUrl = myShareUrl;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }
}
