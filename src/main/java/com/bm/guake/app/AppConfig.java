package com.bm.guake.app;

import android.content.Context;

import java.io.File;

/**
 * 应用目录配置
 */
public class AppConfig {

    /**
     * 上传前压缩图片用的缓存目录，返回时已存在
     */
    public static String getAppCacheImgPath(Context context) {
        return cacheDir(context, "img");
    }

    /**
     * 下载安装包用的缓存目录，返回时已存在
     */
    public static String getAppCacheFilePath(Context context) {
        return cacheDir(context, "file");
    }

    /**
     * A folder under the external cache (the internal cache when no external storage is
     * mounted), so clearing the cache also clears it and the FileProvider can share it.
     */
    private static String cacheDir(Context context, String name) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
