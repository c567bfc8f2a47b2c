/*
 * Covers the two meal detail screens reached from the page of store s1. Tapping the first meal
 * opens the single-meal screen, which must show its hours, items, prices, validity dates and
 * rules. Buying there without a login opens login; after logging in, it passes the meal's
 * GroupSingBean to order submission. The all-meals screen gives each meal a ViewPager tab, and
 * buying from the second tab passes that meal.
 */
package com.bm.guake.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.bean.home.GroupSingBean;
import com.bm.guake.ui.activity.home.SetMealDetailActivity;
import com.bm.guake.ui.activity.home.SetMealSingleDetailActivity;
import com.bm.guake.ui.activity.home.StoreDetailActivity_two;
import com.bm.guake.ui.activity.home.SubmitOrderActivity;
import com.bm.guake.ui.activity.user.LoginActivity;
import com.bm.guake.ui.adapter.common.ViewPageAdapter;

import org.junit.Test;

/** A set meal's details (one meal, or all meals of the store in tabs) and "立即购买". */
public class SetMealDetailTest extends AppTestBase {

    @Test
    public void oneMealShowsItsItemsAndRulesAndBuyingNeedsALogin() throws Exception {
        StoreDetailActivity_two store = StoreDetailActivityTest.open("s1");
        ((ListView) store.findViewById(R.id.listview_tgtc)).performItemClick(null, 0, 0);
        // The first row of the meal list leads to meal g101, as the purchase intent confirms
        // below.
        SetMealSingleDetailActivity a = start(SetMealSingleDetailActivity.class, nextStarted(store)).get();
        waitFor(() -> screen(a).contains("双人超值火锅套餐"));
        String s = screen(a);
        // Each entry is matched as a substring of the whole screen's text; the rules entry
        // includes its line breaks.
        for (String shown : new String[]{"10:00-22:00（周一至周日通用）", "512", "精品毛肚", "x1", "￥42", "￥138", "￥182",
                "2019-05-01 至 2030-12-31", "每张团购券限1桌使用\n请提前1小时电话预约\n"}) {
            // The entry itself is the failure message, so a miss names the text that was absent.
            assertTrue(shown, s.contains(shown));
        }

        a.findViewById(R.id.tv_pay).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // Logging in while the screen stays open, then tapping again, shows the login is checked
        // on each tap.
        login();
        a.findViewById(R.id.tv_pay).performClick();
        Intent buy = nextStarted(a);
        assertEquals(SubmitOrderActivity.class.getName(), buy.getComponent().getClassName());
        GroupSingBean meal = (GroupSingBean) buy.getSerializableExtra("GroupSingBean");
        assertEquals("g101", meal.getGroupId());
        assertEquals("s1", meal.getShopId());
    }

    @Test
    public void allMealsOfTheStoreHaveATabEach() throws Exception {
        login();
        StoreDetailActivity_two store = StoreDetailActivityTest.open("s1");
        store.findViewById(R.id.ll_all_tc).performClick();
        SetMealDetailActivity a = start(SetMealDetailActivity.class, nextStarted(store)).get();
        // Waiting for the second meal's name means both meals have loaded before the tabs are
        // inspected.
        waitFor(() -> screen(a).contains("四人欢聚火锅套餐\n"));
        ViewPager pager = a.findViewById(R.id.vp_view);
        ViewPageAdapter pages = (ViewPageAdapter) pager.getAdapter();
        assertEquals(2, pages.getCount());
        assertEquals("四人欢聚火锅套餐", pages.getPageTitle(1).toString());
        pager.setCurrentItem(1);
        Fragment second = pages.getItem(1);
        // The second tab's fragment fills its own prices, so they are awaited after selecting that
        // tab.
        waitFor(() -> texts(second.getView()).contains("￥298"));
        assertTrue(texts(second.getView()).contains("￥258"));

        second.getView().findViewById(R.id.tv_pay).performClick();
        Intent buy = nextStarted(a);
        assertEquals(SubmitOrderActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("g102", ((GroupSingBean) buy.getSerializableExtra("GroupSingBean")).getGroupId());
    }
}
