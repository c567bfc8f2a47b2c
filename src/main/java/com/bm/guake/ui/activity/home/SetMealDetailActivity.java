/*
 * Shows a package's groups as scrollable tabs, one page per group. initData reads shopId and
 * groupId from the intent extras, and reqGroupSingle posts them with the common parameters. On
 * success the parsed GroupSingBean feeds initTab, which builds one tab title and one
 * SetMealDetailFragment per group entry and binds them to the ViewPager. A failed request only
 * shows the server's message.
 */
package com.bm.guake.ui.activity.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.home.GroupSingBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.adapter.common.ViewPageAdapter;
import com.bm.guake.ui.fragmet.home.SetMealDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetMealDetailActivity extends BaseActivity {
    private XTabLayout tabs;
    private ViewPager mViewPager;
    /**
     * Titles and fragments are appended in the same loop, so index i in both lists refers to the
     * same group.
     */
    private List<String> tabList = new ArrayList<String>();
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private String shopId;
    private String groupId;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_set_meal_deatil);
        setTitle("套餐详情");
        tabs = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.vp_view);
    }

    @Override
    public void initData() {
        // getExtras() must be non-null; a missing key gives a null value, which is then sent in
        // the request as is.
        shopId = getIntent().getExtras().getString("shopId");
        groupId = getIntent().getExtras().getString("groupId");
        reqGroupSingle();
    }

    private void initTab(List<GroupSingBean.GroupJSONArrayBean> groupJSONArray){
        tabs.setTabMode(XTabLayout.MODE_SCROLLABLE);
        for(int i = 0;i<groupJSONArray.size();i++) {
            tabList.add(groupJSONArray.get(i).getGroupName());
            tabs.addTab(tabs.newTab().setText(groupJSONArray.get(i).getGroupName()));
            SetMealDetailFragment fragment = new SetMealDetailFragment();
            // Every page shares the intent's shopId but gets the groupId of its own entry, not the
            // intent's groupId.
            fragment.shopId = shopId;
            fragment.groupId = groupJSONArray.get(i).getGroupId();
            fragmentList.add(fragment);
        }
        ViewPageAdapter pageAdapter = new ViewPageAdapter(getSupportFragmentManager(), fragmentList);
        pageAdapter.setTabList(tabList);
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
        mViewPager.setAdapter(pageAdapter);
        // The limit equals the page count, so every page stays alive once created; with 3 groups
        // the limit is 3.
        mViewPager.setOffscreenPageLimit(groupJSONArray.size());
        tabs.setupWithViewPager(mViewPager);
        tabs.setTabsFromPagerAdapter(pageAdapter);

    }

    private void reqGroupSingle() {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("shopId", shopId);
        addReqCommonParam(params);
        httpRequest.post(mContext, AppApi.GROUPSINGLE, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // An empty group array leaves both the tabs and the pager empty.
                GroupSingBean bean = gson.fromJson(response.data, GroupSingBean.class);
                initTab(bean.getGroupJSONArray());
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.errMsg);
            }
        });
    }
}
