/*
 * Changes the account's phone number. Requesting a code is refused for an empty number and for one
 * already registered, succeeds for a fresh number and then disables the button. Saving without a
 * code is refused. Saving with the issued code clears the stored user and starts login, then home
 * with a cleared task. The server then rejects the old phone and logs the same user in with the
 * new one.
 */
package com.bm.guake.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.user.UserInfoBean;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.set.PhoneUpdataActivity;
import com.bm.guake.ui.activity.user.LoginActivity;
import com.bm.guake.util.Md5;
import com.google.gson.Gson;

import org.junit.Test;

/** Change the account's phone number with an SMS code sent to the new one; the user is then logged out. */
public class PhoneUpdataActivityTest extends AppTestBase {

    /**
     * Sets the phone field before every tap, then waits for the expected toast.
     */
    private void tap(PhoneUpdataActivity a, int id, String phone, String toast) throws Exception {
        ((TextView) a.findViewById(R.id.et_phone)).setText(phone);
        a.findViewById(id).performClick();
        waitFor(() -> toast.equals(lastToast()));
    }

    @Test
    public void theNewPhoneReplacesTheOldOneAndTheUserMustLogInAgain() throws Exception {
        String userId = login().getUserId();
        PhoneUpdataActivity a = start(PhoneUpdataActivity.class, null).get();
        tap(a, R.id.btn_verifyCode, "", "输入手机号");
        tap(a, R.id.btn_verifyCode, "13900139001", "该手机号已注册");
        String phone = "13312345678";
        tap(a, R.id.btn_verifyCode, phone, "短信已发送");
        // The send button is disabled right after a successful send.
        assertFalse(a.findViewById(R.id.btn_verifyCode).isEnabled());
        // The code field is still empty here, so save must answer with the missing-code toast.
        tap(a, R.id.btn_save, phone, "输入验证码");

        ((TextView) a.findViewById(R.id.et_verifyCode)).setText(server.lastCode(phone));
        tap(a, R.id.btn_save, phone, "手机号更换成功");
        assertTrue(a.isFinishing());
        assertNull(AppUserInfoUtil.getUser());
        // Two activities are started in order, login first and then home; each nextStarted call
        // takes the next one.
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        Intent home = nextStarted(a);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        // The flag is tested with a bit mask because other flags may be set as well.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        String md5 = Md5.getMd5_32(PASSWORD);
        // The password is unchanged and only the phone moved, so the old number is now
        // unregistered while the new one logs into the same user id.
        assertEquals("该手机号未注册", post(AppApi.LOGIN, "phone", PHONE, "password", md5).errMsg);
        String data = post(AppApi.LOGIN, "phone", phone, "password", md5).data;
        assertEquals(userId, new Gson().fromJson(data, UserInfoBean.class).getUserId());
    }
}
