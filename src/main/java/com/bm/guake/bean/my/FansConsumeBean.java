/*
 * Holds a list of fan consumption entries, each with a name, amount, order number and time. Every
 * entry field is a String, so amounts need parsing before any totals. The list is null when the
 * key is missing and is returned without copying.
 */
package com.bm.guake.bean.my;

import java.util.List;

public class FansConsumeBean {

    private List<FansConsumeJSONArrayBean> fansConsumeJSONArray;

    public List<FansConsumeJSONArrayBean> getFansConsumeJSONArray() {
        return fansConsumeJSONArray;
    }

    public void setFansConsumeJSONArray(List<FansConsumeJSONArrayBean> fansConsumeJSONArray) {
        this.fansConsumeJSONArray = fansConsumeJSONArray;
    }

    public static class FansConsumeJSONArrayBean {
        /**
         * fansName : 粉丝姓名
         * monetary : 消费金额
         * orderNo : 订单号
         * consumptionTime : 消费时间
         */

        private String fansName;
        /**
         * The amount is text, so summing the list requires parsing each entry and deciding how to
         * treat null or malformed values.
         */
        private String monetary;
        private String orderNo;
        private String consumptionTime;

        public String getMonetary() {
            return monetary;
        }

        public void setMonetary(String monetary) {
            this.monetary = monetary;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getConsumptionTime() {
            return consumptionTime;
        }

        public void setConsumptionTime(String consumptionTime) {
            this.consumptionTime = consumptionTime;
        }

        public String getFansName() {
            return fansName;
        }

        public void setFansName(String fansName) {
            this.fansName = fansName;
        }
    }
}
