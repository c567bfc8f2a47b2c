/*
 * Covers the Nearby place picker opened from the Nearby tab's city label. Each test takes a fresh
 * tab from NearFragmentTest.nearby(), opens NearCityActivity with the intent the tab asked for,
 * and checks the tab's label and first store row after the picker closes. Place searches are
 * answered by TestGeocoder's name lookup. Relocating shows a loading dialog while it waits for a
 * fix, and the tab moves only when the answer carries a city.
 */
package com.bm.guake.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.TestGeocoder;
import com.bm.guake.ui.activity.home.NearCityActivity;
import com.bm.guake.ui.fragmet.home.NearFragment;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Picking the Nearby place by a place search, or going back to the located place. */
@Config(shadows = TestGeocoder.class)
public class NearCityActivityTest extends AppTestBase {

    @Test
    public void foundPlaceMovesNearbyThereAndIsOfferedNextTime() throws Exception {
        TestGeocoder.place("钟楼", "西安市", "碑林区", 34.2611, 108.9423);
        NearFragment tab = NearFragmentTest.nearby();
        NearCityActivity c = open(tab);
        assertEquals("西安市", c.getIntent().getStringExtra("cityName"));
        ListView places = c.findViewById(R.id.list_view);
        // Before any search, with no earlier pick, the place list is empty.
        assertEquals(0, places.getAdapter().getCount());
        ((EditText) c.findViewById(R.id.et_sousuo)).setText("钟楼");
        waitFor(() -> places.getAdapter().getCount() == 1);
        places.performItemClick(null, 0, 0);
        assertTrue(c.isFinishing());
        // From 钟楼 the first store is 239m away, and the label takes the place's name.
        waitFor(() -> firstStore(tab).startsWith("老城根肉夹馍 239m"));
        assertEquals("钟楼", label(tab));

        c = open(tab);
        assertEquals("钟楼", c.getIntent().getStringExtra("cityName"));
        settle();
        // The place found last time is passed as cityName and offered as the only row.
        assertEquals("钟楼", rows(c.findViewById(R.id.list_view)));
    }

    @Test
    public void relocatingClosesTheScreenAndOnlyAFixWithACityMovesNearby() throws Exception {
        NearFragment tab = NearFragmentTest.nearby();
        NearCityActivity c = open(tab);
        c.findViewById(R.id.tv_city).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // no fix before the time-out: an answer without a city
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        settle();
        assertTrue(c.isFinishing());
        assertFalse(loading.isShowing());
        assertEquals("西安市", label(tab));

        // Now a fix with a city exists, so relocating moves the tab to 咸阳市, where the first store
        // is 22.52km away.
        locate(34.3296, 108.7093);
        TestGeocoder.place("人民路", "咸阳市", "秦都区", 34.3296, 108.7093);
        NearCityActivity again = open(tab);
        again.findViewById(R.id.tv_city).performClick();
        waitFor(again::isFinishing);
        waitFor(() -> firstStore(tab).startsWith("老城根肉夹馍 22.52km"));
        assertEquals("咸阳市", label(tab));

        // A picker started with no intent and closed by its back button must not stay registered
        // with EventBus after it is destroyed.
        ActivityController<NearCityActivity> closed = start(NearCityActivity.class, null);
        closed.get().findViewById(R.id.tv_back).performClick();
        closed.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(closed.get()));
    }

    private static NearCityActivity open(NearFragment tab) {
        tab.getView().findViewById(R.id.tv_city).performClick();
        // Starts the picker with the intent the tab's activity asked for, so the cityName extra
        // arrives.
        return start(NearCityActivity.class, nextStarted(tab.getActivity())).get();
    }

    private static String label(NearFragment tab) {
        return ((TextView) tab.getView().findViewById(R.id.tv_city)).getText().toString();
    }

    /** The first store row of the Nearby list, its texts on one line. */
    private static String firstStore(NearFragment tab) {
        return texts(((ListView) tab.getView().findViewById(R.id.my_listview_near)).getChildAt(0)).trim().replaceAll("\\s+", " ");
    }
}
