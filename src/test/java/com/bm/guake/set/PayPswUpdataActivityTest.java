/*
 * Sets a new pay password. After requesting the SMS code, the test reads the code the server
 * issued for the account's phone. It then submits a too-short password, a mismatching pair and a
 * valid pair, each checked by its toast. Two withdrawal requests then show the server refusing the
 * old pay password and accepting the new one.
 */
package com.bm.guake.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.ui.activity.set.PayPswUpdataActivity;

import org.junit.Test;

/** Set a new 6-digit pay password with an SMS code sent to the account's phone. */
public class PayPswUpdataActivityTest extends AppTestBase {

    /**
     * Fills both password fields, taps submit and waits for the expected toast; the SMS code field
     * keeps whatever was set before.
     */
    private void submit(PayPswUpdataActivity a, String first, String second, String toast) throws Exception {
        ((TextView) a.findViewById(R.id.et_xin_one_psw)).setText(first);
        ((TextView) a.findViewById(R.id.et_xin_two_psw)).setText(second);
        a.findViewById(R.id.btn_tj).performClick();
        waitFor(() -> toast.equals(lastToast()));
    }

    @Test
    public void aSixDigitPasswordReplacesTheOldOne() throws Exception {
        login();
        PayPswUpdataActivity a = start(PayPswUpdataActivity.class, null).get();
        a.findViewById(R.id.btn_verifyCode).performClick();
        waitFor(() -> "短信已发送".equals(lastToast()));
        ((TextView) a.findViewById(R.id.et_verify)).setText(server.lastCode(PHONE));

        // Five digits fail the length rule before the two entries are compared.
        submit(a, "12345", "12345", "密码长度为6位数字");
        submit(a, "135790", "135791", "两次密码不一致");
        submit(a, "135790", "135790", "密码修改成功");
        assertTrue(a.isFinishing());

        // The wallet withdrawal checks the pay password: the old one is refused, the new one taken.
        assertEquals("支付密码错误", post(AppApi.WALLET_WITHDRAWTO, "withdrawtoMoeny", "100", "paymentCode", PAY_PASSWORD).errMsg);
        // Status 1 marks an accepted withdrawal, so the new password is now the one checked.
        assertEquals(1, post(AppApi.WALLET_WITHDRAWTO, "withdrawtoMoeny", "100", "paymentCode", "135790").status);
    }
}
