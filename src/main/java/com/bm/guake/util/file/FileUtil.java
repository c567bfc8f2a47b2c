/*
 * Handles image and other files: it shrinks an image into a JPEG, copies a file byte by byte,
 * downloads an image over HTTP and saves a bitmap into the public Pictures folder. Each method
 * opens its own streams and closes them in finally through close, which logs close errors instead
 * of throwing them. I/O errors are logged and end the method without a result.
 */
package com.bm.guake.util.file;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件工具
 */
public class FileUtil {
    /** 压缩后图片的最长边（px） */
    private static final int MAX_SIDE = 1280;
    /** JPEG 质量 */
    private static final int QUALITY = 80;

    /**
     * 压缩图片：按比例缩小到最长边不超过 1280px，以 JPEG 质量 80 写入 destPath（覆盖已有文件）
     */
    public static void compressBitmap(String srcPath, String destPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only reads the size into outWidth and outHeight; no pixels are kept.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // The sample size doubles until the longest side fits. For a 4000 px wide image, a sample
        // of 2 gives 2000 and a sample of 4 gives 1000, so 4 is used and the image decodes at 1000
        // px.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        // An image that cannot be decoded leaves destPath untouched.
        if (bitmap == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(destPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(fos);
            // The bitmap is recycled whether or not the write worked, since it is used only inside
            // this method.
            bitmap.recycle();
        }
    }

    /**
     * 复制文件（覆盖已有文件）
     */
    public static void copyFile(String oldPath, String newPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(oldPath);
            out = new FileOutputStream(newPath);
            // Data is copied in 8 KB chunks, and only len bytes of each chunk are written, so the
            // last partial chunk adds nothing extra.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * 下载网络图片，须在子线程调用；失败返回 null
     */
    public static Bitmap returnBitmap(String url) {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            // A body that is not an image makes decodeStream return null, the same result as a
            // failed download.
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed and the connection dropped on both the success and the failure
            // path.
            close(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 保存图片到相册目录（Pictures/guake），并通知媒体库；bitmap 为 null 时不保存。可在子线程调用
     */
    public static void SaveImage(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // The folder is created on first use; mkdirs also creates any missing parent folders.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "guake");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Naming the file by milliseconds keeps saved files in order and apart, unless two saves
        // fall in the same millisecond.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // After a failed write the media scanner is not told about the file.
            return;
        } finally {
            close(fos);
        }
        // The scan broadcast lets the gallery list the new file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * Accepts null for a stream that was never opened, as when a constructor above threw.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
