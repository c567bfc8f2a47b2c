/*
 * Sets a new login password with an SMS code. The screen shows the account's phone and sends a
 * code. An empty code, an empty first or second password, a mismatch and a wrong code each give
 * their own toast while the screen stays open. The valid submission finishes the screen, after
 * which the old password fails to log in and the new one succeeds.
 */
package com.bm.guake.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.ui.activity.set.PswUpdataActivity;
import com.bm.guake.util.Md5;

import org.junit.Test;

/** Set a new login password with an SMS code sent to the account's phone. */
public class PswUpdataActivityTest extends AppTestBase {

    /**
     * Fills all three fields on every call, so each case starts from fully known input.
     */
    private void submit(PswUpdataActivity a, String code, String first, String second, String toast) throws Exception {
        ((TextView) a.findViewById(R.id.et_verify)).setText(code);
        ((TextView) a.findViewById(R.id.et_xin_one_psw)).setText(first);
        ((TextView) a.findViewById(R.id.et_xin_two_psw)).setText(second);
        a.findViewById(R.id.btn_tj).performClick();
        waitFor(() -> toast.equals(lastToast()));
    }

    @Test
    public void theNewPasswordReplacesTheOldOne() throws Exception {
        login();
        PswUpdataActivity a = start(PswUpdataActivity.class, null).get();
        assertEquals(PHONE, ((TextView) a.findViewById(R.id.tv_phone)).getText().toString());
        a.findViewById(R.id.btn_verifyCode).performClick();
        waitFor(() -> "短信已发送".equals(lastToast()));
        String code = server.lastCode(PHONE);

        submit(a, "", "abc123", "abc123", "输入验证码");
        submit(a, code, "", "abc123", "输入新密码");
        submit(a, code, "abc123", "", "再次输入新密码");
        submit(a, code, "abc123", "abc124", "两次密码不一致");
        // Appending a digit gives a code that cannot equal the issued one, and the screen must
        // stay open after the refusal.
        submit(a, code + "0", "abc123", "abc123", "验证码错误");
        assertFalse(a.isFinishing());
        submit(a, code, "abc123", "abc123", "密码修改成功");
        assertTrue(a.isFinishing());

        // Login sends the MD5 of the password, so the old hash must now be refused with 密码错误.
        assertEquals("密码错误", post(AppApi.LOGIN, "phone", PHONE, "password", Md5.getMd5_32(PASSWORD)).errMsg);
        assertEquals(1, post(AppApi.LOGIN, "phone", PHONE, "password", Md5.getMd5_32("abc123")).status);
    }
}
