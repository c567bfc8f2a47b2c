/*
 * Tests refund requests made from the unused-order detail screen. refundScreen logs in, opens that
 * detail for an order, taps 申请退款, and starts RefundDetailsActivity from the resulting intent. The
 * wallet-only order o1001 hides the refund-type row and ends as 完成退款. The wallet-plus-WeChat order
 * o1007 is refunded the original way and stays 退款中. balance reads the wallet balance through
 * BALANCE_GB so that each case can be checked against its refund.
 */
package com.bm.guake.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.order.OrderRefundDetailsActivity;
import com.bm.guake.ui.activity.order.OrderUnusedDetailsActivity;
import com.bm.guake.ui.activity.order.RefundDetailsActivity;
import com.google.gson.JsonParser;

import org.junit.Test;

/** Ask for a refund of an unused order, to the wallet or back the way it was paid. */
public class RefundDetailsActivityTest extends AppTestBase {

    @Test
    public void walletPaidOrderIsRefundedToTheWalletAtOnce() throws Exception {
        RefundDetailsActivity a = refundScreen("o1001");
        assertTrue(screen(a).contains("钱包支付"));
        // With a wallet-only payment there is no refund route to choose, so the row is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_refund_type).getVisibility());
        a.findViewById(R.id.btn_refund).performClick();
        waitFor(() -> "提交成功".equals(lastToast()));
        assertTrue(a.isFinishing());
        // Two intents follow success, in this order: the refund detail, kept for the next step,
        // then HomePageActivity.
        Intent detail = nextStarted(a);
        assertEquals(HomePageActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        OrderRefundDetailsActivity d = start(OrderRefundDetailsActivity.class, detail).get();
        waitFor(() -> screen(d).contains("完成退款"));
        // Against the 268.50 that SubmitOrderActivityTest asserts when nothing is paid, 406.50 is
        // 138.00 higher, the whole order back in the wallet.
        assertEquals("406.50", balance());
    }

    @Test
    public void walletAndWeChatOrderGoesBackTheOriginalWayAndWaits() throws Exception {
        RefundDetailsActivity a = refundScreen("o1007");
        assertTrue(screen(a).contains("钱包、微信支付"));
        assertTrue(screen(a).contains("（钱包：20.00元    微信：50.00元）"));
        // Selects the rl_yuanlu_tui route before the refund is submitted.
        a.findViewById(R.id.rl_yuanlu_tui).performClick();
        a.findViewById(R.id.btn_refund).performClick();
        waitFor(a::isFinishing);
        OrderRefundDetailsActivity d = start(OrderRefundDetailsActivity.class, nextStarted(a)).get();
        waitFor(() -> screen(d).contains("退款中"));
        // 288.50 is 20.00 above the unpaid balance of 268.50, exactly the wallet share shown
        // above; the 50.00 WeChat share is what stays 退款中.
        assertEquals("288.50", balance());
    }

    /** Opens the unused order's detail and taps 申请退款. */
    private static RefundDetailsActivity refundScreen(String orderId) throws Exception {
        login();
        OrderUnusedDetailsActivity unused = start(OrderUnusedDetailsActivity.class,
                new Intent().putExtra("orderId", orderId)).get();
        // The order id on screen shows the detail has loaded before btn_refund is tapped.
        waitFor(() -> screen(unused).contains(orderId));
        unused.findViewById(R.id.btn_refund).performClick();
        RefundDetailsActivity a = start(RefundDetailsActivity.class, nextStarted(unused)).get();
        assertTrue(screen(a).contains(orderId));
        return a;
    }

    private static String balance() throws Exception {
        // An empty shopId is sent with the balance query.
        String data = post(AppApi.BALANCE_GB, "shopId", "").data;
        return JsonParser.parseString(data).getAsJsonObject().get("balance").getAsString();
    }
}
