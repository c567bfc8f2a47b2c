/*
 * Wraps a list of wallet payment records, each holding a type, a time, a status flag and an
 * amount, all as strings.
 */
package com.bm.guake.bean.my;

import java.util.List;

public class WalletIncomeBean {

    private List<PaymentRecordJSONArrayBean> paymentRecordJSONArray;

    public List<PaymentRecordJSONArrayBean> getPaymentRecordJSONArray() {
        return paymentRecordJSONArray;
    }

    public void setPaymentRecordJSONArray(List<PaymentRecordJSONArrayBean> paymentRecordJSONArray) {
        this.paymentRecordJSONArray = paymentRecordJSONArray;
    }

    /**
     * One record. Whether it is income comes from status, not from the sign of money.
     */
    public static class PaymentRecordJSONArrayBean {

        /**
         * This is free text, and it is not checked against any fixed set of values.
         */
        private String type;
        private String createdTime;
        /**
         * "1" income, anything else spending
         */
        private String status;
        /**
         * The amount is text, so a total across records needs parsing first: "1.5" plus "2" gives
         * 3.5 only as numbers.
         */
        private String money;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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
