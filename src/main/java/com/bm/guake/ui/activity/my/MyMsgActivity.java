/*
 * Builds a two-tab message center. initViews inflates the layout and finds the tab bar and the
 * pager; initData then fills both with two titles and two fragments. The title list and the
 * fragment list line up by index, so position 0 is the notice fragment and position 1 is the
 * personal-message fragment. An intent extra can open the second page directly.
 */
package com.bm.guake.ui.activity.my;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.bm.guake.R;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.adapter.common.ViewPageAdapter;
import com.bm.guake.ui.fragmet.my.MyNotificationFragment;
import com.bm.guake.ui.fragmet.my.MyPersonalMsgFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */

public class MyMsgActivity extends BaseActivity {

    private XTabLayout tabs;
    private ViewPager mViewPager;
    /**
     * Titles for the tabs, also handed to the adapter; entry i must match fragmentList entry i.
     */
    private List<String> tabList=new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_my_msg);
        setTitle("消息中心");

        tabs = findViewById(R.id.tabs);
        mViewPager= findViewById(R.id.vp_view);
    }

    @Override
    public void initData() {
        initTab();
    }


    /**
     * Must run after initViews, because it uses the tabs and mViewPager found there.
     */
    private void initTab(){
        tabList.add("通知公告");
        tabList.add("个人消息");
        // Fixed mode spreads the two tabs across the bar's width instead of letting them scroll.
        tabs.setTabMode(XTabLayout.MODE_FIXED);
        tabs.addTab(tabs.newTab().setText(tabList.get(0)));
        tabs.addTab(tabs.newTab().setText(tabList.get(1)));

        MyNotificationFragment noticeFragment = new MyNotificationFragment();
        MyPersonalMsgFragment personalMsgFragment = new MyPersonalMsgFragment();

        fragmentList.add(noticeFragment);
        fragmentList.add(personalMsgFragment);
        ViewPageAdapter adapter = new ViewPageAdapter(getSupportFragmentManager(), fragmentList);
        adapter.setTabList(tabList);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mViewPager.setAdapter(adapter);
        // A limit of 3 is more than the two pages, so both fragments stay alive when switching
        // tabs.
        mViewPager.setOffscreenPageLimit(3);

        tabs.setupWithViewPager(mViewPager);
        tabs.setTabsFromPagerAdapter(adapter);

        if (getIntent() != null) {
            // A missing extra defaults to 1, which leaves page 0 selected; only 2 jumps to the
            // personal-message page at index 1.
            int type = getIntent().getIntExtra("TYPE", 1);
            if (type == 2) {
                mViewPager.setCurrentItem(1);
            }
        }

    }
}
