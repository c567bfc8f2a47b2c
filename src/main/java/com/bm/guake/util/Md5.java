/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters, or null if
 * MD5 is unavailable. The input bytes come from the platform default charset, so non-ASCII text
 * can hash differently on devices with different defaults.
 */
package com.bm.guake.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <pre>
 *    desc   : md5加密
 * </pre>
 */
public class Md5 {

    // 32位加密

    /**
     * 对字符串md5加密(32位小写加密)
     *
     * @param str 传入要加密的字符串
     * @return MD5加密后的字符串
     */
    public static String getMd5_32(String str) {

        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算md5函数
            md.update(str.getBytes());
            //digest()返回16字节的md5 hash值
            //一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方）
            byte[] b = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so negative values get 256 added to land in 0..255, and
                // values below 16 get a leading zero so each byte is exactly two characters.
                // Example: byte -1 becomes 255, written "ff"; byte 10 is written "0a".
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
