/*
 * Holds a single shop id, with no logic beyond its getter and setter.
 */
package com.bm.guake.bean.home;

public class CustomShopByIdBean {

    private String shopId;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
