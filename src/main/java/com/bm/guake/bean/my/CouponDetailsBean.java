/*
 * Holds a coupon summary as seven string fields with no logic, so every count arrives as text and
 * stays as text.
 */
package com.bm.guake.bean.my;

public class CouponDetailsBean {

    /**
     * The counts are text, so adding "2" and "3" gives "23" unless both are parsed to numbers
     * first.
     */
    private String cashNum;
    private String openNum;
    private String lineupNum;
    /**
     * one, two, three and four are four separate values. Nothing here ties them to each other or
     * to the counts above.
     */
    private String one;
    private String two;
    private String three;
    private String four;

    public String getCashNum() {
        return cashNum;
    }

    public void setCashNum(String cashNum) {
        this.cashNum = cashNum;
    }

    public String getOpenNum() {
        return openNum;
    }

    public void setOpenNum(String openNum) {
        this.openNum = openNum;
    }

    public String getLineupNum() {
        return lineupNum;
    }

    public void setLineupNum(String lineupNum) {
        this.lineupNum = lineupNum;
    }

    public String getOne() {
        return one;
    }

    public void setOne(String one) {
        this.one = one;
    }

    public String getTwo() {
        return two;
    }

    public void setTwo(String two) {
        this.two = two;
    }

    public String getThree() {
        return three;
    }

    public void setThree(String three) {
        this.three = three;
    }

    public String getFour() {
        return four;
    }

    public void setFour(String four) {
        this.four = four;
    }
}
