/*
 * Holds a fan count plus a list of fan entries, each with an id, name, avatar and three point or
 * count values. Every value is a String, including fansSum, so totals and counts must be parsed
 * before arithmetic. The list getter returns the stored reference, or null when the key is
 * missing.
 */
package com.bm.guake.bean.my;

import java.util.List;

public class MyFansBean {

    /**
     * fansJSONArray : [{"fansId":"粉丝ID","fansName":"粉丝姓名","fansHeadImg":"粉丝头像","integral":"","fansCount":"","fansIntegral":""}]
     * fansSum : 我的粉丝数量
     */

    private String fansSum;
    /**
     * The fansSum above is set separately from this list, so it need not match the list's size,
     * for example when the list holds one page of results.
     */
    private List<FansJSONArrayBean> fansJSONArray;

    public String getFansSum() {
        return fansSum;
    }

    public void setFansSum(String fansSum) {
        this.fansSum = fansSum;
    }

    public List<FansJSONArrayBean> getFansJSONArray() {
        return fansJSONArray;
    }

    public void setFansJSONArray(List<FansJSONArrayBean> fansJSONArray) {
        this.fansJSONArray = fansJSONArray;
    }

    public static class FansJSONArrayBean {
        /**
         * fansId : 粉丝ID
         * fansName : 粉丝姓名
         * fansHeadImg : 粉丝头像
         */

        private String fansId;
        private String fansName;
        private String fansHeadImg;
        /**
         * These three keys are shown with empty values in the class comment's sample. Code that
         * parses them as numbers must therefore handle empty text as well as null.
         */
        private String integral;
        private String fansCount;
        private String fansIntegral;

        public String getFansId() {
            return fansId;
        }

        public void setFansId(String fansId) {
            this.fansId = fansId;
        }

        public String getFansName() {
            return fansName;
        }

        public void setFansName(String fansName) {
            this.fansName = fansName;
        }

        public String getFansHeadImg() {
            return fansHeadImg;
        }

        public void setFansHeadImg(String fansHeadImg) {
            this.fansHeadImg = fansHeadImg;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        /**
         * Returns the string as stored; no parse or default applies here.
         */
        public String getFansCount() {
            return fansCount;
        }

        public void setFansCount(String fansCount) {
            this.fansCount = fansCount;
        }

        public String getFansIntegral() {
            return fansIntegral;
        }

        public void setFansIntegral(String fansIntegral) {
            this.fansIntegral = fansIntegral;
        }
    }
}
