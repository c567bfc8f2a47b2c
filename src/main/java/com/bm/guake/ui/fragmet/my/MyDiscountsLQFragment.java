/*
 * Lists the user's coupons of type 2 from the COUPON_LIST endpoint, with pull-to-refresh and
 * load-more, and gathers the pages into one list behind a single adapter. initData connects
 * refresh to a page reset and load-more to a page increment, then calls autoRefresh to send the
 * first request. Each callback, success or failure, finishes both refresh animations so the layout
 * is ready for the next gesture. The empty view is shown only when nothing has been loaded.
 */
package com.bm.guake.ui.fragmet.my;

import android.view.View;
import android.widget.ListView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.my.CouponListBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.adapter.my.MyDiscountsLQAdapter;
import com.bm.guake.ui.fragmet.BaseFragment;
import com.bm.guake.view.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDiscountsLQFragment extends BaseFragment {

    private ListView listview;
    private SmartRefreshLayout pullRefreshView;
    private EmptyLayout noDataLy;
    private MyDiscountsLQAdapter adapter;
    private List<CouponListBean.LuckyCouponListBean> list = new ArrayList<>();
    /**
     * Zero-based page index shared by both gestures; refresh resets it to 0 and load-more
     * increments it before the request.
     */
    private int page = 0;

    @Override
    public void setLayout() {
        setLayoutView(R.layout.fg_my_discounts);
    }

    @Override
    public void initView() {
        listview = getView().findViewById(R.id.listview);
        pullRefreshView = getView().findViewById(R.id.pull_refresh_view);
        noDataLy = getView().findViewById(R.id.no_data_ly);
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
                page = page + 1;
                reqData();
            }
        });
        // Triggers onRefresh programmatically, which requests page 0 and shows the refresh
        // animation.
        pullRefreshView.autoRefresh();
    }

    /**
     * Creates and attaches the adapter only once; later calls pass it the same accumulated list to
     * redraw.
     */
    private void initLQ() {
        if (adapter == null) {
            adapter = new MyDiscountsLQAdapter(getActivity(), list, R.layout.item_my_discounts_lq);
            listview.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }
    }

    private void reqData() {
        Map<String, String> map = new HashMap<>();
        // Type 2 is the only parameter that differs from the sibling coupon lists on this
        // endpoint; each page holds 10 rows.
        map.put("type", "2");
        map.put("page", String.valueOf(page));
        map.put("rows", "10");
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.COUPON_LIST, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                CouponListBean couponListBean = gson.fromJson(response.data, CouponListBean.class);
                // Hidden first so a successful non-empty load clears any empty view shown earlier.
                noDataLy.setVisibility(View.GONE);
                // Page 0 means a refresh, so old rows are dropped before the new page is added.
                if (page == 0) {
                    list.clear();
                }
                if (couponListBean.getLuckyCouponList() != null && couponListBean.getLuckyCouponList().size() > 0) {
                    list.addAll(couponListBean.getLuckyCouponList());
                    initLQ();
                } else {
                    // If rows are already loaded, an empty page just shows a toast; if no rows are
                    // loaded, the empty view is displayed.
                    if (list.size() > 0) {
                        showToast("到底了");
                    } else {
                        noDataLy.setVisibility(View.VISIBLE);
                    }
                }
                initLQ();
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
            }

            @Override
            public void failed(BaseResponse response) {
                // Undoes the increment made by load-more so the same page is retried: if page 4
                // fails, page becomes 3 and the next load-more asks for 4 again.
                if (page > 0) {
                    page--;
                }
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
                showToast(response.errMsg);
            }
        });
    }
}
