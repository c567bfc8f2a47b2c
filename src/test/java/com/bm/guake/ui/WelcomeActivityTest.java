/*
 * Drives the welcome screen on Robolectric's paused main looper, where idleMainLooper moves the
 * clock so the delayed cover step runs at a known time. On a first launch the cover is hidden
 * after three seconds, a three-page guide appears and the first-launch flag is stored as false.
 * The last guide page's button then starts HomePageActivity. Later launches skip the guide and go
 * home at exactly 3000 ms. A back press before then, followed by destroying the activity, stops
 * that launch.
 */
package com.bm.guake.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.ui.activity.guide.WelcomeActivity;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.adapter.common.ViewPageAdapter;
import com.bm.guake.util.file.FileSharedUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The splash, the first-launch guide, and later launches straight to the home screen. */
public class WelcomeActivityTest extends AppTestBase {

    @Test
    public void firstLaunchShowsThreeGuidePagesAndTheLastOneGoesHome() {
        WelcomeActivity a = start(WelcomeActivity.class, null).get();
        ViewPager pager = a.findViewById(R.id.vp_guide);
        // Before the delay has run, the pager has no adapter yet.
        assertNull(pager.getAdapter());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, a.findViewById(R.id.iv_welcome).getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        // The default of true would be returned if nothing were stored, so getting false proves
        // the flag was written.
        assertEquals(false, FileSharedUtil.get(a, WelcomeActivity.KEY_FIRST_LAUNCH, true));

        ViewPageAdapter pages = (ViewPageAdapter) pager.getAdapter();
        // Only the last of the three pages shows the button that leaves the guide.
        assertEquals(View.GONE, pages.getItem(0).getView().findViewById(R.id.tv_welcome).getVisibility());
        pager.setCurrentItem(2);
        View go = pages.getItem(2).getView().findViewById(R.id.tv_welcome);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        assertEquals(HomePageActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void laterLaunchGoesStraightHomeAfterTheCover() {
        FileSharedUtil.put(org.robolectric.RuntimeEnvironment.getApplication(), WelcomeActivity.KEY_FIRST_LAUNCH, false);
        WelcomeActivity a = start(WelcomeActivity.class, null).get();
        // Idling 2900 ms and then 100 ms more fixes the move home between 2.9 and 3.0 seconds
        // after the start.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(nextStarted(a));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(HomePageActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void backDuringTheCoverLeavesTheApp() {
        FileSharedUtil.put(org.robolectric.RuntimeEnvironment.getApplication(), WelcomeActivity.KEY_FIRST_LAUNCH, false);
        ActivityController<WelcomeActivity> c = start(WelcomeActivity.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        c.get().onBackPressed();
        // The activity is destroyed before the three seconds pass, and idling past that point must
        // start nothing.
        c.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(nextStarted(c.get()));
    }
}
