/*
 * Checks that the messages screen shows two tabs, each a pager page whose fragment holds a list,
 * and that a TYPE extra of 2 opens it on the second page. The list helper reaches through the
 * pager's adapter to each page fragment's list view, which is absent until that fragment has built
 * its view, so every use first waits for both lists to exist and hold three rows. Rows are read
 * from laid-out children, index 0 newest and index 2 oldest.
 */
package com.bm.guake.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.ui.activity.my.MyMsgActivity;
import com.bm.guake.ui.adapter.common.ViewPageAdapter;

import org.junit.Test;

/** My messages — the notices tab and the personal-messages tab, newest first. */
public class MyMsgActivityTest extends AppTestBase {

    /**
     * Returns null while the page fragment has no view yet, so callers must check before touching
     * the list.
     */
    private static ListView list(ViewPager pager, int page) {
        View v = ((ViewPageAdapter) pager.getAdapter()).getItem(page).getView();
        return v == null ? null : (ListView) v.findViewById(R.id.listview);
    }

    @Test
    public void showsNoticesAndMyMessagesAndTypeTwoOpensMyMessages() throws Exception {
        login();
        MyMsgActivity a = start(MyMsgActivity.class, null).get();
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals("通知公告", tabs.getTabAt(0).getText());
        assertEquals("个人消息", tabs.getTabAt(1).getText());
        ViewPager pager = a.findViewById(R.id.vp_view);
        // Both pages are checked, since either may still be empty or unbuilt while the other has
        // loaded.
        waitFor(() -> list(pager, 0) != null && list(pager, 0).getChildCount() == 3
                && list(pager, 1) != null && list(pager, 1).getChildCount() == 3);
        // Without the extra the pager stays on page 0, the notices tab.
        assertEquals(0, pager.getCurrentItem());
        String notice = texts(list(pager, 0).getChildAt(0));
        assertTrue(notice.contains("幸运免单规则更新"));
        assertTrue(notice.contains("2019-05-25 09:00:00"));
        assertTrue(notice.contains("每累计100积分即可领取一个幸运红包"));
        assertTrue(texts(list(pager, 0).getChildAt(2)).contains("五一活动公告"));
        // Page 1 holds personal messages, read the same way as the notices.
        String message = texts(list(pager, 1).getChildAt(0));
        assertTrue(message.contains("2019-05-25 20:45:40"));
        assertTrue(message.contains("恭喜您获得摇一摇红包6.80元，已存入钱包。"));
        assertTrue(texts(list(pager, 1).getChildAt(2)).contains("订单o1005已支付36.00元"));

        // A second instance opened with TYPE 2 must start on page index 1, the personal-messages
        // tab.
        MyMsgActivity second = start(MyMsgActivity.class, new Intent().putExtra("TYPE", 2)).get();
        assertEquals(1, ((ViewPager) second.findViewById(R.id.vp_view)).getCurrentItem());
    }
}
