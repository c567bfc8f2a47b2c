package com.bm.guake.bean.user;

/**
 * Answer of the SMS code requests; the app reads nothing from it.
 */
public class SMSCodeBean {
}
