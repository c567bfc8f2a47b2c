/*
 * Shows a tabbed order screen: four tab titles go into the tab strip, four OrderListFragment pages
 * are created with their own order state codes, and both are tied to one ViewPager through
 * ViewPageAdapter. The lists tabList and fragmentList are linked only by index, so tab i, title i
 * and page i must be added in the same order. When the user moves to a page, the listener asks
 * that page to reload its orders. All setup runs from initData, after initView has found the tab
 * strip and pager.
 */
package com.bm.guake.ui.fragmet.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.bm.guake.R;
import com.bm.guake.ui.adapter.common.ViewPageAdapter;
import com.bm.guake.ui.fragmet.BaseFragment;
import com.bm.guake.ui.fragmet.order.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment {

    private XTabLayout tabs;
    private ViewPager mViewPager;
    private List<String> tabList = new ArrayList<>();

    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Each page is kept in its own field so the page-change listener can call refOrder on it
     * directly instead of looking it up in fragmentList.
     */
    private OrderListFragment orderUnuserdFragment;// 未使用
    private OrderListFragment orderEvFragment; //待评价
    private OrderListFragment orderCompleteFragment;//已完成
    private OrderListFragment orderRefundFragment;//退款订单

    @Override
    public void setLayout() {
        setLayoutView(R.layout.fg_order);
    }

    @Override
    public void initView() {
        tabs = getView().findViewById(R.id.tabs);
        mViewPager= getView().findViewById( R.id.vp_view);
    }


    @Override
    public void initData() {
        initTab();
    }

    private void initTab() {
        tabList.add("待使用");
        tabList.add("待评价");
        tabList.add("已完成");
        tabList.add("退款订单");
        tabs.setTabMode(XTabLayout.MODE_FIXED);
        tabs.addTab(tabs.newTab().setText(tabList.get(0)));
        tabs.addTab(tabs.newTab().setText(tabList.get(1)));
        tabs.addTab(tabs.newTab().setText(tabList.get(2)));
        tabs.addTab(tabs.newTab().setText(tabList.get(3)));
        //init tab fragment
        orderUnuserdFragment = new OrderListFragment();
        // Each page gets a different state code before it is added; its position in fragmentList
        // below, not the code, decides which tab shows it.
        orderUnuserdFragment.setOrderState(2);//未使用
        orderEvFragment = new OrderListFragment();
        orderEvFragment.setOrderState(8);//待评价
        orderCompleteFragment = new OrderListFragment();
        orderCompleteFragment.setOrderState(9);//已完成
        orderRefundFragment = new OrderListFragment();
        orderRefundFragment.setOrderState(10);//退款

        fragmentList.add(orderUnuserdFragment);
        fragmentList.add(orderEvFragment);
        fragmentList.add(orderCompleteFragment);
        fragmentList.add(orderRefundFragment);


        // 创建一个adapter
        ViewPageAdapter adapter = new ViewPageAdapter(getChildFragmentManager(), fragmentList);
        adapter.setTabList(tabList);

        // 切换页面时刷新对应订单列表
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int postion) {
                // The position is the index in fragmentList, so 0 to 3 follow the add order above:
                // moving to the third tab reloads orderCompleteFragment.
                if(postion==0){
                    orderUnuserdFragment.refOrder();
                }else if(postion==1){
                    orderEvFragment.refOrder();
                }
                else if(postion==2){
                    orderCompleteFragment.refOrder();
                }
                else if(postion==3){
                    orderRefundFragment.refOrder();
                }

            }
        });

        mViewPager.setAdapter(adapter);
        // There are only four pages, so a limit of 5 keeps every page alive and swiping between
        // tabs never destroys a page's view.
        mViewPager.setOffscreenPageLimit(5);
        // 将 TabLayout 和ViewPager 绑定一起
        tabs.setupWithViewPager(mViewPager);
        tabs.setTabsFromPagerAdapter(adapter);
        tabs.setTabGravity(XTabLayout.GRAVITY_FILL);


    }




}
