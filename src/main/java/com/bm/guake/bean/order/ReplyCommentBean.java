package com.bm.guake.bean.order;

/**
 * Answer of REPLY_COMMENT; the app reads nothing from it.
 */
public class ReplyCommentBean {
}
