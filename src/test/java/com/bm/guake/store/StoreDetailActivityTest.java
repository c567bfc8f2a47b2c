/*
 * Tests a store's detail pages. open starts the page with a shop id and fixed device coordinates
 * and waits for the reviews header; the meal and map tests also use it. The first test checks the
 * rendered store text and that taps on a meal, all meals, a review, all reviews, the phone and the
 * order button start the right screens. The second scrolls the tabbed page through its sections.
 * The third toggles the collection heart, which needs a login and must persist across re-opens.
 */
package com.bm.guake.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.ui.activity.home.SetMealDetailActivity;
import com.bm.guake.ui.activity.home.SetMealSingleDetailActivity;
import com.bm.guake.ui.activity.home.StoreDetailActivity_new;
import com.bm.guake.ui.activity.home.StoreDetailActivity_two;
import com.bm.guake.ui.activity.order.EvaluateDetailActivity;
import com.bm.guake.ui.activity.order.UserEvaluationActivity;
import com.bm.guake.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A store's detail page, and collecting / un-collecting the store from it. */
public class StoreDetailActivityTest extends AppTestBase {

    /** Opens the store as a store row does (home city coordinates) and waits for its reviews. */
    static StoreDetailActivity_two open(String shopId) throws Exception {
        // The device coordinates travel as string extras; distances shown on the page, such as
        // 13.06km, are measured from them.
        Intent i = new Intent();
        i.putExtra("shopId", shopId);
        i.putExtra("latitudeApp", "34.341568");
        i.putExtra("longitudeApp", "108.940174");
        StoreDetailActivity_two a = start(StoreDetailActivity_two.class, i).get();
        // The reviews header is taken as the sign that the page's data has loaded.
        waitFor(() -> screen(a).contains("用户评价("));
        return a;
    }

    /**
     * Consumes the next started intent, so successive calls check successive starts in order.
     */
    private static String started(StoreDetailActivity_two a) {
        return nextStarted(a).getComponent().getClassName();
    }

    /**
     * Identifies the heart by the resource its drawable was created from: ic_store_shoucang when
     * not collected, ic_store_shoucang_on when collected.
     */
    private static int heart(StoreDetailActivity_two a) {
        return shadowOf(((ImageView) a.findViewById(R.id.iv_shoucang)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheStoreAndLeadsToMealsReviewsAndTheDialer() throws Exception {
        StoreDetailActivity_two a = open("s1");
        String s = screen(a);
        for (String shown : new String[]{"川味坊老火锅(小寨店)", "月销量：326", "综合评分：4.7", "13.06km",
                "西安市雁塔区小寨东路126号", "5%返券", "每满100减10", "团购套餐(2)", "双人超值火锅套餐", "￥138",
                "用户评价(3)", "四个人吃得很饱", "10:00-23:00", "免费WiFi"}) {
            assertTrue(shown, s.contains(shown));
        }

        ((ListView) a.findViewById(R.id.listview_tgtc)).performItemClick(null, 1, 0);
        // Position 1 of the meal list opens the single-meal screen with that meal's groupId, g102.
        Intent meal = nextStarted(a);
        assertEquals(SetMealSingleDetailActivity.class.getName(), meal.getComponent().getClassName());
        assertEquals("g102", meal.getStringExtra("groupId"));
        a.findViewById(R.id.ll_all_tc).performClick();
        assertEquals(SetMealDetailActivity.class.getName(), started(a));
        ((ListView) a.findViewById(R.id.listview_pj)).performItemClick(null, 0, 0);
        // The first review opens its detail thread, identified by commentId.
        Intent thread = nextStarted(a);
        assertEquals(EvaluateDetailActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("c1001", thread.getStringExtra("commentId"));
        a.findViewById(R.id.tv_all_pj).performClick();
        assertEquals(UserEvaluationActivity.class.getName(), started(a));

        a.findViewById(R.id.iv_phone).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The number is offered in a confirm dialog; confirming starts ACTION_DIAL, which only
        // opens the dialer with the number filled in.
        assertTrue(texts(d.getWindow().getDecorView()).contains("拨打电话：029-85201111"));
        d.findViewById(R.id.btn_choose_right).performClick();
        Intent dial = nextStarted(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:029-85201111", dial.getDataString());

        // Ordering without a login leads to the login screen.
        a.findViewById(R.id.tv_pay_order).performClick();
        assertEquals(LoginActivity.class.getName(), started(a));
    }

    @Test
    public void scrollingTheTabbedPageMarksTheTabOfEachSection() throws Exception {
        // The same extras as open, but for the tabbed variant of the page.
        Intent i = new Intent().putExtra("shopId", "s1").putExtra("latitudeApp", "34.341568").putExtra("longitudeApp", "108.940174");
        StoreDetailActivity_new a = start(StoreDetailActivity_new.class, i).get();
        waitFor(() -> screen(a).contains("用户评价(") && screen(a).contains("免费WiFi"));
        // settle lets layout finish, so the getTop values used below are laid-out positions.
        settle();
        ScrollView body = a.findViewById(R.id.anchor_bodyContainer);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.anchor_tagContainer)).getChildAt(0);
        // A touch-down is dispatched to the scroll body before the programmatic scrolls.
        body.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        int[] sections = {R.id.tv_tc, R.id.tv_yhpj, R.id.tv_dnfw};
        for (int s = 0; s < sections.length; s++) {
            // Scrolling one pixel past a section's top must select the tab with the same index;
            // for example, s = 1 scrolls to the reviews header and expects tab 1.
            body.scrollTo(0, a.findViewById(sections[s]).getTop() + 1);
            settle();
            assertTrue("tab " + s, tabs.getChildAt(s).isSelected());
        }
    }

    @Test
    public void theHeartNeedsALoginAndTogglesTheCollection() throws Exception {
        StoreDetailActivity_two a = open("s2");
        // Without a login, the heart opens the login screen instead of collecting.
        a.findViewById(R.id.iv_shoucang).performClick();
        assertEquals(LoginActivity.class.getName(), started(a));

        login();
        // The page is opened again after login because the collection state is read when the page
        // opens.
        StoreDetailActivity_two b = open("s2");
        assertEquals(R.mipmap.ic_store_shoucang, heart(b));
        b.findViewById(R.id.iv_shoucang).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_store_shoucang_on, heart(b));

        StoreDetailActivity_two c = open("s2");
        assertEquals(R.mipmap.ic_store_shoucang_on, heart(c));
        // Un-collecting goes through the second heart view, iv_shoucang_one, and must reset the
        // same icon.
        c.findViewById(R.id.iv_shoucang_one).performClick();
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_store_shoucang, heart(c));
        // Opening the page once more confirms the store is no longer collected.
        assertEquals(R.mipmap.ic_store_shoucang, heart(open("s2")));
    }
}
