/*
 * Serves a fixed list of fragments to a ViewPager, one page per fragment in list order, and takes
 * page names from a separate title list.
 */
package com.bm.guake.ui.adapter.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * viewpage 适配器
 */
public class ViewPageAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;
    /**
     * Null until setTabList is called; getPageTitle needs it set and holding at least as many
     * entries as there are fragments.
     */
    List<String> tabList;

    public ViewPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    public void setTabList(List<String> tabList) {
        this.tabList = tabList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabList.get(position);
    }

    public Callback back;

    public interface Callback {
        void onPageSelected(int position);
    }
}
