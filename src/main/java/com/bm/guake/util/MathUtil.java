package com.bm.guake.util;

import java.math.BigDecimal;

/**
 * <pre>
 *    desc   :数字工具类
 * </pre>
 */
public class MathUtil {

    /**
     * 生成8位数随机数
     *
     * @return
     */
    public static String randomNum8() {
        // Math.random is in [0, 1), so the result spans 10000000 to 99999998 and always has eight
        // digits. For example, 0.5 gives 54999999.
        return String.valueOf((int) (Math.random() * 89999999 + 10000000));
    }

    /**
     * 保留两位小数
     *
     * @param num 输入的数
     * @return
     */
    public static String getRounded2To(double num) {
        // 如果数大于0 小于0.01 则强制为0.01
        if (num > 0 && num < 0.01) {
            num = 0.01;
        }

        // new BigDecimal(double) keeps the exact binary value, and HALF_DOWN rounds exact halves
        // down: 0.125 gives 0.12. Zero stays 0.00 and negatives are not clamped.
        BigDecimal b = new BigDecimal(num);
        return b.setScale(2, BigDecimal.ROUND_HALF_DOWN).toString();
    }

    /**
     * 保留一位小数
     *
     * @param num 输入的数
     * @return
     */
    public static String getRounded1To(double num) {

        // 如果数大于0 小于0.1 则强制为0.1
        if (num > 0 && num < 0.1) {
            num = 0.1;
        }
        BigDecimal b = new BigDecimal(num);
        // Exact halves round down: 0.25 gives 0.2.
        return b.setScale(1, BigDecimal.ROUND_HALF_DOWN).toString();
    }

    /**
     * 保留三位小数
     *
     * @param num
     * @return
     */
    public static String getRounded3To(double num) {
        BigDecimal b = BigDecimal.valueOf(num);
        // HALF_UP rounds exact halves up: 0.0625 gives 0.063.
        return b.setScale(3, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 保留整数 四舍五入（入进）
     *
     * @param num
     * @return
     */
    public static String getRounded(double num) {
        BigDecimal b = new BigDecimal(num);
        // Halves round away from zero: 2.5 gives 3 and -2.5 gives -3.
        return b.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
    }
}
