/*
 * Logs in through the WeChat and QQ icons of LoginActivity, whose profile answer arrives later on
 * the main looper. A known account finishes the screen, and an account without a phone starts
 * LoginBindPhoneActivity. bind then walks that screen: an empty phone, an empty code, sending an
 * SMS and entering the server's last code. This must finish the bind screen, start
 * HomePageActivity with a cleared task and leave a user with that phone in AppUserInfoUtil.
 */
package com.bm.guake.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.user.UserInfoBean;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.user.LoginActivity;
import com.bm.guake.ui.activity.user.LoginBindPhoneActivity;

import org.junit.Test;

/** Log in with WeChat or QQ; an account without a phone binds one first. */
public class LoginBindPhoneActivityTest extends AppTestBase {

    /** Taps the WeChat or QQ icon of a new login screen and returns that screen once it has answered. */
    private LoginActivity tapIcon(int icon) throws Exception {
        LoginActivity a = start(LoginActivity.class, null).get();
        a.findViewById(icon).performClick();
        // Waits for either outcome, since a known account finishes the screen while a new one
        // starts the bind screen.
        waitFor(() -> a.isFinishing() || shadowOf(a).peekNextStartedActivity() != null);
        return a;
    }

    /** Binds the phone on the screen the login opened; returns the bound user. */
    private UserInfoBean bind(LoginActivity login, String phone) throws Exception {
        Intent next = nextStarted(login);
        assertEquals(LoginBindPhoneActivity.class.getName(), next.getComponent().getClassName());
        // The bind screen is started with the intent the login sent, so it gets the same extras.
        LoginBindPhoneActivity b = start(LoginBindPhoneActivity.class, next).get();
        b.findViewById(R.id.btn_save).performClick();
        assertEquals("输入手机号", lastToast());
        ((TextView) b.findViewById(R.id.et_phone)).setText(phone);
        b.findViewById(R.id.btn_save).performClick();
        assertEquals("输入验证码", lastToast());
        b.findViewById(R.id.btn_verifyCode).performClick();
        waitFor(() -> "短信已发送".equals(lastToast()));
        ((TextView) b.findViewById(R.id.et_verifyCode)).setText(server.lastCode(phone));
        b.findViewById(R.id.btn_save).performClick();
        waitFor(b::isFinishing);
        assertEquals("手机号绑定成功", lastToast());
        Intent home = nextStarted(b);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set, so the home screen replaces the login and bind
        // screens in the task.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(phone, AppUserInfoUtil.getUser().getPhone());
        return AppUserInfoUtil.getUser();
    }

    @Test
    public void weChatRegistersANewPhoneAndThenLogsInAtOnce() throws Exception {
        UserInfoBean user = bind(tapIcon(R.id.iv_login_weixin), "13312345678");
        assertEquals("Wechat用户", user.getNickname());

        // With the user cleared, a second WeChat login must finish at once with the same user id,
        // since the account now has a phone.
        AppUserInfoUtil.setUser(null);
        assertTrue(tapIcon(R.id.iv_login_weixin).isFinishing());
        assertEquals(user.getUserId(), AppUserInfoUtil.getUser().getUserId());
    }

    @Test
    public void qqBindsToAnExistingAccount() throws Exception {
        // Binding PHONE, which belongs to an existing account, keeps that account's nickname and
        // adds the QQ open id to it.
        UserInfoBean user = bind(tapIcon(R.id.iv_login_qq), PHONE);
        assertEquals("呱客小王", user.getNickname());
        assertEquals("QQ_stand_in", user.getQqOpenId());
    }
}
