/*
 * Shows a cover image at launch, and on first launch a paged guide. init reads a first-launch flag
 * from shared storage, which defaults to true. When the flag is true it builds one guide fragment
 * per image. Either way it posts HIDE_COVER for three seconds later. When that message arrives,
 * WelcomeHandler hides the cover, attaches the pager adapter and saves the flag as false on first
 * launch; on any later launch it goes to HomePageActivity and closes this screen. onDestroy
 * removes the pending message so it cannot fire after the activity is gone.
 */
package com.bm.guake.ui.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bm.guake.R;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.adapter.common.ViewPageAdapter;
import com.bm.guake.util.file.FileSharedUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends FragmentActivity {
    private ViewPager mViewPager;
    private WelcomeHandler handler;

    private ImageView iv_welcome;

    /**
     * 隐藏图片标记
     */
    private static final int HIDE_COVER = 1000;

    /**
     * 是否是第一次启动
     */
    public static final String KEY_FIRST_LAUNCH = "first_launch";

    private boolean isFirstLaunch;

    /**
     * The order of this array is the page order, and the last entry becomes the page with the
     * button.
     */
    private int[] guideRes = {R.mipmap.img_yd_1,
            R.mipmap.img_yd_2, R.mipmap.img_yd_3};

    private List<Fragment> mListFragment;
    private ViewPageAdapter mPgAdapter;
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_welcome);
        mListFragment = new ArrayList<Fragment>();
        handler = new WelcomeHandler(this);
        init();
    }

    public void init() {
        mViewPager = findViewById(R.id.vp_guide);
        iv_welcome = findViewById(R.id.iv_welcome);
        // The stored value is cast to Boolean, and the default true makes an unset key count as a
        // first launch.
        isFirstLaunch = (Boolean) FileSharedUtil.get(this, KEY_FIRST_LAUNCH, true);
        if (isFirstLaunch) {
            iniGuidetVP();
        }
        // Posted on both paths, so the cover shows for three seconds whether or not the guide
        // follows.
        handler.sendEmptyMessageDelayed(HIDE_COVER, 3000);

    }

    private void iniGuidetVP() {
        for (int i = 0; i < guideRes.length; i++) {
            // Only the last index gets isEnd true; with three images that is index 2.
            if (i == guideRes.length - 1) {
                WelcomeGuideFragment f = new WelcomeGuideFragment();
                f.setWelcomeGuideFragment(guideRes[i], true);
                mListFragment.add(f);
            } else {
                WelcomeGuideFragment f = new WelcomeGuideFragment();
                f.setWelcomeGuideFragment(guideRes[i], false);
                mListFragment.add(f);
            }
        }
        // The adapter is only built here and is attached when HIDE_COVER arrives, so the pager
        // stays empty while the cover is up.
        mPgAdapter = new ViewPageAdapter(getSupportFragmentManager(), mListFragment);
        // A limit equal to the page count, 3 here, keeps all guide pages alive while paging.
        mViewPager.setOffscreenPageLimit(mListFragment.size());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Finishing after the launch keeps the welcome screen out of the back stack.
     */
    public void goToMain() {
        if (AppUserInfoUtil.getUser() != null) {
            startActivity(new Intent(this, HomePageActivity.class));
        } else {
            startActivity(new Intent(this, HomePageActivity.class));
        }
        finish();
    }

    /**
     * A static nested class reaches the activity only through the BaseHandler reference.
     */
    static class WelcomeHandler extends BaseHandler<WelcomeActivity> {

        public WelcomeHandler(WelcomeActivity welcomeActivity) {
            super(welcomeActivity);
        }

        @Override
        public void handleMessage(WelcomeActivity welcomeActivity, Message msg) {
            switch (msg.what) {
                case HIDE_COVER:
                    // isFirstLaunch was read in init. Because the flag is saved as false below,
                    // the next launch takes the goToMain branch.
                    if (welcomeActivity.isFirstLaunch) {
                        welcomeActivity.iv_welcome.setVisibility(View.GONE);
                        welcomeActivity.mViewPager.setAdapter(welcomeActivity.mPgAdapter);
                        // The flag is cleared only once the guide is actually shown, not when the
                        // activity starts.
                        FileSharedUtil.put(welcomeActivity, KEY_FIRST_LAUNCH, false);
                    } else {
                        welcomeActivity.goToMain();
                    }
                    break;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a message still pending when the activity closes would hide views or call
        // goToMain on the destroyed activity.
        handler.removeMessages(HIDE_COVER);
    }
}
