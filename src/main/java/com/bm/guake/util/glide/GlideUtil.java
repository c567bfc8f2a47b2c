/*
 * Loads images into ImageViews through Glide: from a URL, from a local file, or from a URL cropped
 * to a circle for avatars. The Context always comes from the target view.
 */
package com.bm.guake.util.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Glide 加载图片，Context 取自 ImageView
 */
public class GlideUtil {

    /**
     * 加载网络图片
     */
    public static void loadImg(String url, ImageView iv) {
        Glide.with(iv.getContext()).load(url).into(iv);
    }

    /**
     * 加载本地图片
     */
    public static void loadImg(File file, ImageView iv) {
        Glide.with(iv.getContext()).load(file).into(iv);
    }

    /**
     * 加载圆形头像
     */
    public static void loadCircleAvatarImg(String url, ImageView iv) {
        // circleCropTransform crops the loaded picture to a circle before it is shown.
        Glide.with(iv.getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(iv);
    }
}
