/*
 * Drives the coin screen from its loaded balance and history through the recharge sheet. After the
 * history adapter appears, it checks the balance, the discount line and signed amounts in history
 * rows, then the title-bar link to the agreement page. The recharge path reveals the price grid,
 * picks a price, opens the payment sheet and pays first with WeChat, then with Alipay, then
 * switches method while an order is pending. Each attempt ends with the cancel toast and the sheet
 * still showing.
 */
package com.bm.guake.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.ui.activity.my.MyGuaBiActivity;
import com.bm.guake.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Coin balance and history, and a recharge that the billing stand-ins leave unpaid. */
public class MyGuaBiActivityTest extends AppTestBase {

    @Test
    public void showsBalanceAndHistoryAndAnUnpaidRechargeLeavesTheSheetOpen() throws Exception {
        login();
        MyGuaBiActivity a = start(MyGuaBiActivity.class, null).get();
        ListView history = a.findViewById(R.id.listview_guabi_jl);
        // Waiting for the adapter places every read below after the history has loaded.
        waitFor(() -> history.getAdapter() != null);
        assertEquals("150.00", ((TextView) a.findViewById(R.id.tv_guabi_balance)).getText().toString());
        assertEquals("购买呱币送5%", ((TextView) a.findViewById(R.id.tv_discounts_ratio)).getText().toString());
        assertEquals(6, history.getAdapter().getCount());
        // Rows carry signs: index 0 is a +5.00 gain and index 2 a -168.00 spend.
        assertTrue(texts(history.getAdapter().getView(0, null, history)).contains("+5.00"));
        assertTrue(texts(history.getAdapter().getView(2, null, history)).contains("-168.00"));

        a.findViewById(R.id.tv_public_titleBar_right).performClick();
        assertEquals(AppApi.GB_XY, nextStarted(a).getStringExtra("H5"));

        GridView prices = a.findViewById(R.id.my_gridview_price);
        TextView buy = a.findViewById(R.id.tv_chongzhi);
        // The grid starts hidden; the first click only reveals it and relabels the button, and
        // only the second click opens the payment sheet.
        assertEquals(View.GONE, prices.getVisibility());
        buy.performClick();
        assertEquals(View.VISIBLE, prices.getVisibility());
        assertEquals("去购买", buy.getText().toString());
        // Grid item 3 is the price the sheet then shows as 100 yuan.
        prices.getAdapter().getView(3, null, prices).findViewById(R.id.tv_classify_name).performClick();
        buy.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("确认支付100元", ((TextView) sheet.findViewById(R.id.btn_pay)).getText().toString());

        // WeChat (the default) answers through WXPayEntryActivity: cancelled, the sheet stays.
        sheet.findViewById(R.id.btn_pay).performClick();
        // A one-element array lets the lambda store the intent it finds, since a lambda may only
        // capture effectively final locals.
        Intent[] wx = new Intent[1];
        waitFor(() -> (wx[0] = nextStarted(a)) != null);
        assertEquals(WXPayEntryActivity.class.getName(), wx[0].getComponent().getClassName());
        // Starting the entry activity with the captured intent is what delivers the cancelled
        // result.
        start(WXPayEntryActivity.class, wx[0]);
        assertEquals("支付取消", lastToast());
        assertTrue(sheet.isShowing());

        sheet.findViewById(R.id.ll_zfb).performClick();
        // Resetting toasts stops the earlier cancel toast from satisfying the wait below.
        ShadowToast.reset();
        sheet.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> "支付取消".equals(lastToast()));
        assertTrue(sheet.isShowing());

        // Ticking WeChat while the Alipay order is on its way still pays that order with Alipay.
        ShadowToast.reset();
        sheet.findViewById(R.id.btn_pay).performClick();
        sheet.findViewById(R.id.ll_wx).performClick();
        waitFor(() -> lastToast() != null);
        assertEquals("支付取消", lastToast());
        // No intent started shows the WeChat route was not taken for this order.
        assertNull(nextStarted(a));
    }
}
