/*
 * Checks that the personal-center fragment on the home page replaces a deliberately stale cached
 * user with the server's copy, and that each of its entry views starts its own activity. The test
 * writes stale values into AppUserInfoUtil, opens HomePageActivity on its fourth tab and finds
 * MyFragment's view among the attached fragments. Once the name changes, the VIP badge, the coupon
 * count and the cached user must all hold server values. Last, with the user cleared, a
 * pull-to-refresh must not leave its loading dialog showing.
 */
package com.bm.guake.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.user.UserInfoBean;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.my.NoSingleQuanDetailActivity;
import com.bm.guake.ui.fragmet.home.MyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The personal center draws the server's copy of the user and opens its pages. */
public class MyFragmentTest extends AppTestBase {

    @Test
    public void replacesTheCachedUserWithTheServerCopyAndOpensEachPage() throws Exception {
        // The stale values differ from the server's on purpose, so every later assertion can pass
        // only if the fragment overwrote the cache.
        UserInfoBean stale = login();
        stale.setNickname("旧昵称");
        stale.setVipLv("0");
        stale.setAggregateAvoidCount("0");
        AppUserInfoUtil.setUser(stale);

        HomePageActivity a = start(HomePageActivity.class, null).get();
        // The fragment is attached only after this tab click and the settle; if no MyFragment is
        // found, my stays null and the lookups below throw.
        a.onTabClicked(a.findViewById(R.id.btn_tab_main_four));
        settle();
        View my = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof MyFragment) my = f.getView();
        TextView name = my.findViewById(R.id.tv_user_name);
        // The name is awaited first because the other checks read values that arrive with the same
        // user data.
        waitFor(() -> "呱客小王".equals(name.getText().toString()));
        assertEquals(View.VISIBLE, my.findViewById(R.id.iv_vip).getVisibility());
        assertEquals("200", ((TextView) my.findViewById(R.id.tv_quan_num)).getText().toString());
        assertEquals("呱客小王", AppUserInfoUtil.getUser().getNickname());
        assertEquals(PHONE, AppUserInfoUtil.getUser().getPhone());

        // Each pair is a view id and the class name below com.bm.guake.ui.activity that a click
        // must start; e.g. R.id.iv_set must start com.bm.guake.ui.activity.set.SetActivity.
        Object[][] entries = {{R.id.rl_my, "set.MyInfoActivity"}, {R.id.tv_collect, "my.MyCollectActivity"},
                {R.id.iv_set, "set.SetActivity"}, {R.id.rl_bangka, "set.BankCardActivity"},
                {R.id.tv_guabi, "my.MyGuaBiActivity"}, {R.id.tv_jifen, "my.MyIntegralActivity"},
                {R.id.tv_fensi, "my.MyFansActivity"}, {R.id.iv_msg, "my.MyMsgActivity"},
                {R.id.tv_qianbao, "my.MyWalletActivity"}, {R.id.rl_jianzhi, "my.PartTimeApplyActivity"},
                {R.id.tv_zuji, "my.MyTrackActivity"}, {R.id.rl_ruzhu, "my.BusinessesActivity"},
                {R.id.rl_kefu, "my.FeedbackActivity"}, {R.id.rl_guanyu, "my.AboutActivity"}};
        for (Object[] e : entries) {
            my.findViewById((Integer) e[0]).performClick();
            // Each click is checked against the next started intent before the next click, so
            // clicks and intents stay paired in order.
            assertEquals("com.bm.guake.ui.activity." + e[1], nextStarted(a).getComponent().getClassName());
        }
        my.findViewById(R.id.ll_no_single_quan).performClick();
        Intent free = nextStarted(a);
        assertEquals(NoSingleQuanDetailActivity.class.getName(), free.getComponent().getClassName());
        // The extra carries the server's 200, not the stale 0 set above.
        assertEquals("200", free.getStringExtra("AggregateAvoidCount"));

        // logged out meanwhile: a pull closes the loading dialog it opens
        AppUserInfoUtil.setUser(null);
        ((SmartRefreshLayout) my.findViewById(R.id.pull_refresh_view)).autoRefresh();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
