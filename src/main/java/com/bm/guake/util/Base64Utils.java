/*
 * Converts strings to and from Base64 using UTF-8 text and the NO_WRAP flag, so encoded output has
 * no line breaks. Both methods return an empty string for null input and also when the UTF-8
 * conversion throws.
 */
package com.bm.guake.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {

    /**
     * 生成base64字符串
     *
     * @param str
     * @return
     */
    public static String getBase64(String str) {
        String result = "";
        if (str != null) {
            try {
                // Example: "ab" encodes to "YWI=".
                result = new String(Base64.encode(str.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 解析Base64字符串
     *
     * @param str
     * @return
     */
    public static String getFromBase64(String str) {
        String result = "";
        if (str != null) {
            try {
                // Malformed Base64 is not caught here, since decode throws
                // IllegalArgumentException.
                result = new String(Base64.decode(str, Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
