/*
 * Tests the collected-stores list, which is reached from the home screen's fourth tab after
 * logging in. A tap on a row opens that store, and a long press with confirmation removes it.
 * After the last removal the empty state is shown.
 */
package com.bm.guake.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.my.MyCollectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My collected stores — newest first, opened with a tap, removed with a long press. */
public class MyCollectActivityTest extends AppTestBase {

    @Test
    public void listsMyStoresAndLongPressesRemoveThemUntilNoneIsLeft() throws Exception {
        HomePageActivity home = start(HomePageActivity.class, null).get();
        // Logs in after home is up, so the fourth tab is opened as a logged-in user.
        login();
        home.onTabClicked(home.findViewById(R.id.btn_tab_main_four));
        settle();
        home.findViewById(R.id.tv_collect).performClick();
        MyCollectActivity a = start(MyCollectActivity.class, nextStarted(home)).get();
        ListView stores = a.findViewById(R.id.listview_store);
        waitFor(() -> stores.getChildCount() == 2);
        assertTrue(texts(stores.getChildAt(0)).contains("米兰西餐厅(高新店)"));
        assertTrue(texts(stores.getChildAt(1)).contains("川味坊老火锅(小寨店)"));
        // The second row is the older collection and opens store s1.
        stores.performItemClick(stores.getChildAt(1), 1, 0);
        assertEquals("s1", nextStarted(a).getStringExtra("shopId"));

        uncollect(stores, 0);
        waitFor(() -> stores.getChildCount() == 1);
        assertTrue(texts(stores.getChildAt(0)).contains("川味坊老火锅(小寨店)"));
        uncollect(stores, 0);
        // After the last removal the list is empty and the no-data layout appears.
        waitFor(() -> a.findViewById(R.id.no_data_ly).getVisibility() == View.VISIBLE);
        assertEquals(0, stores.getAdapter().getCount());
    }

    private static void uncollect(ListView stores, int row) throws Exception {
        // Clears recorded toasts so the previous call's 取消收藏成功 toast cannot satisfy the wait
        // below.
        ShadowToast.reset();
        // Calls the long-press listener directly, with position and id both equal to the row.
        stores.getOnItemLongClickListener().onItemLongClick(stores, stores.getChildAt(row), row, row);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("确定取消收藏该店铺？"));
        // The right-hand button confirms the removal.
        d.findViewById(R.id.btn_choose_right).performClick();
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
