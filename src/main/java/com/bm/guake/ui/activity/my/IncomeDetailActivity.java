/*
 * Shows wallet income records for a start and end date, both set to today on open and changed
 * through date dialogs. Pull-to-refresh resets page to 0 and load-more increments it; both call
 * reqData, which posts page, a fixed 10 rows and the two dates. A success on page 0 replaces the
 * list, and later pages append to it. An empty result shows a toast when rows already exist, or
 * the empty view when there are none. A failed load-more steps page back so the same page is
 * requested again.
 */
package com.bm.guake.ui.activity.my;

import android.view.View;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.my.WalletIncomeBean;
import com.bm.guake.dialog.DateChooseDialog;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.adapter.my.IncomeDetailAdapter;
import com.bm.guake.util.DateUtil;
import com.bm.guake.view.EmptyLayout;
import com.bm.guake.view.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomeDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvStartDate;
    private TextView tvEndDate;
    private MyListView listview;
    private SmartRefreshLayout pullRefreshView;
    private EmptyLayout noDataLy;

    private IncomeDetailAdapter adapter;
    /**
     * The records shown, kept in this activity; the adapter is handed this same list.
     */
    private List<WalletIncomeBean.PaymentRecordJSONArrayBean> list = new ArrayList<>();
    /**
     * Zero-based page index sent with each request; it is changed by the refresh and load-more
     * listeners before reqData runs.
     */
    private int page = 0;
    private DateChooseDialog dateChooseDialog;
    private String startDate;
    private String endDate;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_income_detail);
        setTitle("收益明细");

        tvStartDate = findViewById(R.id.tv_start_date);
        tvEndDate = findViewById(R.id.tv_end_date);
        listview = findViewById(R.id.listview);
        pullRefreshView = findViewById(R.id.pull_refresh_view);
        noDataLy = findViewById(R.id.no_data_ly);

        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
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

        // Both bounds start as today's date in the short format, so the first load covers a single
        // day.
        startDate = DateUtil.getNow(DateUtil.FORMAT_SHORT);
        tvStartDate.setText(startDate);
        endDate = DateUtil.getNow(DateUtil.FORMAT_SHORT);
        tvEndDate.setText(endDate);
        // Fires the refresh listener, which loads page 0 with the default dates.
        pullRefreshView.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start_date:
                dateChooseDialog = new DateChooseDialog(IncomeDetailActivity.this, new DateChooseDialog.DateChooseDialogClick() {
                    @Override
                    public void onClick(String date) {
                        tvStartDate.setText(date);
                        // A new start date is only stored here; it takes effect on the next
                        // refresh, such as the one that choosing an end date triggers.
                        startDate = date;
                    }
                });
                dateChooseDialog.showDialog();
                break;
            case R.id.tv_end_date:
                dateChooseDialog = new DateChooseDialog(IncomeDetailActivity.this, new DateChooseDialog.DateChooseDialogClick() {
                    @Override
                    public void onClick(String date) {
                        tvEndDate.setText(date);
                        endDate = date;
                        // Choosing an end date reloads from page 0 with both current dates.
                        pullRefreshView.autoRefresh();
                    }
                });
                dateChooseDialog.showDialog();
                break;
        }
    }

    /**
     * The first call binds a new adapter to list, and later calls pass list to refreshData, so one
     * adapter serves all pages.
     */
    private void initInCome() {
        if (adapter == null) {
            adapter = new IncomeDetailAdapter(this, list, R.layout.item_income_detail);
            listview.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }
    }

    private void reqData() {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("rows", "10");
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.WALLET_HISTORY_JIAOYI, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                WalletIncomeBean walletIncomeBean = gson.fromJson(response.data, WalletIncomeBean.class);
                // The empty view is hidden first and shown again below only when the result and
                // the list are both empty.
                noDataLy.setVisibility(View.GONE);
                // The list is cleared only once page 0 data arrives, so the old rows stay on
                // screen while a refresh is in flight.
                if (page == 0) {
                    list.clear();
                }
                if (walletIncomeBean.getPaymentRecordJSONArray() != null && walletIncomeBean.getPaymentRecordJSONArray().size() > 0) {
                    list.addAll(walletIncomeBean.getPaymentRecordJSONArray());
                    initInCome();
                } else {
                    // An empty page with rows already loaded means the end was reached: the rows
                    // are kept and a toast is shown.
                    if (list.size() > 0) {
                        showToast("到底了");
                    } else {
                        noDataLy.setVisibility(View.VISIBLE);
                    }
                }
                initInCome();
                // Both are finished because the same callback serves pull-to-refresh and
                // load-more, and either may be running.
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
            }

            @Override
            public void failed(BaseResponse response) {
                // Example: load-more moved page from 1 to 2 and failed, so page returns to 1 and
                // the next load-more asks for 2 again. A page-0 failure leaves page at 0.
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
