/*
 * Covers the wallet screen and the income detail screen reached from it. The first test waits
 * until ten transactions and the balance show, checks totals, chart and rows, loads one more page,
 * follows the detail and withdraw buttons, and confirms the destroyed activity is off the
 * EventBus. The second uses a user id the server rejects, so the balance never loads and
 * withdrawing starts nothing. The third picks dates through the wheel dialog and shows that only
 * picking the end date reloads the list.
 */
package com.bm.guake.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.user.UserInfoBean;
import com.bm.guake.ui.activity.my.IncomeDetailActivity;
import com.bm.guake.ui.activity.my.MyWalletActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wx.wheelview.widget.WheelView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The wallet's balance, earnings, chart and transactions, and the income detail by dates. */
public class MyWalletActivityTest extends AppTestBase {

    @Test
    public void showsBalanceEarningsChartAndPagedTransactions() throws Exception {
        login();
        ActivityController<MyWalletActivity> c = start(MyWalletActivity.class, null);
        MyWalletActivity a = c.get();
        ListView list = a.findViewById(R.id.listview_jiaoyi);
        // The list and the balance are awaited together because the assertions below read both.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10
                && ((TextView) a.findViewById(R.id.tv_wallet_balance)).length() > 0);
        assertEquals("268.50", ((TextView) a.findViewById(R.id.tv_wallet_balance)).getText().toString());
        assertEquals("74.40", ((TextView) a.findViewById(R.id.tv_wallet_total)).getText().toString());
        // One child in the chart container means the chart view was added exactly once.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.ll_custom_chart)).getChildCount());
        Button withdraw = a.findViewById(R.id.btn_tixian);
        assertTrue(withdraw.isEnabled());
        assertTrue(row(list, 0).contains("推广收益") && row(list, 0).contains("+18.20"));
        assertTrue(row(list, 2).contains("订单支付") && row(list, 2).contains("-20.00"));

        ((SmartRefreshLayout) a.findViewById(R.id.pull_refresh_view)).autoLoadMore();
        // The next page adds one record, taking the count from 10 to 11; row 10 is that record.
        waitFor(() -> list.getAdapter().getCount() == 11);
        assertTrue(row(list, 10).contains("2019-05-19 08:20:51") && row(list, 10).contains("-36.00"));

        a.findViewById(R.id.tv_more_mingxi).performClick();
        assertEquals(IncomeDetailActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        withdraw.performClick();
        // The withdraw intent passes the shown balance as a string.
        assertEquals("268.50", nextStarted(a).getStringExtra("redBalance"));
        // The next screen opened without arguments gets none of the withdrawal's.
        a.findViewById(R.id.tv_more_mingxi).performClick();
        // Each started intent is checked on its own, so an extra from an earlier start must not
        // reappear.
        assertFalse(nextStarted(a).hasExtra("redBalance"));

        // Once left, the wallet no longer listens for withdrawals.
        c.pause().stop().destroy();
        // Destroying through the controller runs the lifecycle in order; by its end the activity
        // must be unregistered.
        assertFalse(EventBus.getDefault().isRegistered(a));
    }

    @Test
    public void withoutTheBalanceNoWithdrawalOpens() throws Exception {
        UserInfoBean u = login();
        u.setUserId("u9999"); // a user the server does not know: the balance never arrives
        AppUserInfoUtil.setUser(u);
        MyWalletActivity a = start(MyWalletActivity.class, null).get();
        // This toast confirms the wallet request failed for the unknown user.
        waitFor(() -> "用户不存在，请重新登录".equals(lastToast()));
        a.findViewById(R.id.btn_tixian).performClick();
        // No intent started: withdrawing needs the loaded balance.
        assertNull(nextStarted(a));
    }

    @Test
    public void incomeDetailReloadsOnlyWhenTheEndDateIsPicked() throws Exception {
        login();
        IncomeDetailActivity a = start(IncomeDetailActivity.class, null).get();
        // Both dates default to today, where the seed has no earnings.
        View empty = a.findViewById(R.id.no_data_ly);
        // With no earnings in the range, the empty view shows instead of rows.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // Day index 20 gives the 21st, as the next line checks: the wheel counts from 0.
        pickDate(a, R.id.tv_start_date, 20);
        assertEquals("2019-05-21", ((TextView) a.findViewById(R.id.tv_start_date)).getText().toString());
        settle();
        // Still empty after settling: picking only the start date triggers no reload.
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Index 24 is the 25th, so the range becomes 05-21 to 05-25.
        pickDate(a, R.id.tv_end_date, 24);
        ListView list = a.findViewById(R.id.listview);
        // Three earnings fall in that range.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(View.GONE, empty.getVisibility());
        // Earnings from 05-21 to 05-25, newest first; refunds, payments and 05-20/05-26 are left out.
        assertTrue(row(list, 0).contains("+6.80"));
        // Row 2 is the oldest of the three, from 05-22.
        assertTrue(row(list, 2).contains("2019-05-22") && row(list, 2).contains("+25.00"));
    }

    /** Opens the date dialog of the given label and picks May {day + 1}, 2019. */
    private static void pickDate(IncomeDetailActivity a, int label, int day) {
        // The click opens the date dialog, which is then the latest dialog.
        a.findViewById(label).performClick();
        // The year wheel's index is the year minus 1950, so 2019 is index 69; month index 4 is May
        // with January at 0.
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelView<?>) d.findViewById(R.id.wv_year)).setSelection(2019 - 1950);
        ((WheelView<?>) d.findViewById(R.id.wv_month)).setSelection(4);
        ((WheelView<?>) d.findViewById(R.id.wv_day)).setSelection(day);
        // The confirm view applies the three selections to the label.
        d.findViewById(R.id.tv_qd).performClick();
    }

    /**
     * Asks the adapter for a new view of row i, so rows off screen can be read too.
     */
    private static String row(ListView list, int i) {
        return texts(list.getAdapter().getView(i, null, list));
    }
}
