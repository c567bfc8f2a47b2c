/*
 * Shows the user's points: balance, total, how far the balance is from 100, and a paged list of
 * point records. initData wires pull-to-refresh, which resets page to 0, and load-more, which
 * increments it. Both call reqData, whose callback fills the header on page 0, appends records
 * through the lazily created adapter and ends both refresh states. The title-bar "说明" button opens
 * a web page.
 */
package com.bm.guake.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.my.MyIntegralBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.activity.home.WebviewActivity;
import com.bm.guake.ui.adapter.my.MyIntegralAdapter;
import com.bm.guake.util.MathUtil;
import com.bm.guake.view.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的积分
 */

public class MyIntegralActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvChaJf, tvIntegralTotal, tvIntegralBalance;
    private MyListView listviewIntegral;
    private SmartRefreshLayout pullRefreshView;
    /**
     * Records across all loaded pages; cleared only when a page-0 response brings a non-empty
     * array.
     */
    private List<MyIntegralBean.IntegralJSONArrayBean> list = new ArrayList<>();
    private MyIntegralAdapter adapter;
    /**
     * Shared by both listeners and the callbacks; 0 selects the header update and the list reset.
     */
    private int page = 0;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_my_integral);
        setTitle("我的积分");
        tv_public_titleBar_right.setVisibility(View.VISIBLE);
        tv_public_titleBar_right.setText("说明");
        tvChaJf = findViewById(R.id.tv_cha_jf);
        tvIntegralBalance = findViewById(R.id.tv_integral_balance);
        tvIntegralTotal = findViewById(R.id.tv_integral_total);
        listviewIntegral = findViewById(R.id.listview_integral);
        pullRefreshView = findViewById(R.id.pull_refresh_view);
        // Gives the title bar the initial focus, so no view further down the page starts focused.
        tv_public_titleBar_title.setFocusable(true);
        tv_public_titleBar_title.setFocusableInTouchMode(true);
        tv_public_titleBar_title.requestFocus();
        tv_public_titleBar_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_public_titleBar_right:
                Bundle mBundle = new Bundle();
                mBundle.putString("H5", AppApi.JF_XY);
                mBundle.putString("TITLE", "积分说明");
                startActivity(WebviewActivity.class, mBundle);
                break;
        }
    }

    @Override
    public void initData() {
        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                reqData();
            }
        });
        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page = page + 1;
                reqData();
            }
        });
        // Triggers onRefresh, so the first request is for page 0 and fills the header.
        pullRefreshView.autoRefresh();
    }

    private void initJF() {
        // The first call creates the adapter over list; later calls pass the same list to
        // refreshData.
        if (adapter == null) {
            adapter = new MyIntegralAdapter(this, list, R.layout.item_my_integral);
            listviewIntegral.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }
    }

    private void reqData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("rows", "10");
        addReqCommonParam(params);
        httpRequest.post(mContext, AppApi.MY_INTEGRAL, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                MyIntegralBean myIntegralBean = gson.fromJson(response.data, MyIntegralBean.class);
                // The header is only rewritten with the first page, not on load-more.
                if (page == 0) {
                    // Shows 100 minus the balance, passed through MathUtil.getRounded2To, e.g. a
                    // balance of "40" gives 60; a balance above 100 gives a negative value.
                    tvChaJf.setText("( 还差" + MathUtil.getRounded2To(100 - Float.valueOf(myIntegralBean.getIntegralBalance()))
                            + "积分可领一个幸运红包 )");
                    tvIntegralBalance.setText(myIntegralBean.getIntegralBalance());
                    tvIntegralTotal.setText(myIntegralBean.getIntegralTotal());
                }

                // An empty page leaves list unchanged and shows "到底了" only if earlier records
                // exist.
                if (myIntegralBean.getIntegralJSONArray() != null && myIntegralBean.getIntegralJSONArray().size() > 0) {
                    if (page == 0) {
                        list.clear();
                    }
                    list.addAll(myIntegralBean.getIntegralJSONArray());
                    initJF();
                } else {
                    if (list.size() > 0) {
                        showToast("到底了");
                    }
                }
                // Runs even when the page was empty, so the adapter is created on the first load
                // in any case.
                initJF();
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
            }

            @Override
            public void failed(BaseResponse response) {
                // A failed load-more rolls page back so the next attempt asks for the same page; a
                // failed refresh leaves page at 0.
                if (page > 0) {
                    page = page - 1;
                }
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
                showToast(response.errMsg);
            }
        });
    }
}
