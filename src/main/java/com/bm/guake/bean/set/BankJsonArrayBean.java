/*
 * Wraps a list of BindBankBean entries, each holding three string values with plain getters and
 * setters. The list reference is stored and returned as given, without copying, and is null until
 * set.
 */
package com.bm.guake.bean.set;

import java.util.List;

public class BankJsonArrayBean {

    private List<BindBankBean> bankJsonArray;

    public List<BindBankBean> getBankJsonArray() {
        return bankJsonArray;
    }

    public void setBankJsonArray(List<BindBankBean> bankJsonArray) {
        this.bankJsonArray = bankJsonArray;
    }

    public static class BindBankBean {

        private String bankId;
        /**
         * Kept as a String, so leading zeros survive; it is never parsed or masked here.
         */
        private String bankNo;
        private String bankType;

        public String getBankId() {
            return bankId;
        }

        public void setBankId(String bankId) {
            this.bankId = bankId;
        }

        public String getBankNo() {
            return bankNo;
        }

        public void setBankNo(String bankNo) {
            this.bankNo = bankNo;
        }

        public String getBankType() {
            return bankType;
        }

        public void setBankType(String bankType) {
            this.bankType = bankType;
        }
    }
}
