/*
 * Runs the store search screen end to end in Robolectric, with data from the test server behind
 * AppTestBase. Each test reaches the search screen by a different route: a tap on the home screen,
 * a hand-built intent carrying latitudeApp and longitudeApp, or a recreated activity. Searches
 * start from the enter key or the keyboard's search action. The tests then check the result order,
 * the sort dialog, the opening of a store, the keyword history, the refusal and empty-result
 * toasts, paging past the end, the visible fragment, and unregistering from EventBus.
 */
package com.bm.guake.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.home.SousuoActivity;
import com.bm.guake.ui.fragmet.home.SousuoDetailsFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Searching stores, sorting the results, and searching again from the history. */
public class SousuoActivityTest extends AppTestBase {

    /**
     * Chains one session through the whole flow: search, re-sort by distance, open a store, then
     * rerun an earlier keyword from the history.
     */
    @Test
    public void searchListsMatchesSortsAndHistoryRunsItAgain() throws Exception {
        HomePageActivity home = start(HomePageActivity.class, null).get();
        // Waits until the home screen's nearby list has an adapter, so home has finished loading
        // before its search box is tapped.
        waitFor(() -> ((ListView) home.findViewById(R.id.my_listview_near)).getAdapter() != null);
        home.findViewById(R.id.et_sousuo).performClick();
        // Launches the search screen with the intent home started, so it gets whatever home put
        // into that intent.
        SousuoActivity a = start(SousuoActivity.class, nextStarted(home)).get();
        EditText box = a.findViewById(R.id.et_sousuo);
        ListView results = a.findViewById(R.id.my_listview_near);
        ViewGroup history = a.findViewById(R.id.tag_container);

        search(box, "雁塔");
        waitFor(() -> rows(results).equals("丝路国际影城 川味坊老火锅(小寨店) 指尖艺术美甲"));
        // While results are on screen, the history tags are hidden.
        assertFalse(history.isShown());
        a.findViewById(R.id.ll_sort).performClick();
        // In the sort dialog, wheel position 1 is chosen and then confirmed with tv_qd.
        Dialog sort = ShadowDialog.getLatestDialog();
        ((ListView) sort.findViewById(R.id.wv)).performItemClick(null, 1, 0);
        sort.findViewById(R.id.tv_qd).performClick();
        // nearest to the home screen's default place first
        waitFor(() -> rows(results).equals("川味坊老火锅(小寨店) 丝路国际影城 指尖艺术美甲"));
        search(box, "钟楼");
        waitFor(() -> rows(results).equals("星光KTV(钟楼店) 如家快捷酒店(钟楼店)"));
        // Tapping the first row opens the store. Its intent carries the shop id and the location
        // the search screen received, 34.341568, which matches the extra built by hand in the next
        // test.
        results.performItemClick(null, 0, 0);
        Intent store = nextStarted(a);
        assertEquals("s5", store.getStringExtra("shopId"));
        assertEquals("34.341568", store.getStringExtra("latitudeApp"));

        // Emptying the box shows the history instead of the results.
        box.setText("");
        settle();
        assertTrue(history.isShown());
        // The most recent keyword comes first: 钟楼 was searched after 雁塔.
        assertEquals("钟楼 雁塔", rows(history));
        // Child 1 is 雁塔. Tapping it fills the box and searches again, and the distance sort chosen
        // earlier still applies.
        history.getChildAt(1).performClick();
        waitFor(() -> rows(results).equals("川味坊老火锅(小寨店) 丝路国际影城 指尖艺术美甲"));
        assertEquals("雁塔", box.getText().toString());
        box.setText("");
        settle();
        // Rerunning a keyword from the history neither moves it to the front nor adds it twice.
        assertEquals("钟楼 雁塔", rows(history));
    }

    @Test
    public void blankKeywordIsRefusedAndEmptyResultsAreTold() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SousuoActivity.class)
                .putExtra("latitudeApp", "34.341568").putExtra("longitudeApp", "108.940174");
        SousuoActivity a = start(SousuoActivity.class, intent).get();
        EditText box = a.findViewById(R.id.et_sousuo);
        // A keyword of only spaces counts as blank, so it is refused and the history stays on
        // screen.
        search(box, "  ");
        assertEquals("输入搜索关键字", lastToast());
        assertTrue(a.findViewById(R.id.tag_container).isShown());
        search(box, "海鲜");
        waitFor(() -> "未搜索到相关信息".equals(lastToast()));
        search(box, "钟楼");
        ListView results = a.findViewById(R.id.my_listview_near);
        // Pulling for more after the two 钟楼 results brings the end-of-list toast and adds no rows.
        waitFor(() -> results.getChildCount() == 2);
        ((SmartRefreshLayout) a.findViewById(R.id.pull_refresh_view)).autoLoadMore();
        waitFor(() -> "到底了".equals(lastToast()));
        assertEquals(2, results.getChildCount());
        search(box, "海鲜");
        // An empty search after a non-empty one also clears the old rows.
        waitFor(() -> "未搜索到相关信息".equals(lastToast()) && results.getChildCount() == 0);
    }

    @Test
    public void aRecreatedScreenSearchesByTheKeyboardsKeyAndAClosedOneLeavesTheBus() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SousuoActivity.class)
                .putExtra("latitudeApp", "34.341568").putExtra("longitudeApp", "108.940174");
        ActivityController<SousuoActivity> c = start(SousuoActivity.class, intent);
        // After recreate, c.get() returns the new instance, so every view below belongs to the
        // recreated screen.
        c.recreate();
        SousuoActivity a = c.get();
        EditText box = a.findViewById(R.id.et_sousuo);
        box.setText("钟楼");
        // The keyboard's search action starts a search just as the enter key does. With no sort
        // chosen, the 钟楼 results come in their default order.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(a.findViewById(R.id.my_listview_near)).equals("如家快捷酒店(钟楼店) 星光KTV(钟楼店)"));
        int shown = 0;
        // Exactly one fragment is visible, and it is the details fragment; the recreate has left
        // no second copy showing.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertTrue(f instanceof SousuoDetailsFragment);
                shown++;
            }
        }
        assertEquals(1, shown);

        a.findViewById(R.id.tv_back).performClick();
        // Drives the lifecycle through to destroy, after which the activity must no longer be
        // registered on the default EventBus.
        c.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(a));
    }

    /** Types the keyword and presses the keyboard's enter key. */
    private static void search(EditText box, String keyword) {
        // Only an ACTION_DOWN enter event is dispatched; no key-up follows.
        box.setText(keyword);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }
}
