/*
 * Manages the user's coin account: balance, a bonus-ratio note, a grid of purchase amounts and a
 * paged list of coin records, refreshed by pull or by an event. initData wires pull-to-refresh,
 * which resets page to 0, and load-more, which increments it. Both call reqData, whose callback
 * fills the header on page 0, appends records and ends both refresh states. The buy button works
 * in two taps: the first reveals the price grid, the second opens a payment dialog for the
 * selected amount. An EventBus string message triggers a fresh reload.
 */
package com.bm.guake.ui.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.my.GuabiBean;
import com.bm.guake.dialog.GuaBiPayDialog;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.activity.home.WebviewActivity;
import com.bm.guake.ui.adapter.my.MyGuabiAdapter;
import com.bm.guake.ui.adapter.my.MyGuabiPriceAdapter;
import com.bm.guake.view.MyGridView;
import com.bm.guake.view.MyListView;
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
 * 我的呱币
 */

public class MyGuaBiActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvChongzhi, tvGuabiBalance, tvDiscountsRatio;
    private MyGridView myGridviewPrice;
    private MyListView listviewGuabiJl;
    private SmartRefreshLayout pullRefreshView;
    /**
     * Records across all loaded pages; cleared only when a page-0 response brings a non-empty
     * array.
     */
    private List<GuabiBean.GbJSONArrayBean> list = new ArrayList<>();
    /**
     * Created on first use by initGabiJl; later calls only hand it the updated list.
     */
    private MyGuabiAdapter adapter;
    /**
     * Shared by the refresh and load-more listeners and the response callbacks; 0 means the first
     * page and selects the header update.
     */
    private int page = 0;
    private String rechargeAmount;//充值金额

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_my_guabi);
        setTitle("我的呱币");
        tv_public_titleBar_right.setVisibility(View.VISIBLE);
        tv_public_titleBar_right.setText("说明");
        tvGuabiBalance = findViewById(R.id.tv_guabi_balance);
        tvChongzhi = findViewById(R.id.tv_chongzhi);
        myGridviewPrice = findViewById(R.id.my_gridview_price);
        listviewGuabiJl = findViewById(R.id.listview_guabi_jl);
        tvDiscountsRatio = findViewById(R.id.tv_discounts_ratio);
        pullRefreshView = findViewById(R.id.pull_refresh_view);
        // Gives the title bar the initial focus, so no view further down the page starts focused.
        tv_public_titleBar_title.setFocusable(true);
        tv_public_titleBar_title.setFocusableInTouchMode(true);
        tv_public_titleBar_title.requestFocus();
        tvChongzhi.setOnClickListener(this);
        tv_public_titleBar_right.setOnClickListener(this);
        // The price grid stays hidden until the first tap on the buy button.
        myGridviewPrice.setVisibility(View.GONE);
        // Registration lets eventBusMsg receive posted strings for the rest of the activity's
        // life.
        EventBus.getDefault().register(this);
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
        // Starts the first load by firing onRefresh, so page is 0 and the header is filled.
        pullRefreshView.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_public_titleBar_right:
                Bundle mBundle = new Bundle();
                mBundle.putString("H5", AppApi.GB_XY);
                mBundle.putString("TITLE", "呱币说明");
                startActivity(WebviewActivity.class, mBundle);
                break;
            case R.id.tv_chongzhi:
                // First tap shows the grid and relabels the button "去购买"; later taps check for an
                // amount and open the payment dialog.
                if (myGridviewPrice.getVisibility() == View.GONE) {
                    myGridviewPrice.setVisibility(View.VISIBLE);
                    tvChongzhi.setText("去购买");
                } else {
                    // rechargeAmount stays empty until a page-0 response has loaded the prices, so
                    // an early tap only shows a toast.
                    if (TextUtils.isEmpty(rechargeAmount)) {
                        showToast("选择购买金额");
                        return;
                    }
                    GuaBiPayDialog guaBiPayDialog = new GuaBiPayDialog(this, rechargeAmount);
                    guaBiPayDialog.showDialog();
                }
                break;
        }
    }

    private void initGuabiPrice(List<String> priceList) {
        MyGuabiPriceAdapter priceAdapter = new MyGuabiPriceAdapter(this, priceList, R.layout.item_my_guabi_price, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped item's tag holds its amount, which becomes the amount sent to the
                // payment dialog.
                rechargeAmount = v.getTag().toString();
            }
        });
        myGridviewPrice.setAdapter(priceAdapter);
        // Preselects the first price, so the second tap works without the user choosing an item.
        rechargeAmount = priceList.get(0);
    }

    /**
     * The first call creates the adapter over list; later calls pass the same list to refreshData.
     */
    private void initGabiJl() {
        if (adapter == null) {
            adapter = new MyGuabiAdapter(this, list, R.layout.item_my_guabi_jilu);
            listviewGuabiJl.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }
    }

    private void reqData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("rows", "10");
        addReqCommonParam(params);
        httpRequest.post(mContext, AppApi.SEARCH_GB, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                GuabiBean guabiPriceBean = gson.fromJson(response.data, GuabiBean.class);
                // Prices, balance and bonus ratio are only reloaded with the first page, not on
                // load-more.
                if (page == 0) {
                    initGuabiPrice(guabiPriceBean.getPowerUpJSONArray());
                    tvGuabiBalance.setText(guabiPriceBean.getSurplusgb());
                    // The note shows only for a non-empty ratio above zero, e.g. "10" gives
                    // "购买呱币送10%"; "0" or an empty value hides it.
                    if (!TextUtils.isEmpty(guabiPriceBean.getDiscountsRatio()) && Float.valueOf(guabiPriceBean.getDiscountsRatio()) > 0) {
                        tvDiscountsRatio.setText("购买呱币送" + guabiPriceBean.getDiscountsRatio() + "%");
                        tvDiscountsRatio.setVisibility(View.VISIBLE);
                    } else {
                        tvDiscountsRatio.setVisibility(View.GONE);
                    }
                }

                // An empty page leaves list unchanged and shows "到底了" only if earlier records
                // exist.
                if (guabiPriceBean.getGbJSONArray() != null && guabiPriceBean.getGbJSONArray().size() > 0) {
                    if (page == 0) {
                        list.clear();
                    }
                    list.addAll(guabiPriceBean.getGbJSONArray());
                    initGabiJl();
                } else {
                    if (list.size() > 0) {
                        showToast("到底了");
                    }
                }
                // Runs even when the page was empty, so the adapter is created on the first load
                // in any case.
                initGabiJl();
                // Both are ended because the same callback serves a pull refresh and a load-more.
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
            }

            @Override
            public void failed(BaseResponse response) {
                // A failed load-more rolls page back so the next attempt asks for the same page,
                // e.g. page 2 fails, page becomes 1 and the next onLoadMore requests 2 again.
                if (page > 0) {
                    page = page - 1;
                }
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
                showToast(response.errMsg);
            }
        });
    }

    /**
     * Runs on the main thread for any posted String, but only "REFER_GUABI_LIST" acts, by starting
     * a refresh from page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMsg(String msg) {
        if ("REFER_GUABI_LIST".equals(msg)) {
            pullRefreshView.autoRefresh();
        }
    }
}
