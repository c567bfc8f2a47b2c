// Stand-in for android-zxingLibrary's CaptureFragment (com.uuzuche.lib_zxing.activity): the camera is a device, so it decodes a picture named by a setting.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * What the camera would see is the picture whose file path is in SharedPreferences "stubs", key
 * "scan_image". On every resume the "camera" starts: without a readable picture the
 * CameraInitCallBack gets an exception; otherwise it gets null, the picture is shown and decoded
 * with ZXing, and the AnalyzeCallback gets onAnalyzeSuccess(picture, text) or onAnalyzeFailed().
 */
public class CaptureFragment extends Fragment {

    private static final String PREFS = "stubs";
    private static final String KEY_SCAN_IMAGE = "scan_image";

    public interface CameraInitCallBack {
        void callBack(Exception e);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CodeUtils.AnalyzeCallback mAnalyzeCallback;
    private CameraInitCallBack mCameraInitCallBack;
    private ImageView mPreview;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        mAnalyzeCallback = analyzeCallback;
    }

    public void setCameraInitCallBack(CameraInitCallBack callBack) {
        mCameraInitCallBack = callBack;
    }

    /**
     * The view is built in code with a still picture and a hint only, unlike the library, which
     * inflates a camera preview with a viewfinder.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        mPreview = new ImageView(context);
        mPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(mPreview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView hint = new TextView(context);
        hint.setText("将二维码放入框内，即可自动扫描");
        hint.setTextColor(Color.WHITE);
        hint.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        hintParams.bottomMargin = (int) (60 * context.getResources().getDisplayMetrics().density);
        root.addView(hint, hintParams);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        String path = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SCAN_IMAGE, null);
        final Bitmap bitmap = TextUtils.isEmpty(path) ? null : loadPicture(path);
        if (bitmap == null) {
            if (mCameraInitCallBack != null) {
                mCameraInitCallBack.callBack(new Exception("no picture to scan: " + PREFS + "/" + KEY_SCAN_IMAGE + " = " + path));
            }
            return;
        }
        if (mCameraInitCallBack != null) {
            mCameraInitCallBack.callBack(null);
        }
        mPreview.setImageBitmap(bitmap);
        // The result comes after onResume has returned, as a camera frame would.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isResumed() || mAnalyzeCallback == null) {
                    return;
                }
                String text = decode(bitmap);
                if (text != null) {
                    mAnalyzeCallback.onAnalyzeSuccess(bitmap, text);
                } else {
                    // A picture with no code in it gives onAnalyzeFailed at once, whereas the
                    // library's camera keeps decoding new frames until one holds a code.
                    mAnalyzeCallback.onAnalyzeFailed();
                }
            }
        });
    }

    @Override
    public void onPause() {
        mHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    /**
     * Loads the picture, halved while the half is still at least as large as the screen; null
     * when it can't be read as a picture.
     */
    private static Bitmap loadPicture(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        int limit = Math.max(ZXingLibrary.screenWidth, ZXingLibrary.screenHeight);
        int sample = 1;
        if (limit > 0) {
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= limit) {
                sample *= 2;
            }
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return decodeFile(path, options);
    }

    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
