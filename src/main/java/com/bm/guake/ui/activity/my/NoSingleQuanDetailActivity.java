/*
 * Shows a free-order coupon count passed in by the caller and a paged list of coupons fetched from
 * the server. Refresh and load-more both set the shared page counter and call reqData, which posts
 * the page and a size of 10, merges the coupons into list and rebinds the adapter. A failed
 * load-more rolls the counter back.
 */
package com.bm.guake.ui.activity.my;

import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.my.CouponListBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.adapter.my.NoSingleQuanAdapter;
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
 * 免单券详情
 */

public class NoSingleQuanDetailActivity extends BaseActivity {

    private TextView tvAmount;
    private MyListView listview;
    private SmartRefreshLayout pullRefreshView;

    private NoSingleQuanAdapter adapter;
    /**
     * Coupons across loaded pages; any successful page-0 response clears it, even one with no
     * items.
     */
    private List<CouponListBean.LuckyCouponListBean> list = new ArrayList<>();
    
    private int page = 0;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_no_single_quan_detail);
        setTitle("免单券详情");

        tvAmount = findViewById(R.id.tv_amount);
        listview = findViewById(R.id.listview);
        pullRefreshView = findViewById(R.id.pull_refresh_view);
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
        // Fires the refresh listener, so the first request goes out for page 0.
        pullRefreshView.autoRefresh();

        // Expects extras carrying "AggregateAvoidCount"; a missing key yields null, which the
        // string concatenation shows as "null".
        String count = getIntent().getExtras().getString("AggregateAvoidCount");
        tvAmount.setText("" + count);
    }

    private void reqData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("rows", "10");
        addReqCommonParam(params);
        httpRequest.post(mContext, AppApi.NO_SINGLE_LIST, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                CouponListBean bean = gson.fromJson(response.data, CouponListBean.class);
                // The clear runs before the empty check, so a refresh that returns nothing leaves
                // the list empty.
                if (page == 0) {
                    list.clear();
                }

                if (bean.getLuckyCouponList() != null && bean.getLuckyCouponList().size() > 0) {
                    list.addAll(bean.getLuckyCouponList());
                } else {
                    // An empty page with earlier rows means the end was reached; an empty first
                    // page shows no message.
                    if (list.size() > 0) {
                        showToast("到底了");
                    }
                }

                // Runs on every success, so the adapter also picks up the cleared list after an
                // empty refresh.
                initNoSingle();
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
            }

            @Override
            public void failed(BaseResponse response) {
                //不加载更多
                if (page > 0) {
                    // Undoes the increment from onLoadMore so the failed page is requested again
                    // next time.
                    page = page - 1;
                }
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
                showToast(response.errMsg);
            }
        });

    }

    /**
     * Creates and binds the adapter on the first call; later calls pass the same list to
     * refreshData.
     */
    private void initNoSingle() {
        if (adapter == null) {
            adapter = new NoSingleQuanAdapter(this, list, R.layout.item_no_single_quan);
            listview.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }

    }


}
