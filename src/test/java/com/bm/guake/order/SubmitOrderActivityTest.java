/*
 * Tests buying set meal g101 of store s1 through SubmitOrderActivity. order logs in, opens the
 * meal detail, optionally overrides its price, taps buy, and starts SubmitOrderActivity once its
 * coupon text appears. payDialog submits the order and returns the pay dialog once it shows the
 * wallet amount. data and orders query the server for balances and per-status order counts. The
 * tests cover coupon toggling, wallet payment, coins with a wrong then a right password, WeChat
 * and Alipay leaving orders unpaid, and how add and minus interact with the coupon.
 */
package com.bm.guake.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.home.SetMealSingleDetailActivity;
import com.bm.guake.ui.activity.home.SubmitOrderActivity;
import com.bm.guake.ui.activity.order.OrderUnusedDetailsActivity;
import com.bm.guake.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buy a set meal — submit the order and pay it (wallet or coins with the pay password, WeChat/Alipay stay unpaid). */
public class SubmitOrderActivityTest extends AppTestBase {

    @Test
    public void paysByWalletWithTheCouponAndLandsOnTheUnusedOrder() throws Exception {
        SubmitOrderActivity a = order();
        String s = screen(a);
        assertTrue(s, s.contains("双人超值火锅套餐") && s.contains("138****8000") && s.contains("现金券：10.00元"));
        // The meal's 138.00 less the 10.00 coupon shows as 128.00.
        assertEquals("￥128.00", ((TextView) a.findViewById(R.id.tv_total_amount)).getText().toString());
        a.findViewById(R.id.lay_yhq).performClick(); // the first tap takes the applied coupon off
        assertEquals("￥138.00", ((TextView) a.findViewById(R.id.tv_total_amount)).getText().toString());
        a.findViewById(R.id.lay_yhq).performClick();
        assertEquals("￥128.00", ((TextView) a.findViewById(R.id.tv_total_amount)).getText().toString());

        Dialog pay = payDialog(a);
        pay.findViewById(R.id.ll_lqianbao).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        typePayPassword(PAY_PASSWORD);
        waitFor(() -> "支付成功".equals(lastToast()));
        assertEquals(OrderUnusedDetailsActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertEquals(HomePageActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        JsonObject balance = data(AppApi.BALANCE_GB);
        // 268.50, the balance when nothing is paid, less 128.00 gives 140.50, and the used coupon
        // cp9007 is gone.
        assertEquals("140.50", balance.get("balance").getAsString());
        assertFalse(balance.get("couponList").toString().contains("cp9007"));
        // Status "2" lists 3 orders here against 2 when payment is cancelled, so the paid order
        // adds one.
        assertEquals(3, orders("2"));
    }

    @Test
    public void needsAQuantityAndTheRightPayPasswordForCoins() throws Exception {
        SubmitOrderActivity a = order();
        // Minus from the starting quantity leaves none, so submitting is refused until add
        // restores one.
        a.findViewById(R.id.iv_jian).performClick();
        a.findViewById(R.id.btn_tj).performClick();
        assertEquals("请选择购买数量", lastToast());
        a.findViewById(R.id.iv_add).performClick();

        Dialog pay = payDialog(a);
        pay.findViewById(R.id.ll_guabi).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // A wrong password must leave the coins untouched at 150.00.
        typePayPassword("111111");
        waitFor(() -> "支付密码错误".equals(lastToast()));
        assertEquals("150.00", data(AppApi.BALANCE_GB).get("surplusgb").getAsString());
        pay.findViewById(R.id.btn_pay).performClick();
        typePayPassword(PAY_PASSWORD);
        waitFor(() -> "支付成功".equals(lastToast()));
        // 150.00 less 22.00 is 128.00, the coupon-reduced total paid in coins.
        assertEquals("22.00", data(AppApi.BALANCE_GB).get("surplusgb").getAsString());
    }

    @Test
    public void weChatAndAlipayAnswerUnpaidAndTheOrderStaysUnpaid() throws Exception {
        SubmitOrderActivity a = order();
        Dialog pay = payDialog(a);
        pay.findViewById(R.id.btn_pay).performClick(); // WeChat is preselected
        Intent[] wx = new Intent[1];
        waitFor(() -> (wx[0] = nextStarted(a)) != null);
        assertEquals(WXPayEntryActivity.class.getName(), wx[0].getComponent().getClassName());
        // Starting WXPayEntryActivity with that intent produces the 支付取消 toast.
        start(WXPayEntryActivity.class, wx[0]);
        assertEquals("支付取消", lastToast());

        // The toast text is already 支付取消, so waiting on the toast count is what detects the new
        // toast.
        int shown = ShadowToast.shownToastCount();
        pay.findViewById(R.id.ll_zfb).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        pay.findViewById(R.id.ll_wx).performClick(); // ticked while the Alipay order is on its way
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("支付取消", lastToast());
        // Ticking ll_wx after the Alipay request starts no WeChat activity.
        assertNull(nextStarted(a));

        assertEquals(2, orders("1"));
        assertEquals(2, orders("2"));
        // Neither cancelled payment touches the wallet, which stays at 268.50.
        assertEquals("268.50", data(AppApi.BALANCE_GB).get("balance").getAsString());
    }

    @Test
    public void addAndMinusKeepTheCouponRowInStepAndAnUnusableCouponStaysOff() throws Exception {
        SubmitOrderActivity a = order();
        a.findViewById(R.id.iv_add).performClick();
        a.findViewById(R.id.iv_jian).performClick(); // minus takes the coupon off
        assertEquals("￥138.00", total(a));
        a.findViewById(R.id.lay_yhq).performClick(); // one tap puts it back
        assertEquals("￥128.00", total(a));
        a.findViewById(R.id.lay_yhq).performClick();
        a.findViewById(R.id.iv_add).performClick(); // add puts it back
        // Two meals are 2 × 138.00 = 276.00; with the coupon back on, that is 266.00.
        assertEquals("￥266.00", total(a));
        a.findViewById(R.id.lay_yhq).performClick(); // one tap takes it off
        assertEquals("￥276.00", total(a));

        // a 10.00 meal may not take the 10.00 coupon: its row is hidden, and adding keeps it off
        SubmitOrderActivity b = order("10");
        // A 10.00 meal hides the 10.00 coupon row, and after add the total of 20.00 has no coupon
        // taken off.
        assertFalse(b.findViewById(R.id.lay_yhq).isShown());
        b.findViewById(R.id.iv_add).performClick();
        assertEquals("￥20.00", total(b));
    }

    private SubmitOrderActivity order() throws Exception {
        return order(null);
    }

    /** Logs in, opens the meal g101 of store s1 (at the given price, if any) and taps 立即购买; the balance answer has arrived. */
    private SubmitOrderActivity order(String price) throws Exception {
        login();
        SetMealSingleDetailActivity meal = start(SetMealSingleDetailActivity.class,
                new Intent().putExtra("shopId", "s1").putExtra("groupId", "g101")).get();
        // The price override only works once groupSingBean is loaded and before tv_pay is tapped.
        waitFor(() -> meal.groupSingBean != null);
        if (price != null) meal.groupSingBean.setGroupPrice(price);
        meal.findViewById(R.id.tv_pay).performClick();
        SubmitOrderActivity a = start(SubmitOrderActivity.class, nextStarted(meal)).get();
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_yhq)).getText().toString().startsWith("现金券"));
        return a;
    }

    private static String total(SubmitOrderActivity a) {
        return ((TextView) a.findViewById(R.id.tv_total_amount)).getText().toString();
    }

    private static Dialog payDialog(SubmitOrderActivity a) throws Exception {
        a.findViewById(R.id.btn_tj).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // Paying is left to the callers only after the dialog shows the wallet amount.
        waitFor(() -> ((TextView) pay.findViewById(R.id.tv_qianbao_amount)).length() > 0);
        return pay;
    }

    private static JsonObject data(String api) throws Exception {
        // Every query here is sent with shopId s1.
        return JsonParser.parseString(post(api, "shopId", "s1").data).getAsJsonObject();
    }

    private static int orders(String status) throws Exception {
        // Counts the orderJSONArray of page 0, requested with 10 rows.
        String data = post(AppApi.ORDER_LIST, "status", status, "page", "0", "rows", "10").data;
        return JsonParser.parseString(data).getAsJsonObject().getAsJsonArray("orderJSONArray").size();
    }
}
