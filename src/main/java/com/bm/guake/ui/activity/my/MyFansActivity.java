/*
 * Shows the user's fans as two tabs, a fan list and a consumption detail page, built after one
 * request for the first page of fans. initData sends the request, and both the success and the
 * failure callback call initTab, so the tabs always appear once the request ends. The first tab's
 * title carries the number of fans parsed from that single response, not a server-side total. The
 * fragments are created without that list.
 */
package com.bm.guake.ui.activity.my;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.my.MyFansBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.adapter.common.ViewPageAdapter;
import com.bm.guake.ui.fragmet.my.MyFansConsumeFragment;
import com.bm.guake.ui.fragmet.my.MyFansFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的粉丝
 */

public class MyFansActivity extends BaseActivity {
    private XTabLayout tabs;
    private ViewPager mViewPager;
    private List<String> tabList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Stays 0: nothing here changes it, so only the first page of 10 rows is ever requested.
     */
    private int page = 0;
    /**
     * Filled once from the response and read only for the first tab's count.
     */
    private List<MyFansBean.FansJSONArrayBean> list = new ArrayList<>();

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_my_fans);
        setTitle("我的粉丝");
        tabs = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.vp_view);
    }

    @Override
    public void initData() {
        reqData();
    }

    private void initTab() {
        // A non-empty result adds the count, e.g. 7 fans gives "我的粉丝(7)"; an empty or failed load
        // gives the bare label.
        if (list.size() != 0) {
            tabList.add("我的粉丝(" + list.size() + ")");
        } else {
            tabList.add("我的粉丝");
        }
        tabList.add("粉丝消费明细");
        // MODE_FIXED gives the two tabs fixed widths.
        tabs.setTabMode(XTabLayout.MODE_FIXED);
        tabs.addTab(tabs.newTab().setText(tabList.get(0)));
        tabs.addTab(tabs.newTab().setText(tabList.get(1)));
        MyFansFragment fansFragment = new MyFansFragment();
        MyFansConsumeFragment consumeFragment = new MyFansConsumeFragment();
        fragmentList.add(fansFragment);
        fragmentList.add(consumeFragment);
        ViewPageAdapter fragmentAdapter = new ViewPageAdapter(getSupportFragmentManager(), fragmentList);
        fragmentAdapter.setTabList(tabList);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
        mViewPager.setAdapter(fragmentAdapter);
        // A limit of 3 is more than two pages need, so both fragments stay alive while switching
        // tabs.
        mViewPager.setOffscreenPageLimit(3);
        // Links the tabs to the pager, then rebuilds the tab row from the adapter's pages.
        tabs.setupWithViewPager(mViewPager);
        tabs.setTabsFromPagerAdapter(fragmentAdapter);
    }

    /**
     * 我的粉丝
     */
    private void reqData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("rows", "10");
        addReqCommonParam(params);
        httpRequest.post(mContext, AppApi.MY_FANS, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                MyFansBean myFansBean = gson.fromJson(response.data, MyFansBean.class);
                // A null or empty array leaves list empty, so the first tab shows no count.
                if (myFansBean.getFansJSONArray() != null && myFansBean.getFansJSONArray().size() > 0) {
                    list.addAll(myFansBean.getFansJSONArray());
                }
                initTab();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.errMsg);
                // Builds the tabs even after a failure, so the screen is never left without them.
                initTab();
            }
        });
    }
}
