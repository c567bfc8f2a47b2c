/*
 * Holds a list of feedback entries. Each entry pairs the submitted content and images with reply
 * text and reply time. All entry fields are strings, and an entry's reply fields stay null when
 * those keys are missing. The outer getter returns the stored list itself, or null when absent.
 */
package com.bm.guake.bean.my;

import java.util.List;

public class FeedBackBean {

    private List<FeedbackJSONArrayBean> feedbackJSONArray;

    public List<FeedbackJSONArrayBean> getFeedbackJSONArray() {
        return feedbackJSONArray;
    }

    public void setFeedbackJSONArray(List<FeedbackJSONArrayBean> feedbackJSONArray) {
        this.feedbackJSONArray = feedbackJSONArray;
    }

    public static class FeedbackJSONArrayBean {
        /**
         * feedbackContent : 问题反馈内容
         * createdTime : 创建日期
         * memberReply : 会员回复
         * replyContent : 客服回复内容
         * replyTime : 回复日期
         */

        private String feedbackContent;
        /**
         * Dates are kept as strings, so sorting entries by time needs parsing first.
         */
        private String createdTime;
        private String memberReply;
        private String replyContent;
        private String replyTime;
        /**
         * feedbackImgs is missing from the key list in the class comment. It holds all image
         * references in one string rather than a list.
         */
        private String feedbackImgs;

        public String getFeedbackContent() {
            return feedbackContent;
        }

        public void setFeedbackContent(String feedbackContent) {
            this.feedbackContent = feedbackContent;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getMemberReply() {
            return memberReply;
        }

        public void setMemberReply(String memberReply) {
            this.memberReply = memberReply;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }

        public String getReplyTime() {
            return replyTime;
        }

        public void setReplyTime(String replyTime) {
            this.replyTime = replyTime;
        }

        /**
         * Returns the raw string; splitting it into individual images is left to the caller.
         */
        public String getFeedbackImgs() {
            return feedbackImgs;
        }

        public void setFeedbackImgs(String feedbackImgs) {
            this.feedbackImgs = feedbackImgs;
        }
    }
}
