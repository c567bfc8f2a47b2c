/*
 * Registers or clears the push alias with JPushInterface, using the application instance as
 * context and a new number from the shared counter on every call.
 */
package com.bm.guake.jpush;

import com.bm.guake.app.MyApp;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送别名：用户手机号作为别名
 */
public class JPushUtil {

    /**
     * Each call gets its own sequence number.
     */
    private static int sequence = 0;

    public static void setAlias(String alias) {
        JPushInterface.setAlias(MyApp.getInstance(), ++sequence, alias);
    }

    public static void deteleAlias() {
        JPushInterface.deleteAlias(MyApp.getInstance(), ++sequence);
    }
}
