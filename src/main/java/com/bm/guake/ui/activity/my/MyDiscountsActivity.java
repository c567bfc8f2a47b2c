/*
 * Shows the user's discount summary and, once the server answers, a four-tab pager of discount
 * lists. initViews binds the views and wires the title-bar "说明" button to a web page, and initData
 * sends the single COUPON_DETAIL request. Only a successful response runs initTab, after the
 * callback has filled the three counters and stored the four counts in fields. So the tabs and
 * pager exist only after success; a failure shows just a toast.
 */
package com.bm.guake.ui.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.my.CouponDetailsBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.activity.home.WebviewActivity;
import com.bm.guake.ui.adapter.common.ViewPageAdapter;
import com.bm.guake.ui.fragmet.my.MyCouponFragment;
import com.bm.guake.ui.fragmet.my.MyDiscountsDXFragment;
import com.bm.guake.ui.fragmet.my.MyDiscountsLQFragment;
import com.bm.guake.ui.fragmet.my.MyDiscountsMDFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的优惠
 */

public class MyDiscountsActivity extends BaseActivity implements View.OnClickListener {
    private XTabLayout tabs;
    private ViewPager mViewPager;
    /**
     * Tab titles in page order; tab i shows fragmentList entry i, so the two lists must be
     * appended in the same order.
     */
    private List<String> tabList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private TextView tvQueueTotal, tvQueueMiandan, tvQueueXingyun;
    /**
     * Per-tab counts from the response, written in the success callback and read only by initTab,
     * which runs after they are set.
     */
    private String dqpw, xydx, ymd, yhq;

    /**
     *  此页面的fragment已写死（顺序排放），后续若接口添加了新类型，需另行添加及更改代码
     */

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_my_discounts);
        setTitle("我的优惠");
        tv_public_titleBar_right.setVisibility(View.VISIBLE);
        tv_public_titleBar_right.setText("说明");
        tabs = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.vp_view);
        tvQueueTotal = findViewById(R.id.tv_queue_total);
        tvQueueMiandan = findViewById(R.id.tv_queue_miandan);
        tvQueueXingyun = findViewById(R.id.tv_queue_xingyun);
        tv_public_titleBar_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the title-bar button is handled: it opens WebviewActivity with the page address
        // under "H5" and the screen title under "TITLE".
        switch (v.getId()) {
            case R.id.tv_public_titleBar_right:
                Bundle mBundle = new Bundle();
                mBundle.putString("H5", AppApi.YHQ_XY);
                mBundle.putString("TITLE", "优惠券说明");
                startActivity(WebviewActivity.class, mBundle);
                break;
        }
    }

    @Override
    public void initData() {
        reqCoupon();
    }

    private void initTab() {
        Log.d("TAG", "success:+++++++ " + dqpw + xydx + ymd + yhq);
        // Each title is the label plus the count in brackets, e.g. dqpw "3" gives "当前排位(3)".
        tabList.add("当前排位(" + dqpw + ")");
        tabList.add("幸运兑现(" + xydx + ")");
        tabList.add("已免单(" + ymd + ")");
        tabList.add("优惠券(" + yhq + ")");
        // MODE_SCROLLABLE lets the four count-bearing titles scroll, not share a fixed width.
        tabs.setTabMode(XTabLayout.MODE_SCROLLABLE);
        tabs.addTab(tabs.newTab().setText(tabList.get(0)));
        tabs.addTab(tabs.newTab().setText(tabList.get(1)));
        tabs.addTab(tabs.newTab().setText(tabList.get(2)));
        tabs.addTab(tabs.newTab().setText(tabList.get(3)));
        MyDiscountsMDFragment mddf = new MyDiscountsMDFragment();
        MyDiscountsLQFragment mdlf = new MyDiscountsLQFragment();
        MyDiscountsDXFragment mdxf = new MyDiscountsDXFragment();
        MyCouponFragment mcf = new MyCouponFragment();
        // Insertion order fixes page positions 0 to 3 and must follow the title order in tabList.
        fragmentList.add(mddf);
        fragmentList.add(mdlf);
        fragmentList.add(mdxf);
        fragmentList.add(mcf);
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
        // A limit of 4 keeps more than the three pages beside any selected one, so all four
        // fragments stay alive while switching tabs.
        mViewPager.setOffscreenPageLimit(4);
        // Binds tab selection to pager paging, then rebuilds the tab row from the adapter's pages,
        // on top of the four tabs added by hand above.
        tabs.setupWithViewPager(mViewPager);
        tabs.setTabsFromPagerAdapter(fragmentAdapter);
    }

    /**
     * Sends only the common request parameters; the response fills the header counters and the tab
     * counts before the tabs are built.
     */
    private void reqCoupon() {
        HashMap<String, String> hashMap = new HashMap<>();
        addReqCommonParam(hashMap);
        httpRequest.post(mContext, AppApi.COUPON_DETAIL, hashMap, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                CouponDetailsBean couponDetailsBean = gson.fromJson(response.data, CouponDetailsBean.class);
                // The three header counters are set straight from the response strings, before any
                // tab exists.
                tvQueueMiandan.setText(couponDetailsBean.getCashNum());
                tvQueueXingyun.setText(couponDetailsBean.getOpenNum());
                tvQueueTotal.setText(couponDetailsBean.getLineupNum());
                dqpw=couponDetailsBean.getOne();
                xydx=couponDetailsBean.getTwo();
                ymd=couponDetailsBean.getThree();
                yhq=couponDetailsBean.getFour();
                Log.d("TAG", "success: "+dqpw+xydx+ymd+yhq);
                initTab();
            }

            @Override
            public void failed(BaseResponse response) {
                // On failure initTab never runs, so the screen keeps no tabs and an empty pager.
                showToast(response.errMsg);
            }
        });
    }
}
