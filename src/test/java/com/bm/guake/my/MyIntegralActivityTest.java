/*
 * Loads the integral screen, waits for its list adapter, then checks balance, total, the
 * missing-points hint and the newest history row. A load-more must end with the end-of-list toast
 * and leave the count at 6, and the title-bar link must carry the integral agreement page.
 */
package com.bm.guake.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.ui.activity.my.MyIntegralActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

/** Integral balance, total, points still missing for a lucky red packet, and the history. */
public class MyIntegralActivityTest extends AppTestBase {

    @Test
    public void showsBalanceMissingPointsAndHistory() throws Exception {
        login();
        MyIntegralActivity a = start(MyIntegralActivity.class, null).get();
        ListView list = a.findViewById(R.id.listview_integral);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("86.00", ((TextView) a.findViewById(R.id.tv_integral_balance)).getText().toString());
        assertEquals("1286.00", ((TextView) a.findViewById(R.id.tv_integral_total)).getText().toString());
        // The hint is the gap to the next 100: 86.00 plus 14.00 makes 100.
        assertEquals("( 还差14.00积分可领一个幸运红包 )", ((TextView) a.findViewById(R.id.tv_cha_jf)).getText().toString());
        assertEquals(6, list.getAdapter().getCount());
        String newest = texts(list.getAdapter().getView(0, null, list));
        // The message names the row so a failure shows what was read; 70.00 spent at 5% gives the
        // +3.50 points.
        assertTrue(newest, newest.contains("消费70.00元") && newest.contains("5%")
                && newest.contains("2019-05-24 19:02:11") && newest.contains("+3.50"));

        ((SmartRefreshLayout) a.findViewById(R.id.pull_refresh_view)).autoLoadMore();
        waitFor(() -> "到底了".equals(lastToast()));
        // Still 6 rows: the end of the list adds nothing.
        assertEquals(6, list.getAdapter().getCount());

        a.findViewById(R.id.tv_public_titleBar_right).performClick();
        assertEquals(AppApi.JF_XY, nextStarted(a).getStringExtra("H5"));
    }
}
