/*
 * Tests paying a store bill in StoreToPayActivity, reached from store page s1 or opened with only
 * shopId s5. amounts types the total and the excluded amount, and paid reads the resulting payable
 * figure. The first test checks the 每满100减10 reduction and the coupon, pays by wallet with the pay
 * password, and checks the screens started afterwards and the balance left. The second test checks
 * the 8.8折 discount, the input errors, toggling the coupon off, and that ticking Alipay after
 * tapping pay still starts the WeChat activity.
 */
package com.bm.guake.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.home.StoreDetailActivity_two;
import com.bm.guake.ui.activity.order.OrderEvaluateDetailsActivity;
import com.bm.guake.ui.activity.order.StoreToPayActivity;
import com.bm.guake.wxapi.WXPayEntryActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Pay a store bill directly (店内买单) from the store page or with only the shop id of a scanned code. */
public class StoreToPayActivityTest extends AppTestBase {

    @Test
    public void paysTheReducedBillByWalletAndLandsOnTheOrderToEvaluate() throws Exception {
        login();
        StoreDetailActivity_two store = start(StoreDetailActivity_two.class, new Intent().putExtra("shopId", "s1")
                .putExtra("latitudeApp", "34.341568").putExtra("longitudeApp", "108.940174")).get();
        // The review header shows the store page has loaded before tv_pay_order is tapped.
        waitFor(() -> screen(store).contains("用户评价("));
        store.findViewById(R.id.tv_pay_order).performClick();
        StoreToPayActivity a = start(StoreToPayActivity.class, nextStarted(store)).get();
        // Amounts are typed only after tv_yhq has text, so the coupon is present for the totals
        // asserted below.
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_yhq)).length() > 0);
        String s = screen(a);
        assertTrue(s, s.contains("川味坊老火锅(小寨店)") && s.contains("每满100减10"));
        amounts(a, "250", null);
        assertEquals("￥220.00", paid(a)); // 250 - 2 × 10, minus the 10 yuan coupon
        amounts(a, null, "60");
        assertEquals("￥230.00", paid(a)); // only 190 takes part: 250 - 10 - 10

        a.findViewById(R.id.btn_pay).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        waitFor(() -> ((TextView) pay.findViewById(R.id.tv_qianbao_amount)).length() > 0);
        pay.findViewById(R.id.ll_lqianbao).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        typePayPassword(PAY_PASSWORD);
        waitFor(() -> "支付成功".equals(lastToast()));
        // After payment, the order-to-evaluate screen is started first and HomePageActivity
        // second.
        assertEquals(OrderEvaluateDetailsActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertEquals(HomePageActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        String balance = post(AppApi.BALANCE_GB, "shopId", "s1").data;
        // 38.50 is what remains after the 230.00 payment, given the 268.50 unpaid balance seen in
        // SubmitOrderActivityTest.
        assertEquals("38.50", JsonParser.parseString(balance).getAsJsonObject().get("balance").getAsString());
    }

    @Test
    public void scannedShopGetsItsDiscountAndBadAmountsAreRefused() throws Exception {
        login();
        start(HomePageActivity.class, null);
        StoreToPayActivity a = start(StoreToPayActivity.class, new Intent().putExtra("shopId", "s5")).get();
        waitFor(() -> screen(a).contains("星光KTV(钟楼店)") && ((TextView) a.findViewById(R.id.tv_yhq)).length() > 0);
        assertTrue(screen(a).contains("8.8折"));
        // With no total typed yet, paying is refused.
        a.findViewById(R.id.btn_pay).performClick();
        assertEquals("金额需大于0", lastToast());

        amounts(a, ".", "."); // a lone decimal point is no amount yet
        assertEquals("￥0.00", paid(a));
        amounts(a, "100", null);
        // 8.8折 of 100 is 88.00, less the 10.00 coupon, gives 78.00; tapping lay_yhq takes the
        // coupon off and leaves 88.00.
        assertEquals("￥78.00", paid(a));
        a.findViewById(R.id.lay_yhq).performClick();
        assertEquals("￥88.00", paid(a));
        // An excluded amount of 150 exceeds the total of 100, so paying is refused.
        amounts(a, null, "150");
        a.findViewById(R.id.btn_pay).performClick();
        assertEquals("不参与优惠金额须小于消费总额", lastToast());

        // Ticking Alipay while the WeChat order is on its way still pays that order with WeChat.
        amounts(a, null, "50");
        a.findViewById(R.id.btn_pay).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        waitFor(() -> ((TextView) pay.findViewById(R.id.tv_qianbao_amount)).length() > 0);
        // btn_pay is tapped before ll_zfb, so the order already requested uses the WeChat choice.
        pay.findViewById(R.id.btn_pay).performClick();
        pay.findViewById(R.id.ll_zfb).performClick();
        Intent[] wx = new Intent[1];
        // A one-element array lets the lambda keep the intent it found.
        waitFor(() -> (wx[0] = nextStarted(a)) != null);
        assertEquals(WXPayEntryActivity.class.getName(), wx[0].getComponent().getClassName());
    }

    /** Types the total and, ticking its box, the amount that takes no part in the offer (null = unchanged). */
    private static void amounts(StoreToPayActivity a, String total, String excluded) {
        // null leaves a field as it is; the excluded amount is typed only after cb_is_no_yh is
        // ticked.
        if (total != null) ((EditText) a.findViewById(R.id.et_xiaofei_amount)).setText(total);
        if (excluded != null) {
            ((CheckBox) a.findViewById(R.id.cb_is_no_yh)).setChecked(true);
            ((EditText) a.findViewById(R.id.et_no_youhui_amount)).setText(excluded);
        }
    }

    private static String paid(StoreToPayActivity a) {
        return ((TextView) a.findViewById(R.id.tv_amount_paid)).getText().toString();
    }
}
