// Stand-in for android-zxingLibrary's ZXingLibrary (com.uuzuche.lib_zxing.activity): keeps the screen size the scanner works with.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {

    /** Screen size in px, 0 until initDisplayOpinion ran. */
    static int screenWidth;
    static int screenHeight;

    public static void initDisplayOpinion(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}
