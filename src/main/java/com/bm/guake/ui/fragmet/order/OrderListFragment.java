/*
 * Shows the orders of one status as a paged list with pull-to-refresh and load-more, and opens a
 * details screen for the tapped order. The host sets the status through setOrderState before
 * initData runs, because initData picks the click target from it. Every load path ends in reqData:
 * the refresh gesture, load-more, refOrder and a matching EventBus message. reqData posts the page
 * and status to the order-list endpoint, and its callback merges the results into the shared list
 * and pushes that list into the adapter through initOrder. The page field is shared state: a
 * refresh resets it to 0, load-more increments it and a failure rolls it back.
 */
package com.bm.guake.ui.fragmet.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.order.OrderListBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.order.OrderCompleteDetailsActivity;
import com.bm.guake.ui.activity.order.OrderEvaluateDetailsActivity;
import com.bm.guake.ui.activity.order.OrderRefundDetailsActivity;
import com.bm.guake.ui.activity.order.OrderUnusedDetailsActivity;
import com.bm.guake.ui.adapter.order.OrderListAdapter;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 * 订单 列表
 * </pre>
 */
public class OrderListFragment extends BaseFragment {

    private ListView my_listview_order;
    private SmartRefreshLayout pull_refresh_view;
    private EmptyLayout no_data_ly;

    /**
     * Order status sent as the request's status parameter and passed to the adapter as text; it
     * stays 2 unless setOrderState changes it, and only 2, 8, 9 and 10 get a click handler in
     * initData.
     */
    private int orderState = 2;
    // 数据部分
    private OrderListAdapter adapter;
    /**
     * Backing list handed to the adapter; a refresh clears it and each load-more page appends to
     * it.
     */
    private List<OrderListBean.OrderJSONArrayBean> list = new ArrayList<>();
    /**
     * Zero-based page index sent to the server; a refresh sets it to 0 and load-more adds one
     * before the request.
     */
    private int page = 0;

    @Override
    public void setLayout() {
        setLayoutView(R.layout.fg_unused_order);
    }

    @Override
    public void initView() {
        // 初始化控件
        my_listview_order = getView().findViewById(R.id.my_listview_order);
        pull_refresh_view = getView().findViewById(R.id.pull_refresh_view);
        no_data_ly = getView().findViewById(R.id.no_data_ly);
        // 初始化EventBus 广播
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // The status chooses which details activity a tapped row opens, and each handler passes
        // that row's orderId in a Bundle; with any other status, tapping a row does nothing.
        if (orderState == 2) {
            my_listview_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", ((OrderListBean.OrderJSONArrayBean) parent.getItemAtPosition(position)).getOrderId());
                    startActivity(OrderUnusedDetailsActivity.class, bundle);
                }
            });
        } else if (orderState == 8) {  // 待评价
            my_listview_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", ((OrderListBean.OrderJSONArrayBean) parent.getItemAtPosition(position)).getOrderId());
                    startActivity(OrderEvaluateDetailsActivity.class, bundle);
                }
            });
        } else if (orderState == 9) { // 已完成
            my_listview_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", ((OrderListBean.OrderJSONArrayBean) parent.getItemAtPosition(position)).getOrderId());
                    startActivity(OrderCompleteDetailsActivity.class, bundle);
                }
            });
        } else if (orderState == 10) {
            my_listview_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", ((OrderListBean.OrderJSONArrayBean) parent.getItemAtPosition(position)).getOrderId());
                    startActivity(OrderRefundDetailsActivity.class, bundle);
                }
            });
        }

        pull_refresh_view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 0;
                reqData();
            }
        });

        pull_refresh_view.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request so reqData fetches the next page; failed() undoes
                // this if the request fails.
                page++;
                reqData();
            }
        });

        // Fires the refresh listener above, so the first load also goes through the page reset.
        pull_refresh_view.autoRefresh();
    }

    /**
     * Reloads from the first page without going through the refresh gesture.
     */
    public void refOrder() {
        page = 0;
        reqData();
    }

    /**
     * Creates the adapter once, bound to the shared list and the status as a string; later calls
     * only pass the list to refreshData.
     */
    private void initOrder() {
        if (adapter == null) {
            adapter = new OrderListAdapter(getActivity(), list, orderState + "", R.layout.item_order_unused);
            my_listview_order.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }
    }

    private void reqData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // Fixed page size of 10 rows.
        params.put("rows", "10");
        params.put("status", orderState + "");
        addReqCommonParam(params);

        httpRequest.post(mContext, AppApi.ORDER_LIST, params, new ResultCallback() {
            @Override
            public void success(BaseResponse baseResponse) {
                // 完成数据解析操作
                OrderListBean bean = gson.fromJson(baseResponse.data, OrderListBean.class);
                // 隐藏无数据显示
                no_data_ly.setVisibility(View.GONE);
                // 如果page == 0 则清除原来的数据 不然原来的数据会重叠
                if (page == 0) {
                    list.clear();
                }
                // An empty or missing array means either the end of paging, where rows are already
                // shown and only a toast appears, or no orders at all, where the empty layout is
                // shown. For example, page 0 with no rows shows the empty layout, while page 3
                // with no rows after 30 loaded rows shows the toast.
                if (bean.getOrderJSONArray() == null || bean.getOrderJSONArray().size() <= 0) {
                    if (list.size() > 0) {
                        showToast("到底了");
                    } else {
                        no_data_ly.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 添加的数据
                    list.addAll(bean.getOrderJSONArray());
                    initOrder();
                }

                // Runs on every success, so a page-0 response with no rows still pushes the
                // cleared list to the adapter.
                initOrder();

                // Both are finished because the same callback serves refresh and load-more.
                pull_refresh_view.finishRefresh();
                pull_refresh_view.finishLoadMore();
            }

            @Override
            public void failed(BaseResponse baseResponse) {
                // Rolling back keeps the next load-more on the page that failed: a failed request
                // for page 3 leaves page at 2, so the retry asks for 3 again.
                if (page > 0)
                    page--;
                pull_refresh_view.finishRefresh();
                pull_refresh_view.finishLoadMore();
                showToast(baseResponse.errMsg);
            }
        });
    }

    /**
     * Must be called before initData, which reads the status once to choose the click handler;
     * reqData reads it again on every request.
     */
    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    /**
     * Delivered on the main thread; the "REFER_ORDER_LIST" message reloads the list through
     * autoRefresh, and other strings are ignored. The subscriber is registered in initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMsg(String string) {
        if ("REFER_ORDER_LIST".equals(string)) {
            pull_refresh_view.autoRefresh();
        }
    }
}
