/*
 * Drives LoginActivity through its SMS code path and its password path. Before each click the tap
 * helper fills the phone field and both secret fields, giving the code and password fields the
 * same text. It then waits for the expected toast. Each test expects the screen's checks in a
 * fixed order before any login succeeds. Success ends with the activity finishing and
 * AppUserInfoUtil holding the user.
 */
package com.bm.guake.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.ui.activity.user.LoginActivity;

import org.junit.Test;

/** Log in / register with the phone and an SMS code, or with the password. */
public class LoginActivityTest extends AppTestBase {

    /**
     * Set at the start of each test; tap reads it.
     */
    private LoginActivity a;

    /** Fills the phone and (both) secret fields, taps the view and waits for the toast, if one is given. */
    private void tap(int id, String phone, String secret, String toast) throws Exception {
        ((TextView) a.findViewById(R.id.et_user_login_phone)).setText(phone);
        ((TextView) a.findViewById(R.id.et_user_login_verifyCode)).setText(secret);
        ((TextView) a.findViewById(R.id.et_user_login_psw)).setText(secret);
        a.findViewById(id).performClick();
        // With a null toast the helper does not wait, and the caller waits for the outcome itself.
        if (toast != null) {
            waitFor(() -> toast.equals(lastToast()));
        }
    }

    @Test
    public void smsCodeRegistersANewPhone() throws Exception {
        a = start(LoginActivity.class, null).get();
        assertEquals("登录/注册", ((TextView) a.findViewById(R.id.btn_login)).getText().toString());
        assertTrue(a.findViewById(R.id.tv_reg_hint).isShown());
        String phone = "13312345678";
        tap(R.id.btn_user_login_verifyCode, "", "", "输入手机号");
        tap(R.id.btn_user_login_verifyCode, phone, "", "短信已发送");
        // After a code has been sent, the code button is disabled.
        assertFalse(a.findViewById(R.id.btn_user_login_verifyCode).isEnabled());
        tap(R.id.btn_login, phone, "", "输入验证码");
        // Even the right code is refused until the protocol box is ticked.
        tap(R.id.btn_login, phone, server.lastCode(phone), "请同意注册协议");
        a.findViewById(R.id.cb_is_protocol).performClick();
        tap(R.id.btn_login, phone, server.lastCode(phone), null);
        waitFor(a::isFinishing);
        assertEquals(phone, AppUserInfoUtil.getUser().getPhone());
        assertTrue(AppUserInfoUtil.IS_LOGIN);
    }

    @Test
    public void passwordModeLogsInWithTheRightPasswordOnly() throws Exception {
        a = start(LoginActivity.class, null).get();
        // The right title button switches to password mode. Its text then offers the way back, and
        // the code row is gone.
        a.tv_public_titleBar_right.performClick();
        assertEquals("验证码登录", a.tv_public_titleBar_right.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.ll_login_verifyCode).getVisibility());
        a.findViewById(R.id.cb_is_protocol).performClick();
        tap(R.id.btn_login, PHONE, "", "输入密码");
        // A wrong password gives a toast and leaves the screen open.
        tap(R.id.btn_login, PHONE, "654321", "密码错误");
        assertFalse(a.isFinishing());
        tap(R.id.btn_login, PHONE, PASSWORD, null);
        waitFor(a::isFinishing);
        assertEquals("呱客小王", AppUserInfoUtil.getUser().getNickname());
    }
}
