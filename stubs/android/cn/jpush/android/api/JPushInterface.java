// Stand-in for JPush's JPushInterface (push service): keeps the alias the app sets; nothing is sent.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static String alias;

    /**
     * @param sequence the app's number for this call
     */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }
}
