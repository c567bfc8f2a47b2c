/*
 * Opens a fullscreen dialog whose ViewPager shows the given image addresses one per page, starting
 * at a chosen index. A page is built only when the pager asks for it: each gets a new ImageView
 * loaded through GlideUtil. A tap on any image dismisses the dialog.
 */
package com.bm.guake.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.guake.util.glide.GlideUtil;

import java.util.List;

/**
 * 查看大图：全屏左右滑动浏览，点击图片关闭
 */
public class WatchImgUtil {

    /**
     * @param imgs     图片地址
     * @param position 首先显示的图片序号
     */
    public static void watchImg(Context context, final List<String> imgs, int position) {
        // The fullscreen no-title theme lets the pager cover the whole screen.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager viewPager = new ViewPager(context);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own ImageView, so comparing by identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Every page shares the one final dialog, so tapping any image closes the viewer.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The position used here is the page index passed in by the pager, not the
                // starting position argument, which this parameter shadows.
                GlideUtil.loadImg(imgs.get(position), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager drops are taken out of the container; instantiateItem builds
                // them again when they are needed.
                container.removeView((View) object);
            }
        });
        // This is called after setAdapter, because the pager needs the page count to move to the
        // start page.
        viewPager.setCurrentItem(position);
        dialog.setContentView(viewPager);
        dialog.show();
    }
}
