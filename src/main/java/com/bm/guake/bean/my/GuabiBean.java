/*
 * Holds the surplusgb balance, the amounts offered for top-up, a discountsRatio, and a list of
 * entries, each with a type name, time, status and money. Every value is a string or a list, and
 * nothing is converted or checked here, so a field that is never set stays null.
 */
package com.bm.guake.bean.my;

import java.util.List;

public class GuabiBean {

    /**
     * 充值金额
     */
    private List<String> powerUpJSONArray;
    private String surplusgb;
    /**
     * The ratio is text with no range checked here, so it must be parsed before any arithmetic.
     */
    private String discountsRatio;
    private List<GbJSONArrayBean> gbJSONArray;

    public List<String> getPowerUpJSONArray() {
        return powerUpJSONArray;
    }

    public void setPowerUpJSONArray(List<String> powerUpJSONArray) {
        this.powerUpJSONArray = powerUpJSONArray;
    }

    public String getSurplusgb() {
        return surplusgb;
    }

    public void setSurplusgb(String surplusgb) {
        this.surplusgb = surplusgb;
    }

    public String getDiscountsRatio() {
        return discountsRatio;
    }

    public void setDiscountsRatio(String discountsRatio) {
        this.discountsRatio = discountsRatio;
    }

    public List<GbJSONArrayBean> getGbJSONArray() {
        return gbJSONArray;
    }

    public void setGbJSONArray(List<GbJSONArrayBean> gbJSONArray) {
        this.gbJSONArray = gbJSONArray;
    }

    public static class GbJSONArrayBean {

        /**
         * The type name is shown as given and is not checked against any fixed set.
         */
        private String typeName;
        private String createdTime;
        /**
         * "1" income, anything else spending
         */
        private String status;
        /**
         * The amount carries no sign. The entry's status decides whether it counts as income or
         * spending.
         */
        private String money;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
