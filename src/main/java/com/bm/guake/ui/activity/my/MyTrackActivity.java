/*
 * Shows the user's visited-shop history as a paged list with pull-to-refresh and load-more. Both
 * gestures share the page counter and lead into reqData, which posts the current location, the
 * page and a page size of 10, then merges the result into list. initStore creates the adapter on
 * the first data and refreshes it afterwards, and a tap opens the shop's detail page with the same
 * location. On failure the page counter is rolled back so the next load-more asks for the same
 * page again.
 */
package com.bm.guake.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.home.HomeDataBean;
import com.bm.guake.bean.home.ShopJSONArrayBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.activity.home.StoreDetailActivity_two;
import com.bm.guake.ui.adapter.home.HomeStoreAdapter;
import com.bm.guake.ui.fragmet.home.HomeFragment;
import com.bm.guake.view.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的足迹
 */

public class MyTrackActivity extends BaseActivity implements View.OnClickListener {

    private EmptyLayout noDataLy;
    private ListView listviewStore;
    private SmartRefreshLayout pullRefreshView;
    private HomeStoreAdapter adapter;

    /**
     * Backing data for the adapter, built up across pages; it is cleared only when page 0 returns
     * items.
     */
    private List<ShopJSONArrayBean> list = new ArrayList<>();

    /**
     * Zero-based page index sent to the server; refresh resets it and load-more increments it.
     */
    private int page = 0;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_my_collect);
        setTitle("历史足迹");

        listviewStore = findViewById(R.id.listview_store);
        pullRefreshView = findViewById(R.id.pull_refresh_view);
        noDataLy = findViewById(R.id.no_data_ly);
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
        // autoRefresh fires the refresh listener, so the first request goes out with page 0.
        pullRefreshView.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * The adapter holds this same list instance, and refreshData is handed it again after each
     * change.
     */
    private void initStore() {
        if (adapter == null) {
            adapter = new HomeStoreAdapter(this, list, R.layout.item_home_store);
            listviewStore.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }

        // The listener is reattached on each call; list.get(position) reads the current data, so a
        // tap on row 3 opens the shop at index 3.
        listviewStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("shopId", list.get(position).getShopId());
                bundle.putString("latitudeApp", HomeFragment.citySelectBean.getLatitude());
                bundle.putString("longitudeApp", HomeFragment.citySelectBean.getLongitude());
                startActivity(StoreDetailActivity_two.class, bundle);
            }
        });
    }

    private void reqData() {
        Map<String, String> params = new HashMap<>();
        // The location comes from a static field on HomeFragment, which must be set before this
        // screen loads.
        params.put("longitudeApp", HomeFragment.citySelectBean.getLongitude());
        params.put("latitudeApp", HomeFragment.citySelectBean.getLatitude());
        params.put("page", String.valueOf(page));
        params.put("rows", "10");
        addReqCommonParam(params);

        httpRequest.post(mContext, AppApi.SHOP_FOOT_PRINT, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                HomeDataBean bean = gson.fromJson(response.data, HomeDataBean.class);
                // noDataLy is hidden first and shown again only when both this response and the
                // built-up list are empty.
                noDataLy.setVisibility(View.GONE);
                if (bean.getShopJSONArray() != null && bean.getShopJSONArray().size() > 0) {
                    // A refresh replaces the old rows and later pages append; for example, pages
                    // 0, 1 and 2 with 10 items each leave 30 rows.
                    if (page == 0) {
                        list.clear();
                    }

                    list.addAll(bean.getShopJSONArray());
                    initStore();

                } else { //没有数据，是否有之前的数据
                    // An empty page after earlier pages means the end was reached; an empty first
                    // page means there is no history.
                    if (list.size() > 0) {
                        showToast("到底了");
                    } else {
                        //无数据布局显示
                        noDataLy.setVisibility(View.VISIBLE);
                    }
                }
                initStore();
                // Both finish calls run whichever gesture started the request, ending the active
                // animation.
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
            }

            @Override
            public void failed(BaseResponse response) {
                //不加载更多
                if (page > 0) {
                    // Undoes the increment from onLoadMore, so a failed page 3 sets page back to 2
                    // and the next load-more asks for 3 again.
                    page = page - 1;
                }
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
                showToast(response.errMsg);
            }
        });
    }

}
