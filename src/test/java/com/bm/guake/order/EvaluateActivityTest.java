/*
 * Robolectric tests of evaluating an order. The first test pays shop s4 through the SHOP_PAY call
 * and reads the new orderId from the response. It then follows that order through the
 * evaluate-detail screen and its coupon dialog, the evaluation form, and the completed-order
 * detail. Photos come from PNG files written into a temporary folder, whose path is stored under
 * "gallery_dir" in the "stubs" shared preferences before the grid is tapped. The second test
 * checks that submitting with no star selected is refused.
 */
package com.bm.guake.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.ui.activity.order.EvaluateActivity;
import com.bm.guake.ui.activity.order.OrderCompleteDetailsActivity;
import com.bm.guake.ui.activity.order.OrderEvaluateDetailsActivity;
import com.bm.guake.util.Md5;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Evaluate an order (stars, text, photos) and see the cash coupon the payment earned. */
public class EvaluateActivityTest extends AppTestBase {
    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();

    @Test
    public void paidBillShowsItsCouponAndIsEvaluatedWithPhotos() throws Exception {
        login();
        // Pays 100 with no coupon and the MD5 of the pay password; the response data is JSON
        // holding the orderId used by every later step.
        String data = post(AppApi.SHOP_PAY, "shopId", "s4", "totalConsumption", "100", "notActiveAmount", "0",
                "realPayment", "100", "balance", "100", "couponId", "", "payPwd", Md5.getMd5_32(PAY_PASSWORD)).data;
        String orderId = JsonParser.parseString(data).getAsJsonObject().get("orderId").getAsString();
        OrderEvaluateDetailsActivity detail = start(OrderEvaluateDetailsActivity.class,
                new Intent().putExtra("orderId", orderId)).get();
        // The condition needs both the coupon dialog and the shop name on the detail screen before
        // the dialog is inspected.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && screen(detail).contains("夜猫子烧烤"));
        Dialog coupon = ShadowDialog.getLatestDialog();
        assertTrue(texts(coupon.getWindow().getDecorView()).contains("恭喜您获得5.00元现金券"));
        coupon.findViewById(R.id.btn_choose_left).performClick();
        assertTrue(screen(detail).contains("线上买单"));
        detail.findViewById(R.id.btn_evaluate).performClick();

        // The evaluate screen is built from the intent that the btn_evaluate tap on the detail
        // screen started.
        EvaluateActivity a = start(EvaluateActivity.class, nextStarted(detail)).get();
        // Two 40×30 PNGs give the grid two photos; after tapping cell 0 the grid adapter counts 3,
        // while the completed-order grid later counts exactly 2.
        for (String name : new String[]{"a.png", "b.png"}) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", gallery.newFile(name));
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("stubs", Context.MODE_PRIVATE).edit()
                .putString("gallery_dir", gallery.getRoot().getPath()).commit();
        GridView photos = a.findViewById(R.id.my_gridview_img);
        photos.performItemClick(null, 0, 0);
        assertEquals(3, photos.getAdapter().getCount());
        // The fourth star is what makes the stored score "4", checked against ORDER_DETAIL below.
        a.findViewById(R.id.iv_star_4).performClick();
        ((EditText) a.findViewById(R.id.et_evaluate_content)).setText("串很入味");
        a.findViewById(R.id.btn_evaluate).performClick();
        // Submission is confirmed by the activity finishing, and only then is the toast read.
        waitFor(a::isFinishing);
        assertEquals("提交成功", lastToast());

        OrderCompleteDetailsActivity done = start(OrderCompleteDetailsActivity.class, nextStarted(a)).get();
        waitFor(() -> screen(done).contains("串很入味"));
        assertTrue(screen(done).contains("呱客小王"));
        // The server record must carry the score as the string "4", matching the star tapped
        // above.
        assertTrue(post(AppApi.ORDER_DETAIL, "orderId", orderId).data.contains("\"score\":\"4\""));
        assertEquals(2, ((GridView) done.findViewById(R.id.my_gridview_img)).getAdapter().getCount());
    }

    @Test
    public void refusesZeroStars() throws Exception {
        login();
        EvaluateActivity a = start(EvaluateActivity.class,
                new Intent().putExtra("orderId", "o1002").putExtra("shopId", "s3")).get();
        // Tapping the first star twice is meant to leave no star selected, so the submit below is
        // refused.
        a.findViewById(R.id.iv_star_1).performClick();
        a.findViewById(R.id.iv_star_1).performClick();
        a.findViewById(R.id.btn_evaluate).performClick();
        assertEquals("评价最少一星", lastToast());
        // A refused submission keeps the form open.
        assertFalse(a.isFinishing());
    }
}
