/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize adds
 * up the two trees with the recursive getFolderSize and turns the byte count into text with one
 * unit through getFormatSize. clearAllCache walks the same two directories with deleteDir. A null
 * or missing directory counts as zero bytes and is skipped when clearing, so both methods still
 * work when there is no external storage.
 */
package com.bm.guake.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存的大小与清除（内部缓存和外部缓存目录）
 */
public class DataCleanManager {

    /**
     * 缓存大小，例如 "1.25MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir is null when no external storage is available.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        // The long sum widens to double here. For example, 1310720 bytes is 1280 KB, which is not
        // below 1, so MB is tried: 1.25 MB is below 1 GB, so the result is "1.25MB".
        return getFormatSize(size);
    }

    /**
     * 清除缓存
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * Deletes what the folder holds; the folder itself stays.
     */
    private static void deleteDir(File dir) {
        // Plain files and null stop here and are left alone; for a file child, the caller's own
        // delete removes it.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied first because File.delete removes a directory only when it
                // is empty.
                deleteDir(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 格式化单位：B、KB、MB、GB，两位小数
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Below 1024 bytes the whole count is shown without decimals, so 512 gives "512B".
            return (long) size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
