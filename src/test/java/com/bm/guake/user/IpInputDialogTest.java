package com.bm.guake.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.ui.activity.user.LoginActivity;
import com.bm.guake.util.file.FileSharedUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Five taps on the login title set the server address, which the app reads back at its next start. */
public class IpInputDialogTest extends AppTestBase {

    private Dialog open(LoginActivity a) {
        int shown = ShadowDialog.getShownDialogs().size();
        // Four taps must show no dialog, so the count of shown dialogs is compared before and
        // after them. The fifth tap opens the dialog.
        for (int i = 0; i < 4; i++) {
            a.tv_public_titleBar_title.performClick();
        }
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        a.tv_public_titleBar_title.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void theSavedAddressIsUsedAndReadBackAtStart() throws Exception {
        // The base address is set to this one first, so the dialog's current-address line can be
        // checked against it.
        String dead = "http://127.0.0.1:1/";
        AppApi.setBaseIp(dead);
        LoginActivity a = start(LoginActivity.class, null).get();
        Dialog d = open(a);
        assertEquals("当前IP:" + dead, ((TextView) d.findViewById(R.id.common_dialog_content)).getText().toString());
        // The left button closes the dialog and leaves the address unchanged.
        d.findViewById(R.id.btn_choose_left).performClick();
        assertFalse(d.isShowing());
        assertEquals(dead, AppApi.BASE_IP);

        d = open(a);
        ((TextView) d.findViewById(R.id.et_ip)).setText("127.0.0.1");
        ((TextView) d.findViewById(R.id.et_port)).setText(String.valueOf(server.port()));
        d.findViewById(R.id.btn_choose_right).performClick();
        assertFalse(d.isShowing());
        // Saving sets BASE_URL to the new base address plus "guake/api/", and stores the base
        // address under the "ip" preference key.
        assertEquals(server.baseIp() + "guake/api/", AppApi.BASE_URL);
        assertEquals(server.baseIp(), FileSharedUtil.get(a, "ip", ""));

        // A new start of the app: MyApp.onCreate reads the address back, and requests reach the server.
        AppApi.setBaseIp(dead);
        // onCreate runs again on the same application object, and it must replace the address just
        // set with the saved one.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(server.baseIp(), AppApi.BASE_IP);
        assertEquals("呱客小王", login().getNickname());
    }
}
