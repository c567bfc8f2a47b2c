/*
 * Opens the QR-code screen from the info screen and checks its title and the user's nickname. It
 * then saves the code, finds the media-scanner broadcast that names the saved file, decodes the
 * picture with ZXing and expects the user's share URL. Finally it opens the share sheet, picks
 * WeChat and checks that no new toast appears. Native graphics mode supplies real bitmap pixels,
 * so the saved picture can be decoded.
 */
package com.bm.guake.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.bean.user.UserInfoBean;
import com.bm.guake.ui.activity.set.MyInfoActivity;
import com.bm.guake.ui.activity.set.MyInfoErweimaActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.FileInputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My QR code — shown under my name, saved to the gallery as a scannable picture, shared as an image. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyInfoErweimaActivityTest extends AppTestBase {

    /**
     * Returns the first broadcast asking the media scanner to index a file, or null until one has
     * been sent; its data URI gives the saved picture's path.
     */
    private static Intent scanRequest(Application app) {
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())) return i;
        return null;
    }

    @Test
    public void showsMyCodeSavesAScannablePictureAndSharesIt() throws Exception {
        UserInfoBean me = login();
        MyInfoActivity info = start(MyInfoActivity.class, null).get();
        info.findViewById(R.id.rl_user_erweima).performClick();
        MyInfoErweimaActivity a = start(MyInfoErweimaActivity.class, nextStarted(info)).get();
        assertEquals("我的二维码", a.getTitleText());
        assertTrue(screen(a).contains(me.getNickname()));
        // Waits for the share icon to be shown before saving or sharing.
        waitFor(() -> a.iv_public_titleBar_right.isShown());

        a.findViewById(R.id.btn_save).performClick();
        // The toast uses a custom view, so its text is read from the message TextView inside it.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals("二维码已保存", toast.getText().toString());
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> scanRequest(app) != null);
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(scanRequest(app).getData().getPath())) {
            saved = BitmapFactory.decodeStream(in);
        }
        // Copies the ARGB pixels row by row, with stride w, into the flat array that
        // RGBLuminanceSource takes.
        int w = saved.getWidth(), h = saved.getHeight();
        int[] pixels = new int[w * h];
        saved.getPixels(pixels, 0, w, 0, 0, w, h);
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
        assertEquals(me.getMyShareUrl(), text);

        a.iv_public_titleBar_right.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Counting toasts before the tap lets the test assert that choosing WeChat raises no toast
        // at all.
        int toasts = ShadowToast.shownToastCount();
        sheet.findViewById(R.id.ll_wechat).performClick();
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
