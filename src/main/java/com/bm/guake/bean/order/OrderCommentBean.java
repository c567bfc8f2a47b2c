/*
 * Holds order comments: a count stored as text, and a list of comments. Each comment carries the
 * author's name, avatar, time, score, text, images and a nested list of replies. Each reply
 * records its author, the user it answers and whether the shop wrote it. Nothing here is parsed or
 * checked, so any field that is never set stays null.
 */
package com.bm.guake.bean.order;

import java.util.List;

public class OrderCommentBean {

    /**
     * The count is kept as text and is not linked to commentJSONArray; nothing keeps it equal to
     * that list's size.
     */
    private String commenCount;
    private List<CommentJSONArrayBean> commentJSONArray;

    public String getCommenCount() {
        return commenCount;
    }

    public void setCommenCount(String commenCount) {
        this.commenCount = commenCount;
    }

    public List<CommentJSONArrayBean> getCommentJSONArray() {
        return commentJSONArray;
    }

    public void setCommentJSONArray(List<CommentJSONArrayBean> commentJSONArray) {
        this.commentJSONArray = commentJSONArray;
    }

    /**
     * One top-level comment. commentId identifies it, and orderId ties it to its order.
     */
    public static class CommentJSONArrayBean {

        private String commentId;
        private String orderId;
        private String content;
        private String createdName;
        private String createdTime;
        private String createdHeadImg;
        /**
         * The score is text with no range enforced here, so a rating view must parse it.
         */
        private String score;
        /**
         * JSON array text of image URLs
         */
        private String imgs;
        /**
         * Replies to this comment. The field stays null when it was never set, so check it before
         * iterating.
         */
        private List<ReplyCommentListBean> replyCommentList;

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatedName() {
            return createdName;
        }

        public void setCreatedName(String createdName) {
            this.createdName = createdName;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getCreatedHeadImg() {
            return createdHeadImg;
        }

        public void setCreatedHeadImg(String createdHeadImg) {
            this.createdHeadImg = createdHeadImg;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        /**
         * Returns the stored text unchanged. Getting URLs needs a JSON parse: an array of two URLs
         * yields two entries, and "[]" yields none.
         */
        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public List<ReplyCommentListBean> getReplyCommentList() {
            return replyCommentList;
        }

        public void setReplyCommentList(List<ReplyCommentListBean> replyCommentList) {
            this.replyCommentList = replyCommentList;
        }
    }

    /**
     * One reply. It is declared beside CommentJSONArrayBean rather than inside it, and each
     * comment holds a list of these.
     */
    public static class ReplyCommentListBean {

        /**
         * user id of the reply author
         */
        private String created;
        private String createdName;
        private String createdHeadImg;
        private String createdTime;
        private String content;
        /**
         * The name of the user being answered, which is distinct from createdName, the user who
         * wrote the reply.
         */
        private String replyUserName;
        /**
         * "1" when the shop wrote the reply
         */
        private String isShop;

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getCreatedName() {
            return createdName;
        }

        public void setCreatedName(String createdName) {
            this.createdName = createdName;
        }

        public String getCreatedHeadImg() {
            return createdHeadImg;
        }

        public void setCreatedHeadImg(String createdHeadImg) {
            this.createdHeadImg = createdHeadImg;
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

        public String getReplyUserName() {
            return replyUserName;
        }

        public void setReplyUserName(String replyUserName) {
            this.replyUserName = replyUserName;
        }

        /**
         * Returns the raw flag. Under the field's rule only "1" marks a shop reply, so test it by
         * string equality rather than by parsing.
         */
        public String getIsShop() {
            return isShop;
        }

        public void setIsShop(String isShop) {
            this.isShop = isShop;
        }
    }
}
