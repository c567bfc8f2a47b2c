/*
 * Forwards to android.util.Log at the matching level only while the static logOn flag is true. The
 * flag starts true, and setting it to false silences all five methods at once.
 */
package com.bm.guake.util;

import android.util.Log;

public class LogUtil {

    public static boolean logOn = true;

    public static void i(String tag, String msg) {
        if (logOn) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (logOn) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (logOn) {
            Log.e(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (logOn) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (logOn) {
            Log.d(tag, msg);
        }
    }
}
