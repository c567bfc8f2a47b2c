/*
 * Shows short messages, either as a plain system Toast or through CustomToast's own style.
 */
package com.bm.guake.util;

import android.content.Context;
import android.widget.Toast;

import com.bm.guake.view.CustomToast;

/**
 * Toast
 */
public class ToastUtil {

    public static void showShort(Context context, String msg) {
        // This plain variant is fixed to LENGTH_SHORT.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 自定义样式的短 Toast
     */
    public static void showShortYS(Context context, String msg) {
        CustomToast.showToast(context, msg);
    }
}
