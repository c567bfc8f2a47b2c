// Stand-in for GalleryPick's GalleryPick (com.yancy.gallerypick.config): the gallery and camera are the device, so it picks from a folder named by a setting.
package com.yancy.gallerypick.config;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The device's pictures are the image files (by name order) of the folder in SharedPreferences
 * "stubs", key "gallery_dir". open() picks as the user would confirm at once: a single pick takes
 * the first picture; a multiple pick keeps the already chosen paths and adds pictures up to
 * maxSize. openCamera() takes the first picture as the photo. The result goes to
 * IHandlerCallBack: onStart, then onSuccess(paths) or, with no picture, onCancel, then onFinish.
 */
public class GalleryPick {

    private static final String TAG = "GalleryPick";
    private static final String PREFS = "stubs";
    private static final String KEY_GALLERY_DIR = "gallery_dir";

    private static final GalleryPick INSTANCE = new GalleryPick();

    private GalleryConfig galleryConfig;

    public static GalleryPick getInstance() {
        return INSTANCE;
    }

    public GalleryPick setGalleryConfig(GalleryConfig galleryConfig) {
        this.galleryConfig = galleryConfig;
        return this;
    }

    public void open(Activity activity) {
        if (!configured()) {
            return;
        }
        IHandlerCallBack callBack = galleryConfig.getIHandlerCallBack();
        callBack.onStart();
        List<String> pictures = pictures(activity);
        if (pictures.isEmpty()) {
            callBack.onCancel();
            callBack.onFinish();
            return;
        }
        List<String> chosen = new ArrayList<>();
        if (galleryConfig.isMultiSelect()) {
            List<String> candidates = new ArrayList<>(galleryConfig.getPathList());
            candidates.addAll(pictures);
            for (String path : candidates) {
                if (chosen.size() >= galleryConfig.getMaxSize()) {
                    break;
                }
                if (!chosen.contains(path)) {
                    chosen.add(path);
                }
            }
        } else {
            chosen.add(pictures.get(0));
        }
        callBack.onSuccess(chosen);
        callBack.onFinish();
    }

    public void openCamera(Activity activity) {
        if (!configured()) {
            return;
        }
        IHandlerCallBack callBack = galleryConfig.getIHandlerCallBack();
        callBack.onStart();
        List<String> pictures = pictures(activity);
        if (pictures.isEmpty()) {
            callBack.onCancel();
        } else {
            List<String> photo = new ArrayList<>();
            photo.add(pictures.get(0));
            callBack.onSuccess(photo);
        }
        callBack.onFinish();
    }

    /**
     * Like the picker, nothing opens without a config, an image loader, a callback and a provider.
     */
    private boolean configured() {
        if (galleryConfig == null || galleryConfig.getImageLoader() == null
                || galleryConfig.getIHandlerCallBack() == null || TextUtils.isEmpty(galleryConfig.getProvider())) {
            Log.e(TAG, "GalleryConfig with imageLoader, iHandlerCallBack and provider is required");
            return false;
        }
        return true;
    }

    private static List<String> pictures(Context context) {
        List<String> paths = new ArrayList<>();
        String dir = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_GALLERY_DIR, null);
        File[] files = TextUtils.isEmpty(dir) ? null : new File(dir).listFiles();
        if (files == null) {
            return paths;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp"))) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }
}
