/*
 * Covers the withdrawal screen started four ways. The first reaches it through the wallet's
 * button, withdraws 150 with the pay password and expects the still-open wallet to lower its
 * balance and disable its button. The second checks the amount rules and a wrong pay password. The
 * third uses a user id the server rejects, so the wallet state cannot load. The fourth uses a user
 * without a bank card and is offered the binding screen.
 */
package com.bm.guake.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.user.UserInfoBean;
import com.bm.guake.ui.activity.my.MyWalletActivity;
import com.bm.guake.ui.activity.my.WithdrawActivity;
import com.bm.guake.ui.activity.set.BindBankActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Withdraw wallet money to the bound bank card with the pay password. */
public class WithdrawActivityTest extends AppTestBase {

    @Test
    public void withdrawsAndTheWalletShowsThePendingRequest() throws Exception {
        login();
        MyWalletActivity wallet = start(MyWalletActivity.class, null).get();
        Button tixian = wallet.findViewById(R.id.btn_tixian);
        // The balance must be shown first, or the withdraw button starts nothing.
        waitFor(() -> ((TextView) wallet.findViewById(R.id.tv_wallet_balance)).length() > 0);
        tixian.performClick();
        // The screen is started with the intent the wallet sent, carrying its balance.
        WithdrawActivity a = start(WithdrawActivity.class, nextStarted(wallet)).get();
        settle();
        assertEquals("268.50", ((TextView) a.findViewById(R.id.tv_balance)).getText().toString());

        ((EditText) a.findViewById(R.id.et_tx_amount)).setText("150");
        a.findViewById(R.id.btn_withdraw).performClick();
        typePayPassword(PAY_PASSWORD);
        waitFor(a::isFinishing);
        assertEquals("申请提现成功", lastToast());
        // 268.50 minus 150 is 118.50; the wallet refreshes while it stays open.
        waitFor(() -> "118.50".equals(((TextView) wallet.findViewById(R.id.tv_wallet_balance)).getText().toString()));
        assertEquals("提现申请中", tixian.getText().toString());
        // The button both changes its label and is disabled while the request is pending.
        assertFalse(tixian.isEnabled());
    }

    @Test
    public void refusesBadAmountsAndAWrongPayPassword() throws Exception {
        login();
        WithdrawActivity a = start(WithdrawActivity.class,
                new Intent().putExtra("redBalance", "268.50")).get();
        settle();
        EditText amount = a.findViewById(R.id.et_tx_amount);
        View withdraw = a.findViewById(R.id.btn_withdraw);
        withdraw.performClick();
        assertEquals("输入提现金额", lastToast());
        amount.setText(".");
        withdraw.performClick();
        // A lone dot counts as no amount.
        assertEquals("输入提现金额", lastToast());
        amount.setText("99.99");
        withdraw.performClick();
        // 99.99 is just under the minimum of 100.
        assertEquals("提现金额必须大于100", lastToast());
        ((CheckBox) a.findViewById(R.id.cb_all_withdraw)).setChecked(true);
        // Ticking withdraw-all copies the whole balance into the field.
        assertEquals("268.50", amount.getText().toString());
        amount.setText("268.51");
        withdraw.performClick();
        // One cent over the balance is refused.
        assertEquals("余额不足", lastToast());

        amount.setText("100");
        withdraw.performClick();
        typePayPassword("111111");
        // A wrong password comes back from the server, so its toast is awaited; the screen stays
        // open.
        waitFor(() -> "支付密码错误".equals(lastToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void withoutTheWalletStateTheWithdrawalGoesNoFurther() throws Exception {
        UserInfoBean u = login();
        u.setUserId("u9999"); // a user the server does not know: the balance request fails
        AppUserInfoUtil.setUser(u);
        WithdrawActivity a = start(WithdrawActivity.class, new Intent().putExtra("redBalance", "268.50")).get();
        waitFor(() -> "用户不存在，请重新登录".equals(lastToast()));
        ((EditText) a.findViewById(R.id.et_tx_amount)).setText("150");
        a.findViewById(R.id.btn_withdraw).performClick();
        // The balance extra alone is not enough: without the loaded wallet state the withdrawal
        // stops with this toast.
        assertEquals("获取钱包信息失败，请稍后再试", lastToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void withoutABankCardAsksToBindOne() throws Exception {
        UserInfoBean u = login();
        u.setUserId("u1005"); // a seed user with no bank card
        AppUserInfoUtil.setUser(u);
        WithdrawActivity a = start(WithdrawActivity.class, new Intent().putExtra("redBalance", "10.00")).get();
        // The prompt is found by its text in the latest dialog's decor view; its right button then
        // leads to bank-card binding.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("未绑定银行卡，现在去绑定？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_right).performClick();
        assertEquals(BindBankActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}
