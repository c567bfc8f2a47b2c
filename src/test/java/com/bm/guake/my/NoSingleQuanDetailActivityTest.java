/*
 * Starts the free-order coupon detail with an amount extra and checks that the amount is shown as
 * passed and that three records load. A load-more then ends with the end-of-list toast and adds no
 * rows. The row helper flattens a row's texts into one line so rows can be compared exactly.
 */
package com.bm.guake.my;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.ui.activity.my.NoSingleQuanDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

/** The free-order coupon detail — my amount and the free-order records, newest first. */
public class NoSingleQuanDetailActivityTest extends AppTestBase {

    @Test
    public void showsTheAmountAndTheFreeOrderRecordsThenTheEnd() throws Exception {
        login();
        NoSingleQuanDetailActivity a = start(NoSingleQuanDetailActivity.class,
                new Intent().putExtra("AggregateAvoidCount", "200")).get();
        // Read right after start, before any wait, so the value comes from the extra and not from
        // a load.
        assertEquals("200", ((TextView) a.findViewById(R.id.tv_amount)).getText().toString());
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getCount() == 3);
        assertEquals("呱客小王 cp9005 2019-05-12 18:00:00 58.00元", row(list, 0));
        assertEquals("西安老李 cp8006 2019-05-07 19:30:00 36.00元", row(list, 1));

        ((SmartRefreshLayout) a.findViewById(R.id.pull_refresh_view)).autoLoadMore();
        // The toast marks the end; the count staying 3 shows nothing was appended.
        waitFor(() -> "到底了".equals(lastToast()));
        assertEquals(3, list.getCount());
    }

    private static String row(ListView list, int i) {
        // Trimming, then collapsing every newline with its surrounding whitespace into one space,
        // turns a row's name, id, time and amount on separate lines into one line such as the ones
        // above.
        return texts(list.getAdapter().getView(i, null, list)).trim().replaceAll("\\s*\n\\s*", " ");
    }
}
