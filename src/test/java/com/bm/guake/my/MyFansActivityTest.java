/*
 * Tests the fans screen, which has two tabs: the user's fans, and the fans' consumption. Both tabs
 * are fragments in a ViewPager, read through the ViewPageAdapter once their views and adapters
 * exist. For a user nobody was invited by, both tabs show the empty state.
 */
package com.bm.guake.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.user.UserInfoBean;
import com.bm.guake.ui.activity.my.MyFansActivity;
import com.bm.guake.ui.adapter.common.ViewPageAdapter;

import org.junit.Test;

/** My fans and my fans' consumption, one tab each. */
public class MyFansActivityTest extends AppTestBase {

    @Test
    public void listsFansAndTheirConsumption() throws Exception {
        login();
        MyFansActivity a = start(MyFansActivity.class, null).get();
        TabLayout tabs = a.findViewById(R.id.tabs);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("我的粉丝(2)", tabs.getTabAt(0).getText());
        assertEquals("粉丝消费明细", tabs.getTabAt(1).getText());
        ViewPageAdapter pages = (ViewPageAdapter) ((ViewPager) a.findViewById(R.id.vp_view)).getAdapter();
        // Waits until both pages have list adapters. list() reads the fragment's view directly, so
        // the pages must already be created.
        waitFor(() -> list(pages, 0).getAdapter() != null && list(pages, 1).getAdapter() != null);

        ListView fans = list(pages, 0);
        assertEquals(2, fans.getAdapter().getCount());
        String first = texts(fans.getAdapter().getView(0, null, fans));
        // The row text is passed as the failure message, so a mismatch prints what the row held.
        assertTrue(first, first.contains("吃货小美") && first.contains("我的积分：428.00")
                && first.contains("粉丝积分：520.00") && first.contains("粉丝数量：1"));

        ListView consume = list(pages, 1);
        assertEquals(3, consume.getAdapter().getCount());
        String newest = texts(consume.getAdapter().getView(0, null, consume));
        // The first consumption row is the newest: +290.00PV.
        assertTrue(newest, newest.contains("吃货小美") && newest.contains("2019-05-14 21:00:00")
                && newest.contains("+290.00PV"));
    }

    @Test
    public void aUserWithoutFansSeesTheEmptyStateOnBothTabs() throws Exception {
        UserInfoBean u = login();
        u.setUserId("u1005"); // a seed user nobody was invited by
        // Stores the changed user, so the screen's requests are made for u1005.
        AppUserInfoUtil.setUser(u);
        MyFansActivity a = start(MyFansActivity.class, null).get();
        waitFor(() -> ((ViewPager) a.findViewById(R.id.vp_view)).getAdapter() != null);
        ViewPageAdapter pages = (ViewPageAdapter) ((ViewPager) a.findViewById(R.id.vp_view)).getAdapter();
        waitFor(() -> empty(pages, 0) && empty(pages, 1));
    }

    private static boolean empty(ViewPageAdapter pages, int i) {
        View page = pages.getItem(i).getView();
        // Reports false while the page's view does not exist yet, which lets waitFor keep polling
        // instead of failing.
        return page != null && page.findViewById(R.id.no_data_ly).getVisibility() == View.VISIBLE;
    }

    private static ListView list(ViewPageAdapter pages, int i) {
        return pages.getItem(i).getView().findViewById(R.id.my_listview_fans);
    }
}
