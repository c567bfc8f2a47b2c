/*
 * Tests the orders tab of the home page, whose ViewPager holds four lists: unused, to evaluate,
 * completed and refund. The first test walks every tab, checks its row count, the flattened text
 * of row 0, and which detail activity row 0 opens with which orderId. It then checks that the 去评价
 * label opens EvaluateActivity for shop s3. Finally, it refunds o1007 and posts "REFER_ORDER_LIST"
 * on EventBus, so the unused list drops from 2 to 1 and the refund list grows from 2 to 3. The
 * second test opens each detail activity directly by orderId. The list and row helpers reach into
 * the pager adapter's fragments.
 */
package com.bm.guake.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.order.EvaluateActivity;
import com.bm.guake.ui.activity.order.OrderCompleteDetailsActivity;
import com.bm.guake.ui.activity.order.OrderEvaluateDetailsActivity;
import com.bm.guake.ui.activity.order.OrderRefundDetailsActivity;
import com.bm.guake.ui.activity.order.OrderUnusedDetailsActivity;
import com.bm.guake.ui.adapter.common.ViewPageAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

/** My orders by state (待使用 / 待评价 / 已完成 / 退款订单) and their detail screens. */
public class OrderFragmentTest extends AppTestBase {

    @Test
    public void eachTabListsItsOrdersAndOpensTheMatchingDetail() throws Exception {
        login();
        HomePageActivity a = start(HomePageActivity.class, null).get();
        // The third tab button opens the orders page; the pager is looked up only after the
        // waitFor condition sees it exists.
        a.onTabClicked(a.findViewById(R.id.btn_tab_main_three));
        waitFor(() -> a.findViewById(R.id.vp_view) != null);
        ViewPager pager = a.findViewById(R.id.vp_view);
        // rows, ids, counts and details are indexed by tab 0 to 3 and must stay aligned.
        String[] rows = {"丝路国际影城 2D/3D通兑电影票X2 ￥70.00 待使用", "米兰西餐厅(高新店) 线上买单 ￥236.00 去评价",
                "川味坊老火锅(小寨店) 四人欢聚火锅套餐X1 ￥258.00 已完成", "星光KTV(钟楼店) 小包欢唱3小时X2 ￥196.00 退款中"};
        String[] ids = {"o1007", "o1002", "o1003", "o1004"};
        int[] counts = {2, 2, 1, 2};
        Class<?>[] details = {OrderUnusedDetailsActivity.class, OrderEvaluateDetailsActivity.class,
                OrderCompleteDetailsActivity.class, OrderRefundDetailsActivity.class};
        for (int tab = 0; tab < 4; tab++) {
            pager.setCurrentItem(tab);
            ListView list = list(pager, tab);
            int count = counts[tab];
            // count is copied into a local so the lambda can use it; the list must have an adapter
            // and exactly that many rows.
            waitFor(() -> list.getAdapter() != null && list.getCount() == count);
            assertEquals(rows[tab], row(list, 0));
            list.performItemClick(null, 0, 0);
            // The intent read here is the one started by the click on row 0 of the current tab.
            Intent detail = nextStarted(a);
            assertEquals(details[tab].getName(), detail.getComponent().getClassName());
            assertEquals(ids[tab], detail.getStringExtra("orderId"));
        }
        // The refund tab holds both refunding and refunded orders, with 退款中 in row 0 and 已退款 in
        // row 1.
        assertEquals("星光KTV(钟楼店) 小包欢唱3小时X2 ￥196.00 退款中", row(list(pager, 3), 0));
        assertEquals("老城根肉夹馍 线上买单 ￥36.00 已退款", row(list(pager, 3), 1));

        ListView toEvaluate = list(pager, 1);
        // A row built with a null convertView has its own tv_order_state; clicking that label
        // starts EvaluateActivity instead of the row's detail screen.
        toEvaluate.getAdapter().getView(0, null, toEvaluate).findViewById(R.id.tv_order_state).performClick();
        Intent evaluate = nextStarted(a);
        assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("s3", evaluate.getStringExtra("shopId"));

        post(AppApi.ORDER_REFUND, "orderId", "o1007", "type", "0");
        // The refund alone is not checked; only after this event do the counts become 1 and 3.
        EventBus.getDefault().post("REFER_ORDER_LIST");
        waitFor(() -> list(pager, 0).getCount() == 1 && list(pager, 3).getCount() == 3);
    }

    @Test
    public void detailsShowCodesMyEvaluationAndTheRefundState() throws Exception {
        login();
        OrderUnusedDetailsActivity unused = start(OrderUnusedDetailsActivity.class, order("o1007")).get();
        waitFor(() -> screen(unused).contains("2D/3D通兑电影票X2"));
        // The X2 ticket order lists two order codes.
        assertEquals(2, ((ListView) unused.findViewById(R.id.my_listview_order_code)).getCount());

        OrderCompleteDetailsActivity done = start(OrderCompleteDetailsActivity.class, order("o1003")).get();
        waitFor(() -> screen(done).contains("四个人吃得很饱，性价比很高，用了现金券更划算。"));
        assertTrue(screen(done).contains("呱客小王"));

        OrderRefundDetailsActivity refunding = start(OrderRefundDetailsActivity.class, order("o1004")).get();
        waitFor(() -> screen(refunding).contains("退款中"));
        // o1004 is still refunding and o1005 has finished, so each shows its own state text.
        OrderRefundDetailsActivity refunded = start(OrderRefundDetailsActivity.class, order("o1005")).get();
        waitFor(() -> screen(refunded).contains("完成退款"));
    }

    private static ListView list(ViewPager pager, int tab) {
        // The tab's ListView is found in the view of the fragment held by ViewPageAdapter, so that
        // fragment's view must already exist.
        return ((ViewPageAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.my_listview_order);
    }

    private static String row(ListView list, int i) {
        // Flattens a row's text by trimming and turning each newline plus its surrounding
        // whitespace into one space, e.g. "米兰西餐厅(高新店)\n  线上买单" becomes "米兰西餐厅(高新店) 线上买单".
        return texts(list.getAdapter().getView(i, null, list)).trim().replaceAll("\\s*\n\\s*", " ");
    }

    private static Intent order(String id) {
        // The detail activities are opened with only the orderId extra.
        return new Intent().putExtra("orderId", id);
    }
}
