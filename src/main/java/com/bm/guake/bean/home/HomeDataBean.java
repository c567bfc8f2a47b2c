/*
 * Serializable container of five lists: shop entries, two separate category lists with the same
 * CategorysJSONArrayBean element type, LbtJSONArrayBean entries, and featured entries of the
 * nested FeaturedFirstJSONArrayBean. No list has a default, so each getter returns null until its
 * setter has run. The holder adds no sorting, merging or filtering; lists are returned as the same
 * references that were set.
 */
package com.bm.guake.bean.home;

import java.io.Serializable;
import java.util.List;

public class HomeDataBean implements Serializable {

    private List<ShopJSONArrayBean> shopJSONArray;
    /**
     * This list has the same element type as categorysJSONArray but is a separate field. Setting
     * one never affects the other, so keeping them in step means setting both.
     */
    private List<CategorysJSONArrayBean> categorysHomeJSONArray;
    private List<LbtJSONArrayBean> lbtJSONArray;
    private List<CategorysJSONArrayBean> categorysJSONArray;
    private List<FeaturedFirstJSONArrayBean> featuredFirstJSONArray;

    public List<LbtJSONArrayBean> getLbtJSONArray() {
        return lbtJSONArray;
    }

    public void setLbtJSONArray(List<LbtJSONArrayBean> lbtJSONArray) {
        this.lbtJSONArray = lbtJSONArray;
    }

    public List<CategorysJSONArrayBean> getCategorysHomeJSONArray() {
        return categorysHomeJSONArray;
    }

    public void setCategorysHomeJSONArray(List<CategorysJSONArrayBean> categorysHomeJSONArray) {
        this.categorysHomeJSONArray = categorysHomeJSONArray;
    }

    public List<CategorysJSONArrayBean> getCategorysJSONArray() {
        return categorysJSONArray;
    }

    public void setCategorysJSONArray(List<CategorysJSONArrayBean> categorysJSONArray) {
        this.categorysJSONArray = categorysJSONArray;
    }

    public List<FeaturedFirstJSONArrayBean> getFeaturedFirstJSONArray() {
        return featuredFirstJSONArray;
    }

    public void setFeaturedFirstJSONArray(List<FeaturedFirstJSONArrayBean> featuredFirstJSONArray) {
        this.featuredFirstJSONArray = featuredFirstJSONArray;
    }

    public List<ShopJSONArrayBean> getShopJSONArray() {
        return shopJSONArray;
    }

    public void setShopJSONArray(List<ShopJSONArrayBean> shopJSONArray) {
        this.shopJSONArray = shopJSONArray;
    }


    /**
     * One featured entry: a sort key, an image, two text lines, an h5Url, a linkType and a shop
     * id. linkType is an unchecked string, and nothing here relates it to h5Url or shopId. Each
     * can be set, or left null, independently of the others.
     */
    public static class FeaturedFirstJSONArrayBean implements Serializable {

        /**
         * The sort key is text, so string comparison puts "10" ahead of "2". Parse it to a number
         * before ordering entries.
         */
        private String featuredFirstSort;
        private String featuredFirstImg;
        private String featuredFirstText1;
        private String featuredFirstText2;
        /**
         * The URL is stored without validation; a malformed value is returned as is.
         */
        private String h5Url;
        private String linkType;
        /**
         * 商家id
         */
        private String shopId;

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getLinkType() {
            return linkType;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        public String getFeaturedFirstSort() {
            return featuredFirstSort;
        }

        public void setFeaturedFirstSort(String featuredFirstSort) {
            this.featuredFirstSort = featuredFirstSort;
        }

        public String getFeaturedFirstImg() {
            return featuredFirstImg;
        }

        public void setFeaturedFirstImg(String featuredFirstImg) {
            this.featuredFirstImg = featuredFirstImg;
        }

        public String getFeaturedFirstText1() {
            return featuredFirstText1;
        }

        public void setFeaturedFirstText1(String featuredFirstText1) {
            this.featuredFirstText1 = featuredFirstText1;
        }

        public String getFeaturedFirstText2() {
            return featuredFirstText2;
        }

        public void setFeaturedFirstText2(String featuredFirstText2) {
            this.featuredFirstText2 = featuredFirstText2;
        }

        public String getH5Url() {
            return h5Url;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }
    }
}
