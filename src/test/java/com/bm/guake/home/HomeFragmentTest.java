/*
 * Checks the home feed built around the device position. A test fixes a position with locate() and
 * registers the place TestGeocoder returns for it. It then starts HomePageActivity, reads the city
 * label, banner, category grid, featured slots and nearby stores, taps entries and inspects the
 * intents they start. With location switched off, the default place must hold. Tab fragments must
 * be unregistered from the default EventBus once the activity is destroyed.
 */
package com.bm.guake.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.TestGeocoder;
import com.bm.guake.ui.activity.home.ClassifyActivity;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.home.StoreDetailActivity_two;
import com.bm.guake.ui.activity.home.WebviewActivity;
import com.bm.guake.ui.fragmet.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The home feed (banner, categories, featured slots, nearby stores) around the located place. */
@Config(shadows = TestGeocoder.class)
public class HomeFragmentTest extends AppTestBase {

    @Test
    public void feedIsLaidOutAroundTheFixAndItsEntriesOpenTheirScreens() throws Exception {
        // Store s3 stands at this exact position, so it shows 0m and comes first.
        locate(34.2335, 108.8911);
        TestGeocoder.place("科技路", "西安市", "雁塔区", 34.2335, 108.8911);
        HomePageActivity a = start(HomePageActivity.class, null).get();
        ListView stores = a.findViewById(R.id.my_listview_near);
        // nearest first, measured from the fix
        waitFor(() -> stores.getChildCount() > 0 && texts(stores.getChildAt(0)).trim().matches("(?s)米兰西餐厅\\(高新店\\)\\s+0m.*"));
        assertEquals("西安市", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());
        ViewPager banner = (ViewPager) ((ViewGroup) a.findViewById(R.id.bannerView)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        GridView grid = a.findViewById(R.id.my_gridview_class);
        assertEquals(6, grid.getAdapter().getCount());
        String shown = screen(a);
        // The feed texts must appear in this order; the whole screen text is the failure message.
        assertTrue(shown, shown.matches("(?s).*美食.*酒店住宿.*全部.*火锅节.*新人专享.*周末K歌.*美丽焕新.*"));

        stores.performItemClick(null, 0, 0);
        Intent store = nextStarted(a);
        assertEquals(StoreDetailActivity_two.class.getName(), store.getComponent().getClassName());
        assertEquals("s3", store.getStringExtra("shopId"));
        // The store screen gets the fix latitude, not the default one, as a string.
        assertEquals("34.2335", store.getStringExtra("latitudeApp"));
        banner.getChildAt(0).performClick();
        assertEquals("s1", nextStarted(a).getStringExtra("shopId"));
        a.findViewById(R.id.rl_two_tj).performClick();
        Intent page = nextStarted(a);
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // The rl_two_tj featured slot opens a web page whose address ends in the new-user path.
        assertTrue(page.getStringExtra("H5").endsWith("/guake/h5/newuser.html"));
        grid.performItemClick(null, 5, 0);
        assertEquals(ClassifyActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void withLocationOffTheDefaultPlaceStays() throws Exception {
        // With location disabled no fix arrives, so the label keeps its locating text and
        // distances use the default latitude 34.341568.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLocationEnabled(false);
        HomePageActivity a = start(HomePageActivity.class, null).get();
        ListView stores = a.findViewById(R.id.my_listview_near);
        waitFor(() -> stores.getChildCount() > 0);
        settle();
        assertEquals("定位中", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());
        stores.performItemClick(null, 0, 0);
        assertEquals("34.341568", nextStarted(a).getStringExtra("latitudeApp"));
    }

    @Test
    public void closedHomeScreenTabsTakeNoMoreEvents() throws Exception {
        ActivityController<HomePageActivity> c = start(HomePageActivity.class, null);
        // Opening the second tab first means two BaseFragments exist when the activity is
        // destroyed.
        c.get().onTabClicked(c.get().findViewById(R.id.btn_tab_main_two));
        settle();
        List<Fragment> tabs = new ArrayList<>();
        // The tabs are collected while the activity is alive, before it is paused, stopped and
        // destroyed.
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment) tabs.add(f);
        }
        c.pause().stop().destroy();
        // The home tab and the tab just opened.
        assertEquals(2, tabs.size());
        for (Fragment tab : tabs) {
            assertFalse(tab.toString(), EventBus.getDefault().isRegistered(tab));
        }
    }
}
