/*
 * Checks that a WeChat identity can be bound to only one account. The first logged-in user binds
 * it and can then log in with it. When a second account tries the same binding, it is refused and
 * its row stays unbound. tapWeChat drives the screen for each attempt, and the user held in
 * AppUserInfoUtil decides which account is tapping.
 */
package com.bm.guake.set;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.user.UserInfoBean;
import com.bm.guake.ui.activity.set.LoginBindActivity;
import com.bm.guake.util.Md5;
import com.google.gson.Gson;

import org.junit.Test;

/** Bind WeChat / QQ to the account for one-tap login. */
public class LoginBindActivityTest extends AppTestBase {

    /** Opens the screen, taps the WeChat row and waits for the toast; returns the row's state text. */
    private String tapWeChat(String toast) throws Exception {
        LoginBindActivity a = start(LoginBindActivity.class, null).get();
        TextView state = a.findViewById(R.id.tv_weixin_bind_state);
        assertEquals("未绑定", state.getText().toString());
        a.findViewById(R.id.rl_weixin_bind).performClick();
        waitFor(() -> toast.equals(lastToast()));
        // The row is disabled exactly when its state text reads bound, so this check holds in both
        // the success and the refusal path.
        assertEquals(state.getText().equals("已绑定"), !a.findViewById(R.id.rl_weixin_bind).isEnabled());
        return state.getText().toString();
    }

    private static UserInfoBean user(String json) {
        return new Gson().fromJson(json, UserInfoBean.class);
    }

    @Test
    public void weChatBindsToOneAccountWhichItThenLogsInto() throws Exception {
        String userId = login().getUserId();
        assertEquals("已绑定", tapWeChat("绑定成功"));
        assertEquals("Wechat_stand_in", AppUserInfoUtil.getUser().getOpenId());
        assertEquals(userId, user(post(AppApi.LOGIN, "wxOpenId", "Wechat_stand_in").data).getUserId());

        // Replacing the stored user switches the session to a second account before the next tap;
        // the login request carries the MD5 of PASSWORD.
        AppUserInfoUtil.setUser(user(post(AppApi.LOGIN, "phone", "13900139001", "password", Md5.getMd5_32(PASSWORD)).data));
        assertEquals("未绑定", tapWeChat("该微信已绑定其他账号"));
        // After the refused bind, the second account is left with an empty openId.
        assertEquals("", AppUserInfoUtil.getUser().getOpenId());
    }
}
