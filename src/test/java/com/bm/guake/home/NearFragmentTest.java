/*
 * Checks the Nearby tab of the home screen. nearby() clears the static store cache and the shared
 * location, starts HomePageActivity, switches to the second tab and waits for its four stores.
 * Tests then drive the category tabs, the tags and the paging of the store list. They check which
 * place the list is measured from: the last fix whose geocoder answer has a city. nearby() is
 * package-visible because NearCityActivityTest uses it too.
 */
package com.bm.guake.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.TestGeocoder;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.fragmet.home.NearFragment;
import com.bm.guake.util.ClassifyUtil;
import com.bm.guake.util.LocationUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The Nearby tab (banner, category tabs and tags, paged store list around the place). */
@Config(shadows = TestGeocoder.class)
public class NearFragmentTest extends AppTestBase {

    @Test
    public void tabsAndTagsFilterTheStoresAroundTheDefaultPlace() throws Exception {
        NearFragment tab = nearby();
        View near = tab.getView();
        ListView stores = near.findViewById(R.id.my_listview_near);
        // The four stores in their default order around the default place.
        assertEquals("老城根肉夹馍 夜猫子烧烤 川味坊老火锅(小寨店) 米兰西餐厅(高新店)", rows(stores));
        assertEquals("西安市", ((TextView) near.findViewById(R.id.tv_city)).getText().toString());
        assertEquals(2, ((ViewPager) ((ViewGroup) near.findViewById(R.id.bannerView)).getChildAt(0)).getAdapter().getCount());
        TabLayout tabs = near.findViewById(R.id.my_tab_class);
        // The four tab labels are joined with no separator, so the expected string is their plain
        // concatenation.
        assertEquals("美食娱乐丽人看全部", "" + tabs.getTabAt(0).getText() + tabs.getTabAt(1).getText()
                + tabs.getTabAt(2).getText() + tabs.getTabAt(3).getText());
        ViewGroup tags = near.findViewById(R.id.my_gridview_class_tag);
        assertEquals("热门 火锅 小吃快餐 西餐 烧烤", rows(tags));

        // Tag 1, 火锅, narrows the list to the one hotpot store.
        tags.getChildAt(1).findViewById(R.id.tv_classify_name).performClick();
        waitFor(() -> rows(stores).equals("川味坊老火锅(小寨店)"));
        tabs.getTabAt(1).select();
        waitFor(() -> rows(stores).equals("丝路国际影城 星光KTV(钟楼店)"));
        tabs.getTabAt(3).select();
        // The 看全部 tab loads a first page of ten stores and hides the tags.
        waitFor(() -> stores.getChildCount() == 10);
        assertEquals(View.GONE, tags.getVisibility());
        SmartRefreshLayout pull = near.findViewById(R.id.pull_refresh_view);
        pull.autoLoadMore();
        // The second page adds a single store, so the next load finds none and shows 到底了.
        waitFor(() -> stores.getChildCount() == 11);
        pull.autoLoadMore();
        waitFor(() -> "到底了".equals(lastToast()));
        // Row 10, the eleventh store, came from the second page and opens with shopId s10.
        stores.performItemClick(null, 10, 0);
        Intent store = nextStarted(tab.getActivity());
        assertEquals("s10", store.getStringExtra("shopId"));
        assertEquals("34.341568", store.getStringExtra("latitudeApp"));
    }

    @Test
    public void placeIsTheLastFixWithACity() throws Exception {
        // The fix and its place are set before the tab loads, so the list is measured from 咸阳市
        // rather than the default place.
        locate(34.3296, 108.7093);
        TestGeocoder.place("人民路", "咸阳市", "秦都区", 34.3296, 108.7093);
        NearFragment tab = nearby();
        View near = tab.getView();
        assertEquals("咸阳市", ((TextView) near.findViewById(R.id.tv_city)).getText().toString());
        String first = texts(((ListView) near.findViewById(R.id.my_listview_near)).getChildAt(0)).trim().replaceAll("\\s+", " ");
        assertTrue(first, first.startsWith("老城根肉夹馍 22.52km"));
        near.findViewById(R.id.tv_sousuo).performClick();
        Intent search = nextStarted(tab.getActivity());
        // The search screen receives the fix coordinates as strings, in the same form passed to
        // locate().
        assertEquals("34.3296", search.getStringExtra("latitudeApp"));
        assertEquals("108.7093", search.getStringExtra("longitudeApp"));
    }

    /** Opens the Nearby tab of a fresh home screen (static caches as in a new process). */
    static NearFragment nearby() throws Exception {
        // Without this reset, stores or a fix kept by an earlier test would carry into this home
        // screen.
        ClassifyUtil.allNearList.clear();
        LocationUtil.getInstance().location = null;
        HomePageActivity a = start(HomePageActivity.class, null).get();
        settle();
        a.onTabClicked(a.findViewById(R.id.btn_tab_main_two));
        settle();
        // Only a NearFragment is waited for and returned; if none is among the fragments, the
        // lookup fails with an AssertionError.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof NearFragment) {
                waitFor(() -> ((ListView) f.getView().findViewById(R.id.my_listview_near)).getChildCount() == 4);
                return (NearFragment) f;
            }
        }
        throw new AssertionError("no Nearby tab");
    }
}
