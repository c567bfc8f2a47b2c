/*
 * Holds a single string flag, isGt, with a plain getter and setter.
 */
package com.bm.guake.bean.my;

public class WithdrawBean {

    private String isGt;

    public String getIsGt() {
        return isGt;
    }

    public void setIsGt(String isGt) {
        this.isGt = isGt;
    }
}
