/*
 * Exercises the home city picker, with TestGeocoder answering place lookups from the places each
 * test registers. A pick runs in three steps. home() waits for the home feed, open() taps the city
 * label, starts the CityActivity it asked for and waits for the provinces, and pick() taps a
 * province, waits for its cities to replace the list, then taps a city. The first store row of the
 * home feed, with its distance, shows which place the feed was loaded around. The tests check the
 * label, the feed and the recent-city list. They also check that a picked city outlasts a later
 * GPS fix and a pull refresh, and that a city with no registered place is refused.
 */
package com.bm.guake.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.TestGeocoder;
import com.bm.guake.ui.activity.home.CityActivity;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.util.LocationUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Choosing the home city relabels the home screen and reloads its feed around that city. */
@Config(shadows = TestGeocoder.class)
public class CityActivityTest extends AppTestBase {

    @Test
    public void pickedCityRelabelsHomeReloadsItsFeedAndIsKeptAsRecent() throws Exception {
        // Each city is registered with its own name as the feature name, so a name search for the
        // city matches through name.contains(featureName).
        TestGeocoder.place("宝鸡市", "宝鸡市", "", 34.3619, 107.2373);
        TestGeocoder.place("西安市", "西安市", "", 34.2611, 108.9423);
        HomePageActivity home = home();
        TextView label = home.findViewById(R.id.tv_city);
        // Province 0, city 1 leads to 宝鸡市 (see the label check below), and a successful pick
        // closes the picker.
        assertTrue(pick(open(home), 0, 1).isFinishing());
        // From 宝鸡市 the first store is 152.59km away; after switching to 西安市 the first store is one
        // 239m away.
        waitFor(() -> nearest(home).startsWith("米兰西餐厅(高新店) 152.59km"));
        assertEquals("宝鸡市", label.getText().toString());
        pick(open(home), 0, 0);
        waitFor(() -> nearest(home).startsWith("老城根肉夹馍 239m"));
        assertEquals("西安市", label.getText().toString());

        CityActivity c = open(home);
        // The picker is started with the current city's id as a string extra.
        assertEquals("610100", c.getIntent().getStringExtra("cityId"));
        assertEquals("当前城市：西安市", ((TextView) c.findViewById(R.id.tv_current_city)).getText().toString());
        ViewGroup recent = c.findViewById(R.id.ll_recent_city);
        // Recent cities are listed most recent first: 西安市, picked last, then 宝鸡市.
        assertEquals("西安市 宝鸡市", rows(recent));
        // Tapping the second recent row picks 宝鸡市 again without going through the provinces.
        recent.getChildAt(1).performClick();
        assertTrue(c.isFinishing());
        waitFor(() -> nearest(home).startsWith("米兰西餐厅(高新店) 152.59km"));
        assertEquals("宝鸡市", label.getText().toString());
    }

    @Test
    public void pickedCityOutlivesALateFixAndARefresh() throws Exception {
        // TestGeocoder answers a lookup by position with its places in the order they were added,
        // whatever the position. 钟楼 is added first, so the later fix resolves to 西安市, and a label
        // that stays 宝鸡市 shows the fix did not override the pick.
        TestGeocoder.place("钟楼", "西安市", "碑林区", 34.2610, 108.9423);
        TestGeocoder.place("宝鸡市", "宝鸡市", "", 34.3619, 107.2373);
        HomePageActivity home = home();
        TextView label = home.findViewById(R.id.tv_city);
        pick(open(home), 0, 1);
        waitFor(() -> nearest(home).startsWith("米兰西餐厅(高新店) 152.59km"));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.2610);
        fix.setLongitude(108.9423);
        // Clearing the shared location first lets the wait below tell when the simulated fix has
        // arrived.
        LocationUtil.getInstance().location = null;
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor(() -> LocationUtil.getInstance().location != null);
        settle();
        assertEquals("宝鸡市", label.getText().toString());
        ListView stores = home.findViewById(R.id.my_listview_near);
        // The current adapter is kept so the wait can tell when the refresh has replaced it.
        Object shown = stores.getAdapter();
        ((SmartRefreshLayout) home.findViewById(R.id.pull_refresh_view)).autoRefresh();
        waitFor(() -> stores.getAdapter() != shown);
        settle();
        assertEquals("宝鸡市", label.getText().toString());
        assertTrue(nearest(home).startsWith("米兰西餐厅(高新店) 152.59km"));
    }

    @Test
    public void cityWithoutAKnownPlaceIsRefusedAndBackLeadsToTheProvinces() throws Exception {
        HomePageActivity home = home();
        // No place is registered in this test, so the name search for province 2, city 0 finds
        // nothing.
        CityActivity c = pick(open(home), 2, 0);
        waitFor(() -> "未找到该城市的位置".equals(lastToast()));
        assertFalse(c.isFinishing());
        // No city was taken and there is no fix, so the label keeps its locating text.
        assertEquals("定位中", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
        // Back from the city list returns to the three provinces, and only a second back closes
        // the picker.
        c.onBackPressed();
        assertEquals("选择省份", ((TextView) c.findViewById(R.id.tv_area_title)).getText().toString());
        assertEquals(3, ((ListView) c.findViewById(R.id.list_view)).getAdapter().getCount());
        assertFalse(c.isFinishing());
        c.onBackPressed();
        assertTrue(c.isFinishing());
    }

    private static HomePageActivity home() throws Exception {
        HomePageActivity home = start(HomePageActivity.class, null).get();
        waitFor(() -> ((ListView) home.findViewById(R.id.my_listview_near)).getChildCount() > 0);
        return home;
    }

    /** The first store row of the home feed, its texts on one line. */
    private static String nearest(HomePageActivity home) {
        // Collapses all whitespace in the row text so the checks can compare it with startsWith
        // against a single-line string.
        return texts(((ListView) home.findViewById(R.id.my_listview_near)).getChildAt(0)).trim().replaceAll("\\s+", " ");
    }

    /** Taps the home city label and starts the screen it asks for, with the provinces loaded. */
    private static CityActivity open(HomePageActivity home) throws Exception {
        home.findViewById(R.id.tv_city).performClick();
        // Starts the picker with the intent the home screen asked for, so extras such as cityId
        // reach it.
        CityActivity c = start(CityActivity.class, nextStarted(home)).get();
        waitFor(() -> ((ListView) c.findViewById(R.id.list_view)).getAdapter() != null);
        return c;
    }

    /** Taps a province, then one of its cities, and lets the place search answer. */
    private static CityActivity pick(CityActivity c, int province, int city) throws Exception {
        ListView list = c.findViewById(R.id.list_view);
        // The first province is kept so the wait can tell when the list has switched to that
        // province's cities.
        Object first = list.getAdapter().getItem(0);
        list.performItemClick(null, province, 0);
        waitFor(() -> !first.equals(list.getAdapter().getItem(0)));
        list.performItemClick(null, city, 0);
        settle();
        return c;
    }
}
