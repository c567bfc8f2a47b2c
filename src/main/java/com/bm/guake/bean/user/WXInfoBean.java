/*
 * Carries a WeChat profile as flat fields with plain accessors and no logic, and is serializable
 * through java.io.Serializable. sex is the only int; the other values are Strings plus one list of
 * strings.
 */
package com.bm.guake.bean.user;

import java.io.Serializable;
import java.util.List;

/**
 * WeChat user profile; the field names are WeChat's own keys because the bean is sent as JSON.
 */
public class WXInfoBean implements Serializable {

    private String nickname;
    /**
     * An int, so it reads 0 when never set; the bean gives its numbers no meaning.
     */
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private String unionid;
    /**
     * Null until set, and stored and returned as the same list reference, not a copy. Java
     * serialization of the bean also needs the list's runtime class to be serializable.
     */
    private List<String> privilege;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public List<String> getPrivilege() {
        return privilege;
    }

    public void setPrivilege(List<String> privilege) {
        this.privilege = privilege;
    }
}
