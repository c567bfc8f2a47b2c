/*
 * Turns a Date into text in a given pattern, such as FORMAT_LONG or FORMAT_SHORT, with the Chinese
 * locale; getNow applies the same formatting to the current time.
 */
package com.bm.guake.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {
    /** 日期时间，例如 2019-05-01 12:30:00 */
    public static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
    /** 日期，例如 2019-05-01（与 DateChooseDialog 的格式相同） */
    public static final String FORMAT_SHORT = "yyyy-MM-dd";

    public static String format(Date date, String pattern) {
        // A new SimpleDateFormat is made on each call, so no formatter instance is shared between
        // calls or threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 当前时间
     */
    public static String getNow(String pattern) {
        return format(new Date(), pattern);
    }
}
