/*
 * Visits one store's detail first, then opens the track list from the personal tab and checks that
 * the visited store leads the four entries. Tapping row 1 must open that store's detail with its
 * shop id and the same coordinates that were passed to the visit, so the track keeps position data
 * along with each store.
 */
package com.bm.guake.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.home.StoreDetailActivity_two;
import com.bm.guake.ui.activity.my.MyTrackActivity;

import org.junit.Test;

/** My track — the stores I visited, newest first, each leading to its detail. */
public class MyTrackActivityTest extends AppTestBase {

    @Test
    public void aVisitedStoreComesFirstAndATapOpensIt() throws Exception {
        // Home is started up front so its fourth tab can later lead to the track list.
        HomePageActivity home = start(HomePageActivity.class, null).get();
        login();
        StoreDetailActivity_two store = start(StoreDetailActivity_two.class, new Intent().putExtra("shopId", "s4")
                .putExtra("latitudeApp", "34.341568").putExtra("longitudeApp", "108.940174")).get();
        // The visit is allowed to finish loading before the track is read.
        waitFor(() -> screen(store).contains("夜猫子烧烤"));

        home.onTabClicked(home.findViewById(R.id.btn_tab_main_four));
        settle();
        home.findViewById(R.id.tv_zuji).performClick();
        // The intent from the tap starts the track screen, so it runs with exactly what the button
        // sent.
        MyTrackActivity a = start(MyTrackActivity.class, nextStarted(home)).get();
        assertEquals("历史足迹", a.getTitleText());
        ListView stores = a.findViewById(R.id.listview_store);
        waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 4);
        // Newest first: the store just visited, then the earlier ones.
        String[] names = {"夜猫子烧烤", "老城根肉夹馍", "川味坊老火锅(小寨店)", "星光KTV(钟楼店)"};
        for (int i = 0; i < names.length; i++)
            assertTrue(texts(stores.getAdapter().getView(i, null, stores)).contains(names[i]));

        // Position 1 is the second store, whose id s2 is checked below.
        stores.performItemClick(stores.getChildAt(1), 1, 0);
        Intent open = nextStarted(a);
        assertEquals(StoreDetailActivity_two.class.getName(), open.getComponent().getClassName());
        assertEquals("s2", open.getStringExtra("shopId"));
        assertEquals("34.341568", open.getStringExtra("latitudeApp"));
        assertEquals("108.940174", open.getStringExtra("longitudeApp"));
    }
}
