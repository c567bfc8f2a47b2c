/*
 * Checks the discounts screen: its four tabs with their counts, the header figures, and each tab's
 * list from the server. Pages are fragments whose views exist only once they are created, so the
 * test waits for them before reading. Each coupon's state is read from the resource id its stamp
 * drawable was built from.
 */
package com.bm.guake.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.ui.activity.my.MyDiscountsActivity;
import com.bm.guake.ui.adapter.common.ViewPageAdapter;

import org.junit.Test;

/** My discounts — header counts, tab titles and the four coupon lists. */
public class MyDiscountsActivityTest extends AppTestBase {

    @Test
    public void showsCountsTabsAndEachListWithCouponStamps() throws Exception {
        login();
        MyDiscountsActivity a = start(MyDiscountsActivity.class, null).get();
        TabLayout tabs = a.findViewById(R.id.tabs);
        waitFor(() -> tabs.getTabCount() == 4);
        // Each tab title carries the size of its list: 2, 1, 1 and 4.
        assertEquals("当前排位(2)", tabs.getTabAt(0).getText());
        assertEquals("幸运兑现(1)", tabs.getTabAt(1).getText());
        assertEquals("已免单(1)", tabs.getTabAt(2).getText());
        assertEquals("优惠券(4)", tabs.getTabAt(3).getText());
        assertEquals("5", ((TextView) a.findViewById(R.id.tv_queue_total)).getText().toString());
        assertEquals("3", ((TextView) a.findViewById(R.id.tv_queue_miandan)).getText().toString());
        assertEquals("2", ((TextView) a.findViewById(R.id.tv_queue_xingyun)).getText().toString());

        ViewPageAdapter pages = (ViewPageAdapter) ((ViewPager) a.findViewById(R.id.vp_view)).getAdapter();
        // Page 3's fragment has no view until the pager creates it, so the wait comes before any
        // findViewById.
        waitFor(() -> pages.getItem(3).getView() != null);
        ListView coupons = pages.getItem(3).getView().findViewById(R.id.listview);
        waitFor(() -> coupons.getCount() == 4);
        // (?s) lets .* cross line breaks, so this checks that rank 5 appears before rank 4
        // anywhere in the page's text.
        assertTrue(texts(pages.getItem(0).getView()).matches("(?s).*第5位.*第4位.*"));
        assertTrue(texts(pages.getItem(1).getView()).contains("￥8.88"));
        assertTrue(texts(pages.getItem(2).getView()).contains("￥58.00"));
        // Newest first: two unused, one used, one past its end date.
        int[] stamps = {R.mipmap.unused_coupons, R.mipmap.unused_coupons, R.mipmap.coupons_have_been_used,
                R.mipmap.coupons_have_failed};
        for (int i = 0; i < 4; i++) {
            ImageView stamp = coupons.getAdapter().getView(i, null, coupons).findViewById(R.id.iv_coupon_img);
            // getCreatedFromResId gives the resource the stamp was loaded from, which tells the
            // coupon states apart.
            assertEquals(stamps[i], shadowOf(stamp.getDrawable()).getCreatedFromResId());
        }
        assertTrue(texts(coupons.getChildAt(0)).contains("现金券5.00元"));

        a.findViewById(R.id.tv_public_titleBar_right).performClick();
        // The title-bar link opens the coupon rules page, passing its URL as the H5 extra.
        assertEquals(AppApi.YHQ_XY, nextStarted(a).getStringExtra("H5"));
    }
}
