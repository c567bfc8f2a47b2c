/*
 * Checks the home screen's four tab buttons under Robolectric. At start the first tab is selected
 * and the second can be chosen freely. The third and fourth tabs start LoginActivity and stay
 * unselected until login() has signed a user in. After that they select, and the fourth shows the
 * user's nickname. A second test recreates the activity and checks that the old instance has left
 * the default EventBus and that exactly one fragment is visible.
 */
package com.bm.guake.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.user.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The four tabs; Orders and Me ask for a login while nobody is logged in. */
public class HomePageActivityTest extends AppTestBase {

    @Test
    public void ordersAndMeOpenLoginUntilAUserIsLoggedIn() throws Exception {
        HomePageActivity a = start(HomePageActivity.class, null).get();
        settle();
        View home = a.findViewById(R.id.btn_tab_main_one);
        View near = a.findViewById(R.id.btn_tab_main_two);
        View orders = a.findViewById(R.id.btn_tab_main_three);
        View me = a.findViewById(R.id.btn_tab_main_four);
        assertTrue(home.isSelected());

        a.onTabClicked(near);
        assertTrue(near.isSelected());
        assertFalse(home.isSelected());
        assertTrue(a.findViewById(R.id.rl_fragment).isShown());

        a.onTabClicked(orders);
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // A tab refused for lack of a login leaves the previously selected tab selected.
        assertTrue(near.isSelected());
        a.onTabClicked(me);
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertFalse(me.isSelected());

        String name = login().getNickname();
        a.onTabClicked(orders);
        settle();
        // Once a user is logged in, a tap on the third tab must start no activity.
        assertEquals(null, nextStarted(a));
        assertTrue(orders.isSelected());
        a.onTabClicked(me);
        settle();
        assertTrue(me.isSelected());
        assertTrue(screen(a).contains(name));
    }

    @Test
    public void aRecreatedHomeShowsOneTabAndTheOldOneLeavesTheBus() throws Exception {
        ActivityController<HomePageActivity> c = start(HomePageActivity.class, null);
        settle();
        HomePageActivity old = c.get();
        c.recreate();
        settle();
        assertFalse(EventBus.getDefault().isRegistered(old));
        int shown = 0;
        // The list holds the fragments restored from the old instance as well as any the new one
        // added, and only one of them may be visible.
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) shown++;
        }
        assertEquals(1, shown);
    }
}
