/*
 * Implements the gallery's ImageLoader with Glide. Each displayImage call builds fresh options
 * with the gallery placeholder and center crop, then loads the path into the view through a
 * request bound to the given context.
 */
package com.yancy.gallerypick.utils.loader;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yancy.gallerypick.R;
import com.yancy.gallerypick.inter.ImageLoader;
import com.yancy.gallerypick.widget.GalleryImageView;

/**
 * Glide加载图片
 */
public class GlideImageLoader implements ImageLoader {

    private static final String TAG = "GlideImageLoader";

    @Override
    public void displayImage(Activity activity, Context context, String path, GalleryImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions();
        // 设置图片加载的占位符
        options.placeholder(R.mipmap.gallery_pick_photo);
        // 裁剪 长宽中心点 不变形
        options.centerCrop();
        //Glide 加载图片
        Glide.with(context).load(path).apply(options).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }

}
