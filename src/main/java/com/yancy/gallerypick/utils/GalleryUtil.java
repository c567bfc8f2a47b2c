/*
 * Wraps the picker library's setup. init builds one GalleryConfig from the caller's choices, using
 * Glide for image loading, a shown camera, a fixed provider and a fixed save folder, and stores it
 * with the activity. openGalleryPick and openCamera then pass that stored config to the
 * GalleryPick singleton and launch from the stored activity. init must run first, because both
 * open methods read fields that stay null until it does.
 */
package com.yancy.gallerypick.utils;

import android.app.Activity;

import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.utils.loader.GlideImageLoader;

import java.util.List;

public class GalleryUtil {

    private Activity mActivity;
    private GalleryConfig mGalleryConfig;

    /**
     * num sets both the multi-select count and the max size, and list is passed as the paths
     * already selected.
     */
    public void init(Activity activity, boolean multiSelect, int num, boolean isCrop, List<String> list, IHandlerCallBack iHandlerCallBack) {
        mActivity = activity;
        mGalleryConfig = new GalleryConfig.Builder()
                // 获取图片加载实现类
                .imageLoader(new GlideImageLoader())
                // 选择结果回调
                .iHandlerCallBack(iHandlerCallBack)
                // provider
                .provider("com.bm.guake.FileProvider")
                // 已选择的图片路径
                .pathList(list)
                // 是否多选
                .multiSelect(multiSelect)
                // 配置是否多选的同时 配置多选数量
                .multiSelect(multiSelect, num)
                // 配置最大选择数量
                .maxSize(num)
                // 开启相机
                .isShowCamera(true)
                // 图片存放路径
                .filePath("/guake/Pictures")
                // 是否裁剪
                .crop(isCrop)
                .build();
    }

    public void openGalleryPick() {
        // 启动
        GalleryPick.getInstance().setGalleryConfig(mGalleryConfig).open(mActivity);
    }

    /**
     * Reuses the config and activity from init, but launches the camera instead of the image grid.
     */
    public void openCamera() {
        GalleryPick.getInstance().setGalleryConfig(mGalleryConfig).openCamera(mActivity);
    }
}
