/*
 * Runs the settings screen end to end. The cache size shown must reflect a 2048-byte file written
 * into the cache dir. Each of the seven rows must carry its label and start its screen, and the
 * notification checkbox must write IS_NOTI to stored preferences. Clearing the cache after
 * confirmation deletes the file and shows 0B. Logging out is cancelled once and then confirmed,
 * which clears the stored user, keeps it cleared after re-initialising, starts home with a cleared
 * task and finishes the screen.
 */
package com.bm.guake.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.my.AboutActivity;
import com.bm.guake.ui.activity.set.BankCardActivity;
import com.bm.guake.ui.activity.set.LoginBindActivity;
import com.bm.guake.ui.activity.set.MyInfoActivity;
import com.bm.guake.ui.activity.set.PayPswUpdataActivity;
import com.bm.guake.ui.activity.set.PhoneUpdataActivity;
import com.bm.guake.ui.activity.set.PswUpdataActivity;
import com.bm.guake.ui.activity.set.SetActivity;
import com.bm.guake.util.file.FileSharedUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings: the rows' screens, the notification switch, clearing the cache, logging out. */
public class SetActivityTest extends AppTestBase {

    /** Taps the view and returns the dialog it opened. */
    private static Dialog dialogOf(SetActivity a, int id) {
        a.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rowsSwitchCacheAndLogOut() throws Exception {
        login();
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk");
        // 2048 bytes must read 2.00KB: 2048 / 1024 = 2, shown with two decimals.
        Files.write(junk.toPath(), new byte[2048]);
        SetActivity a = start(SetActivity.class, null).get();
        TextView cache = a.findViewById(R.id.tv_huancun_num);
        assertEquals("2.00KB", cache.getText().toString());
        // Three parallel arrays matched by index: the row id, its visible label and the activity
        // the row must start.
        int[] rows = {R.id.rl_user_info, R.id.rl_bind_phone, R.id.rl_login_set, R.id.rl_login_psw, R.id.rl_pay_psw,
                R.id.rl_bind_bank, R.id.rl_guanyu};
        String[] labels = {"个人信息", "更换手机号", "一键登录绑定", "登录密码", "支付密码", "银行卡管理", "关于呱客"};
        Class<?>[] screens = {MyInfoActivity.class, PhoneUpdataActivity.class, LoginBindActivity.class,
                PswUpdataActivity.class, PayPswUpdataActivity.class, BankCardActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // The label is searched for anywhere in the row's collected text, not in one
            // particular child view.
            assertTrue(texts(a.findViewById(rows[i])).contains(labels[i]));
            a.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(a).getComponent().getClassName());
        }

        CheckBox remind = a.findViewById(R.id.cb_msg_remind);
        assertTrue(remind.isChecked());
        remind.performClick();
        // Each read passes the opposite of the expected value as its default, so the check fails
        // if the key was never written.
        assertEquals(false, FileSharedUtil.get(a, "IS_NOTI", true));
        remind.performClick();
        assertEquals(true, FileSharedUtil.get(a, "IS_NOTI", false));

        Dialog d = dialogOf(a, R.id.rl_huancun);
        assertTrue(texts(d.getWindow().getDecorView()).contains("确定清除应用缓存？"));
        d.findViewById(R.id.btn_choose_right).performClick();
        assertFalse(d.isShowing());
        // Confirming deletes the file and redraws the size as 0B.
        assertFalse(junk.exists());
        assertEquals("0B", cache.getText().toString());

        d = dialogOf(a, R.id.btn_tuichu);
        // The left button cancels: the dialog closes and the user stays logged in.
        d.findViewById(R.id.btn_choose_left).performClick();
        assertFalse(d.isShowing());
        assertNotNull(AppUserInfoUtil.getUser());
        dialogOf(a, R.id.btn_tuichu).findViewById(R.id.btn_choose_right).performClick();
        assertNull(AppUserInfoUtil.getUser());
        // Re-initialising from storage shows the logout was persisted, not only cleared in memory.
        AppUserInfoUtil.init(a);
        assertFalse(AppUserInfoUtil.IS_LOGIN);
        Intent home = nextStarted(a);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(a.isFinishing());
    }
}
