/*
 * Holds a points setting, a reach flag and a list of content strings. Each value is stored and
 * returned as given. isReach is a String rather than a boolean, so callers compare its text.
 * earningsContent is null when the key is absent.
 */
package com.bm.guake.bean.my;

import java.util.List;

public class PartTimeApplyBean {

    /**
     * earningsContent : 兼职申请页内容
     */

    private String accumulativeIntegralSetting;
    /**
     * Neither accumulativeIntegralSetting nor isReach is in the class comment's key list; both are
     * plain strings.
     */
    private String isReach;
    private List<String> earningsContent;

    public String getAccumulativeIntegralSetting() {
        return accumulativeIntegralSetting;
    }

    public void setAccumulativeIntegralSetting(String accumulativeIntegralSetting) {
        this.accumulativeIntegralSetting = accumulativeIntegralSetting;
    }

    public String getIsReach() {
        return isReach;
    }

    public void setIsReach(String isReach) {
        this.isReach = isReach;
    }

    public List<String> getEarningsContent() {
        return earningsContent;
    }

    public void setEarningsContent(List<String> earningsContent) {
        this.earningsContent = earningsContent;
    }
}
