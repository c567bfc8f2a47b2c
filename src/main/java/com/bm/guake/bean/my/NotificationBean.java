/*
 * Wraps a list of notices, each a title, a creation time and a body text, with no logic beyond
 * getters and setters.
 */
package com.bm.guake.bean.my;

import java.util.List;

public class NotificationBean {

    /**
     * A list that was never set is null, which is not the same as an empty list, so check it
     * before iterating.
     */
    private List<NoticeJSONBean> noticeJSONArray;

    public List<NoticeJSONBean> getNoticeJSONArray() {
        return noticeJSONArray;
    }

    public void setNoticeJSONArray(List<NoticeJSONBean> noticeJSONArray) {
        this.noticeJSONArray = noticeJSONArray;
    }

    public static class NoticeJSONBean {

        private String title;
        /**
         * This is raw text, and no date format is enforced here.
         */
        private String createdTime;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
