/*
 * Holds a size string and a money string, with no parsing or defaults. It is not Serializable.
 */
package com.bm.guake.bean.home;

public class RedPacketGetBean {

    private String treasureSize;
    private String treasureMoney;

    public String getTreasureSize() {
        return treasureSize;
    }

    public void setTreasureSize(String treasureSize) {
        this.treasureSize = treasureSize;
    }

    public String getTreasureMoney() {
        return treasureMoney;
    }

    public void setTreasureMoney(String treasureMoney) {
        this.treasureMoney = treasureMoney;
    }
}
