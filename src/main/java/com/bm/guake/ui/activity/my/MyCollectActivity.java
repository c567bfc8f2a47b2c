/*
 * Lists the shops the user has collected, one page of 10 at a time, using the longitude and
 * latitude stored in HomeFragment.citySelectBean, which must be set before this screen loads.
 * Pull-to-refresh reloads from page 0, and load-more appends the next page, stepping page back if
 * the request fails. Tapping a row opens StoreDetailActivity_two with its shopId and the same
 * coordinates. A long press asks for confirmation, then posts the shopId to the collect endpoint,
 * and on success reloads the list from page 0.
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
import com.bm.guake.dialog.CommonDialog;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.activity.home.StoreDetailActivity_two;
import com.bm.guake.ui.adapter.home.HomeStoreAdapter;
import com.bm.guake.ui.fragmet.home.HomeFragment;
import com.bm.guake.util.ToastUtil;
import com.bm.guake.view.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener{
    private ListView listviewStore;
    private SmartRefreshLayout pullRefreshView;
    private EmptyLayout noDataLy;

    private HomeStoreAdapter adapter;
    /**
     * The shops shown, shared by the adapter and both row listeners; the listeners index into it
     * by position when a row is tapped.
     */
    private List<ShopJSONArrayBean> list = new ArrayList<>();
    /**
     * Zero-based page index, reset by refresh and incremented by load-more before each reqData
     * call.
     */
    private int page = 0;
    private CommonDialog commonDialog;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_my_collect);
        setTitle("我的收藏");

        listviewStore = findViewById(R.id.listview_store);
        pullRefreshView = findViewById(R.id.pull_refresh_view);
        noDataLy = findViewById(R.id.no_data_ly);
    }

    @Override
    public void initData() {
        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 0;
                reqData();
            }
        });
        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                reqData();
            }
        });
        // Fires the refresh listener, so the first page loads as soon as the screen opens.
        pullRefreshView.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }

    /**
     * The first call binds an adapter to list, and later calls refresh it. Both row listeners are
     * set again on every call and read list at the moment of the click.
     */
    private void initStore() {
        if (adapter == null) {
            adapter = new HomeStoreAdapter(this, list, R.layout.item_home_store);
            listviewStore.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }
        listviewStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The coordinates are read from the static citySelectBean when the row is tapped,
                // not when the list was loaded.
                bundle.putString("shopId", list.get(position).getShopId());
                bundle.putString("latitudeApp", HomeFragment.citySelectBean.getLatitude());
                bundle.putString("longitudeApp", HomeFragment.citySelectBean.getLongitude());
                startActivity(StoreDetailActivity_two.class, bundle);
            }
        });
        listviewStore.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                commonDialog = new CommonDialog(mContext, "确定取消收藏该店铺？", "取消", "确定", new CommonDialog.DialogTwoClick() {
                    @Override
                    public void leftBtn() {
                        commonDialog.closeDialog();
                    }

                    @Override
                    public void rightBtn() {
                        commonDialog.closeDialog();
                        // The row's shopId is read when the user confirms, using the position from
                        // the long press.
                        reqAddCollect(list.get(position).getShopId());
                    }
                });
                commonDialog.showDialog();
                // Returning true consumes the long press, so the tap listener does not also open
                // the shop.
                return true;
            }
        });
    }

    private void reqData() {
        Map<String, String> map = new HashMap<>();
        // The coordinates come from HomeFragment's static selection and are sent with each page
        // request.
        map.put("longitudeApp", HomeFragment.citySelectBean.getLongitude());
        map.put("latitudeApp", HomeFragment.citySelectBean.getLatitude());
        map.put("page", String.valueOf(page));
        map.put("rows", "10");
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.COLLECT_LIST, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                HomeDataBean homeDataBean = gson.fromJson(response.data, HomeDataBean.class);
                noDataLy.setVisibility(View.GONE);
                // Page 0 replaces the list only when its data arrives, so the old rows stay
                // visible during a refresh.
                if (page == 0) {
                    list.clear();
                }
                if (homeDataBean.getShopJSONArray() != null && homeDataBean.getShopJSONArray().size() > 0) {
                    list.addAll(homeDataBean.getShopJSONArray());
                    initStore();
                } else {
                    // Example: page 2 comes back empty after 20 rows were loaded, so a toast is
                    // shown and the rows are kept; an empty page 0 shows the empty view.
                    if (list.size() > 0) {
                        showToast("到底了");
                    } else {
                        noDataLy.setVisibility(View.VISIBLE);
                    }
                }
                initStore();
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
            }

            @Override
            public void failed(BaseResponse response) {
                // The page counter is stepped back so that retrying load-more asks for the same
                // page; at page 0 there is nothing to undo.
                if (page > 0) {
                    page--;
                }
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
                showToast(response.errMsg);
            }
        });
    }

    /**
     * Posts the shopId to the collect endpoint; the success toast reports the shop as removed from
     * the collection.
     */
    private void reqAddCollect(String shopId) {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        addReqCommonParam(map);
        httpRequest.post(MyCollectActivity.this, AppApi.ADD_COLLECT, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                ToastUtil.showShort(mContext,"取消收藏成功");
                closeLoad();
                // A refresh re-runs the refresh listener, which resets page to 0, so the removed
                // shop drops out of the reloaded list.
                pullRefreshView.autoRefresh();
            }

            @Override
            public void failed(BaseResponse response) {
                // On failure the list is left as it is; only the loader is closed and the server
                // message is shown.
                closeLoad();
                ToastUtil.showShort(mContext,response.errMsg);
            }
        });
    }

}
