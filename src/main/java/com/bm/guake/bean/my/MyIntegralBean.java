/*
 * Holds a points balance, a points total and a list of point records. Each record carries an order
 * id, purchase amount, return ratio and date. Every value is a String, so balances and amounts
 * need parsing before arithmetic. The list getter hands back the stored list, or null when the key
 * is absent.
 */
package com.bm.guake.bean.my;

import java.util.List;

public class MyIntegralBean {

    /**
     * integralJSONArray : [{"integral":"会员兑换积分","returnRatio":"返佣比例","orderId":"订单id","money":"购物金额","cretateDate":"创建时间"},{"integral":"","returnRatio":"","orderId":"","money":"","cretateDate":""}]
     * integralBalance : 会员积分余额
     * integralTotal : 会员积分总额
     */

    private String integralBalance;
    /**
     * The balance and the total are stored independently. Nothing here computes one from the
     * records or checks that they agree.
     */
    private String integralTotal;
    private List<IntegralJSONArrayBean> integralJSONArray;

    public String getIntegralBalance() {
        return integralBalance;
    }

    public void setIntegralBalance(String integralBalance) {
        this.integralBalance = integralBalance;
    }

    public String getIntegralTotal() {
        return integralTotal;
    }

    public void setIntegralTotal(String integralTotal) {
        this.integralTotal = integralTotal;
    }

    public List<IntegralJSONArrayBean> getIntegralJSONArray() {
        return integralJSONArray;
    }

    public void setIntegralJSONArray(List<IntegralJSONArrayBean> integralJSONArray) {
        this.integralJSONArray = integralJSONArray;
    }

    public static class IntegralJSONArrayBean {
        /**
         * integral : 会员兑换积分
         * returnRatio : 返佣比例
         * orderId : 订单id
         * money : 购物金额
         * cretateDate : 创建时间
         */

        private String integral;
        /**
         * The ratio and money are text; a computed value such as money times ratio needs both
         * parsed first, with null and malformed input handled.
         */
        private String returnRatio;
        private String orderId;
        private String money;
        /**
         * The field name cretateDate is kept exactly as written, and its accessors are
         * getCretateDate and setCretateDate.
         */
        private String cretateDate;

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getReturnRatio() {
            return returnRatio;
        }

        public void setReturnRatio(String returnRatio) {
            this.returnRatio = returnRatio;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCretateDate() {
            return cretateDate;
        }

        public void setCretateDate(String cretateDate) {
            this.cretateDate = cretateDate;
        }
    }
}
