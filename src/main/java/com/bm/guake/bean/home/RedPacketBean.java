/*
 * Holds five strings for red packet and lucky voucher status and counts. It is not Serializable
 * and does no parsing: each value is null until set, and counts must be converted before any
 * arithmetic.
 */
package com.bm.guake.bean.home;

public class RedPacketBean {

    private String isRedPacket;
    private String isLuckyVoucher;
    private String luckyCount;
    private String redPacketCount;
    private String redPacketAll;

    /**
     * redPacketAll is stored independently of redPacketCount; nothing here keeps the two
     * consistent.
     */
    public String getRedPacketAll() {
        return redPacketAll;
    }

    public void setRedPacketAll(String redPacketAll) {
        this.redPacketAll = redPacketAll;
    }

    public String getIsRedPacket() {
        return isRedPacket;
    }

    public void setIsRedPacket(String isRedPacket) {
        this.isRedPacket = isRedPacket;
    }

    public String getIsLuckyVoucher() {
        return isLuckyVoucher;
    }

    public void setIsLuckyVoucher(String isLuckyVoucher) {
        this.isLuckyVoucher = isLuckyVoucher;
    }

    public String getLuckyCount() {
        return luckyCount;
    }

    public void setLuckyCount(String luckyCount) {
        this.luckyCount = luckyCount;
    }

    public String getRedPacketCount() {
        return redPacketCount;
    }

    public void setRedPacketCount(String redPacketCount) {
        this.redPacketCount = redPacketCount;
    }
}
