/*
 * Checks the QR scanner screen from picture to result. Each case writes a picture, either a
 * generated QR code or a blank bitmap, to a PNG in the app cache and saves its path under
 * "scan_image" in the "stubs" preferences. It then starts CaptureActivity and checks how the
 * scanner finishes or which screen it starts next. The preference must be written before the
 * activity starts, so the scanner sees the new picture. The cases are the login gate on the home
 * menu, store pay codes by custom scheme and by web address, a plain web page, a Wi-Fi code, an
 * unknown store id and a picture with no code.
 */
package com.bm.guake.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.ui.activity.home.CaptureActivity;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.home.WebviewActivity;
import com.bm.guake.ui.activity.order.StoreToPayActivity;
import com.bm.guake.ui.activity.user.LoginActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Scanning a QR code from the home "+" menu (the camera sees the picture set in "stubs"/"scan_image"). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest extends AppTestBase {

    /** Puts a QR code of the text (or a blank picture for null) before the camera and opens the scanner. */
    private static CaptureActivity scan(String text) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A null text gives a 300×300 blank bitmap with no code in it, which drives the scanner
        // down its decode-failure path.
        Bitmap picture = text == null ? Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
                : CodeUtils.createImage(text, 300, 300, null);
        File file = new File(app.getCacheDir(), "scan.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // commit() writes synchronously, so the path is stored before the activity is started on
        // the next line.
        app.getSharedPreferences("stubs", Context.MODE_PRIVATE).edit().putString("scan_image", file.getPath()).commit();
        CaptureActivity a = start(CaptureActivity.class, null).get();
        settle();
        return a;
    }

    /**
     * Joins the class name and one string extra of the next started intent into one string, e.g.
     * the class name of StoreToPayActivity followed by " s3".
     */
    private static String next(Activity a, String extra) {
        Intent i = nextStarted(a);
        return i.getComponent().getClassName() + " " + i.getStringExtra(extra);
    }

    /** Home "+" → 扫一扫: the screen it opens. */
    private static String scanFrom(HomePageActivity home) {
        // Two taps are needed: the "+" icon opens a popup window, and the 扫一扫 entry inside that
        // popup starts the next screen.
        home.findViewById(R.id.iv_add).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_saosao).performClick();
        return nextStarted(home).getComponent().getClassName();
    }

    @Test
    public void aStoreCodeFromTheHomeMenuOpensThatStoresBill() throws Exception {
        HomePageActivity home = start(HomePageActivity.class, null).get();
        settle();
        // Before login the scan entry leads to the login screen; only after login() does it open
        // the scanner.
        assertEquals(LoginActivity.class.getName(), scanFrom(home));
        login();
        assertEquals(CaptureActivity.class.getName(), scanFrom(home));

        // The code carries id 100003, and the bill screen receives shopId s3 for it. The start
        // comes after the scanner finishes, so it is waited for.
        CaptureActivity a = scan("guake://pay?id=100003");
        assertTrue(a.isFinishing());
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(StoreToPayActivity.class.getName() + " s3", next(a, "shopId"));
    }

    @Test
    public void otherCodesOpenTheirPageOrAreRefused() throws Exception {
        login();
        // type=2 with a shopId goes straight to that store's bill with the shopId passed through
        // unchanged.
        assertEquals(StoreToPayActivity.class.getName() + " s5", next(scan("guake://pay?type=2&shopId=s5"), "shopId"));
        String page = "http://127.0.0.1/guake/h5/shop?shopId=s1";
        assertEquals(WebviewActivity.class.getName() + " " + page, next(scan(page), "H5"));
        // a web address with an id is a store's code: its bill opens, and no page besides
        CaptureActivity web = scan("http://127.0.0.1/guake/qr?id=100003");
        waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
        assertEquals(StoreToPayActivity.class.getName() + " s3", next(web, "shopId"));
        // A second look finds nothing, so the web store code started the bill and no web page as
        // well.
        assertEquals(null, nextStarted(web));
        // A Wi-Fi code is not a URL: the scanner closes and starts nothing.
        CaptureActivity wifi = scan("WIFI:S:home;T:WPA;P:12345678;;");
        assertTrue(wifi.isFinishing());
        assertEquals(null, nextStarted(wifi));

        // An id that matches no store gives a toast instead of a screen.
        CaptureActivity unknown = scan("guake://pay?id=999999");
        waitFor(() -> "无效的收款码".equals(lastToast()));
        assertEquals(null, nextStarted(unknown));

        CaptureActivity blank = scan(null);
        assertTrue(blank.isFinishing());
        // A picture with no code still ends with RESULT_OK, and the failure is carried as
        // RESULT_FAILED under CodeUtils.RESULT_TYPE.
        assertEquals(Activity.RESULT_OK, shadowOf(blank).getResultCode());
        assertEquals(CodeUtils.RESULT_FAILED, shadowOf(blank).getResultIntent().getIntExtra(CodeUtils.RESULT_TYPE, 0));
    }
}
