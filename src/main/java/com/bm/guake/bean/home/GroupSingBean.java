/*
 * Serializable record for one group offer: name, price, sale window, sold count, validity timers
 * and owning shop as strings, plus four lists. Two of the lists hold plain strings, one holds
 * nested single-item entries and one holds nested id/name pairs. Nothing has a default, so each
 * list is null rather than empty until its setter runs, and callers must null-check before
 * iterating. Prices, counts and times are returned exactly as set and are never parsed here.
 */
package com.bm.guake.bean.home;

import java.io.Serializable;
import java.util.List;

public class GroupSingBean implements Serializable {

    private String groupId;
    private String groupName;
    private String groupPrice;
    /**
     * Start and end are separate strings, and nothing checks that start precedes end. Comparing
     * them as text only works if both use the same fixed-width format.
     */
    private String startTime;
    private String endTime;
    /**
     * The sold count is kept as text, so it must be parsed before arithmetic. For "9", string
     * concatenation with 1 gives "91", not 10.
     */
    private String soldCount;
    /**
     * The lifeStartTimer/lifeEndTimer pair and its type label are independent of
     * startTime/endTime. Nothing here keeps the two ranges consistent.
     */
    private String lifeEndTimer;
    private String lifeStartTimer;
    private String lifeTimerTypeName;
    /**
     * 商家id
     */
    private String shopId;
    /**
     * List references are stored as passed, not copied. Changes made to the caller's list after a
     * setter call are visible through the matching getter.
     */
    private List<String> ruleValueJOSNArray;
    private List<String> imgs;
    private List<GroupSingleJSONArrayBean> groupSingleJSONArray;
    private List<GroupJSONArrayBean> groupJSONArray;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getLifeStartTimer() {
        return lifeStartTimer;
    }

    public void setLifeStartTimer(String lifeStartTimer) {
        this.lifeStartTimer = lifeStartTimer;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getLifeTimerTypeName() {
        return lifeTimerTypeName;
    }

    public void setLifeTimerTypeName(String lifeTimerTypeName) {
        this.lifeTimerTypeName = lifeTimerTypeName;
    }

    public String getLifeEndTimer() {
        return lifeEndTimer;
    }

    public void setLifeEndTimer(String lifeEndTimer) {
        this.lifeEndTimer = lifeEndTimer;
    }

    public String getSoldCount() {
        return soldCount;
    }

    public void setSoldCount(String soldCount) {
        this.soldCount = soldCount;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(String groupPrice) {
        this.groupPrice = groupPrice;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<String> getRuleValueJOSNArray() {
        return ruleValueJOSNArray;
    }

    public void setRuleValueJOSNArray(List<String> ruleValueJOSNArray) {
        this.ruleValueJOSNArray = ruleValueJOSNArray;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public List<GroupSingleJSONArrayBean> getGroupSingleJSONArray() {
        return groupSingleJSONArray;
    }

    public void setGroupSingleJSONArray(List<GroupSingleJSONArrayBean> groupSingleJSONArray) {
        this.groupSingleJSONArray = groupSingleJSONArray;
    }

    public List<GroupJSONArrayBean> getGroupJSONArray() {
        return groupJSONArray;
    }

    public void setGroupJSONArray(List<GroupJSONArrayBean> groupJSONArray) {
        this.groupJSONArray = groupJSONArray;
    }

    /**
     * One line item of the offer, holding its own id, name, quantity, unit and price as strings. A
     * line total such as 2 × 15.5 = 31.0 requires parsing both the quantity and the price first.
     */
    public static class GroupSingleJSONArrayBean implements Serializable {

        private String groupSingleId;
        private String singleName;
        private String singleNum;
        private String singleUnit;
        private String singlePrice;

        public String getGroupSingleId() {
            return groupSingleId;
        }

        public void setGroupSingleId(String groupSingleId) {
            this.groupSingleId = groupSingleId;
        }

        public String getSingleName() {
            return singleName;
        }

        public void setSingleName(String singleName) {
            this.singleName = singleName;
        }

        public String getSingleNum() {
            return singleNum;
        }

        public void setSingleNum(String singleNum) {
            this.singleNum = singleNum;
        }

        public String getSingleUnit() {
            return singleUnit;
        }

        public void setSingleUnit(String singleUnit) {
            this.singleUnit = singleUnit;
        }

        public String getSinglePrice() {
            return singlePrice;
        }

        public void setSinglePrice(String singlePrice) {
            this.singlePrice = singlePrice;
        }
    }

    /**
     * A minimal id and name pair. It is Serializable like its siblings, which the outer bean
     * relies on: Java serialization of a list fails on any element that is not serializable.
     */
    public static class GroupJSONArrayBean  implements Serializable{

        private String groupId;
        private String groupName;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }
    }
}
