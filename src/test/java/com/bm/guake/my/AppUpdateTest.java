/*
 * Tests the update flow against the test server, which reports version 1.1.0 while the app is
 * 1.0.0. The About screen checks on request and the home screen checks on its own. A download then
 * starts the package installer through a FileProvider URI, and a failed download closes the dialog
 * with a toast. updateDialog() finds the update dialog among the dialogs Robolectric recorded,
 * using its tv_update_info view to tell it apart. The last test builds a forced-update bean by
 * hand to check that the dialog cannot be dismissed.
 */
package com.bm.guake.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppConfig;
import com.bm.guake.bean.home.AppUpdataBean;
import com.bm.guake.dialog.AppUpdataDialog;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.my.AboutActivity;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.util.Scanner;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check (About and automatic on Home), the package download and the installer. */
public class AppUpdateTest extends AppTestBase {

    /** The update dialog on screen, or null. */
    private static Dialog updateDialog() {
        // Returns the first recorded dialog that is both still showing and has the update-info
        // view, so dismissed dialogs and other dialogs are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.tv_update_info) != null) return d;
        return null;
    }

    @Test
    public void aboutOffersTheNewVersionDownloadsItAndOpensTheInstaller() throws Exception {
        AboutActivity a = start(AboutActivity.class, null).get();
        // The latest version appears only once the About screen's version request has answered.
        waitFor(() -> screen(a).contains("最新版本：1.1.0"));
        assertTrue(screen(a).contains("当前版本：1.0.0"));

        a.findViewById(R.id.tv_updata).performClick();
        Dialog d = updateDialog();
        String s = texts(d.getWindow().getDecorView());
        assertTrue(s.contains("是否更新1.1.0版本?"));
        assertTrue(s.contains("1. 新增摇一摇领红包"));
        // A non-forced update keeps its close button visible.
        assertTrue(d.findViewById(R.id.iv_close).isShown());

        d.findViewById(R.id.btn_ok).performClick();
        // Tapping OK shows the progress bar while the download runs.
        assertEquals(View.VISIBLE, d.findViewById(R.id.npb).getVisibility());
        // A one-element array lets the waitFor lambda, which can capture only effectively final
        // locals, store the intent it finds.
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = nextStarted(a)) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package is offered through the app's FileProvider authority, not as a file URI.
        assertEquals("com.bm.guake.FileProvider", install[0].getData().getAuthority());
        assertTrue(install[0].getData().getPath().endsWith("/guake.apk"));
        // The downloaded package is the server's: its notes name the new version.
        File apk = new File(AppConfig.getAppCacheFilePath(a), "guake.apk");
        // The test server's package is a zip whose first entry is update.txt, and that file's
        // first line is the new version.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(apk))) {
            assertEquals("update.txt", zip.getNextEntry().getName());
            assertEquals("1.1.0", new Scanner(zip, "UTF-8").nextLine());
        }
        // Back from the installer, the button offers to install again.
        assertTrue(d.findViewById(R.id.btn_ok).isShown());
        // Once the download is done, the button reads 安装 and a second tap starts the installer
        // again with the same URI.
        assertEquals("安装", ((Button) d.findViewById(R.id.btn_ok)).getText().toString());
        d.findViewById(R.id.btn_ok).performClick();
        assertEquals(install[0].getData(), nextStarted(a).getData());
    }

    @Test
    public void homeChecksByItselfAndAFailedDownloadIsReported() throws Exception {
        HomePageActivity a = start(HomePageActivity.class, null).get();
        waitFor(() -> updateDialog() != null);
        Dialog d = updateDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("是否更新1.1.0版本?"));

        // With the server stopped, the download cannot connect, so the failure path is exercised.
        server.stop();
        d.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(d.isShowing());
        // No installer intent is started after a failed download.
        assertEquals(null, nextStarted(a));
    }

    @Test
    public void aForcedUpdateCannotBeClosed() {
        AboutActivity a = start(AboutActivity.class, null).get();
        // Gson's lenient parsing accepts the unquoted keys and single-quoted values. isForced '1'
        // gives the dialog under test.
        AppUpdataBean bean = new Gson().fromJson(
                "{versionCode:'2',versionName:'1.1.0',versionContent:'',isForced:'1'}", AppUpdataBean.class);
        new AppUpdataDialog(a, bean).showDialog();
        Dialog d = updateDialog();
        assertNotNull(d);
        assertFalse(d.findViewById(R.id.iv_close).isShown());
        // Besides the hidden close button, the dialog cannot be cancelled with back or an outside
        // tap.
        assertFalse(shadowOf(d).isCancelable());
    }
}
