/*
 * Plain data holder for a wallet summary. It keeps the total earnings, a balance and a withdrawal
 * flag, all as strings, plus a list of per-date earnings entries held in the nested class. It has
 * only getters and setters, so values are neither parsed nor checked, and the list stays null
 * until it is set.
 */
package com.bm.guake.bean.my;

import java.util.List;

public class WalletChartBean {

    private String accumulatedEarnings;
    private String redBalance;
    private String isWithdrawal;
    /**
     * Each element pairs one earnings amount with its date, both as unparsed strings; the order is
     * whatever the setter was given.
     */
    private List<RevenueCollectionJSONArrayBean> revenueCollectionJSONArray;

    public String getIsWithdrawal() {
        return isWithdrawal;
    }

    public void setIsWithdrawal(String isWithdrawal) {
        this.isWithdrawal = isWithdrawal;
    }

    public String getRedBalance() {
        return redBalance;
    }

    public void setRedBalance(String redBalance) {
        this.redBalance = redBalance;
    }

    public String getAccumulatedEarnings() {
        return accumulatedEarnings;
    }

    public void setAccumulatedEarnings(String accumulatedEarnings) {
        this.accumulatedEarnings = accumulatedEarnings;
    }

    public List<RevenueCollectionJSONArrayBean> getRevenueCollectionJSONArray() {
        return revenueCollectionJSONArray;
    }

    public void setRevenueCollectionJSONArray(List<RevenueCollectionJSONArrayBean> revenueCollectionJSONArray) {
        this.revenueCollectionJSONArray = revenueCollectionJSONArray;
    }

    /**
     * Static nested class, so an entry can be created without a WalletChartBean instance; it holds
     * one amount and date pair.
     */
    public static class RevenueCollectionJSONArrayBean {

        private String earningsAmount;
        private String earningsDate;

        public String getEarningsAmount() {
            return earningsAmount;
        }

        public void setEarningsAmount(String earningsAmount) {
            this.earningsAmount = earningsAmount;
        }

        public String getEarningsDate() {
            return earningsDate;
        }

        public void setEarningsDate(String earningsDate) {
            this.earningsDate = earningsDate;
        }
    }
}
