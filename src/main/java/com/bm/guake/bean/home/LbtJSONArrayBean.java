/*
 * Describes one carousel slide: the image it shows, plus a linkType that says whether a tap opens
 * a store or a page. Because the class is Serializable, a slide can be stored whole in an Intent
 * or Bundle.
 */
package com.bm.guake.bean.home;

import java.io.Serializable;

/**
 * 轮播图. slideshowImg is the image URL; linkType "0" opens the store shopId, "1" opens the page h5Url.
 */
public class LbtJSONArrayBean implements Serializable {

    private String slideshowImg;
    private String linkType;
    /**
     * This only matters when linkType is "0". For other link types it can be left unset.
     */
    private String shopId;
    /**
     * This is read when linkType is "1", and shopId is then not used.
     */
    private String h5Url;

    public String getSlideshowImg() {
        return slideshowImg;
    }

    public void setSlideshowImg(String slideshowImg) {
        this.slideshowImg = slideshowImg;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
