/*
 * Wallet screen showing the withdrawable balance, total earnings, an earnings curve and a paged
 * list of transactions. initData starts two separate requests: reqChartData fills the balance
 * fields, the withdraw button state and the chart, while reqJiaoyiData appends transaction pages
 * driven by load-more. Pull-to-refresh is disabled. redBalance is shared between the chart
 * response and the withdraw click, which passes it on to WithdrawActivity. A "REFER_WITHDRAW"
 * string posted on the EventBus runs reqChartData again, so the balance and button reflect a
 * submitted withdrawal.
 */
package com.bm.guake.ui.activity.my;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.my.WalletChartBean;
import com.bm.guake.bean.my.WalletIncomeBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.adapter.my.MyWalletJiaoYiAdapter;
import com.bm.guake.util.MathUtil;
import com.bm.guake.view.CustomCurveChart;
import com.bm.guake.view.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener{

    private ImageView ivBack;
    private TextView tvWalletTotal, tvWalletBalance, tvMoreMingxi;
    private Button btnTixian;
    private MyListView listviewJiaoyi;
    private MyWalletJiaoYiAdapter adapter;
    /**
     * Transaction rows across all loaded pages; a successful page-0 response with items clears it
     * first.
     */
    private List<WalletIncomeBean.PaymentRecordJSONArrayBean> list = new ArrayList<>();
    private LinearLayout llCustomChart;
    private String redBalance;//可提现金额
    /**
     * Zero-based transaction page; only load-more changes it, since refresh is disabled.
     */
    private int page = 0;
    private SmartRefreshLayout pullRefreshView;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_my_wallet);
        // The layout has its own back button (ivBack), so the shared title bar is hidden.
        setTitleBarVisibility(View.GONE);

        tvMoreMingxi = findViewById(R.id.tv_more_mingxi);
        tvWalletBalance = findViewById(R.id.tv_wallet_balance);
        tvWalletTotal = findViewById(R.id.tv_wallet_total);
        btnTixian = findViewById(R.id.btn_tixian);
        listviewJiaoyi = findViewById(R.id.listview_jiaoyi);
        ivBack = findViewById(R.id.iv_back);
        llCustomChart = findViewById(R.id.ll_custom_chart);
        pullRefreshView = findViewById(R.id.pull_refresh_view);
        pullRefreshView.setEnableRefresh(false);

        tvMoreMingxi.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnTixian.setOnClickListener(this);
        // setStatusBarColor exists only from API 21; the translucent flag is cleared and the
        // bar-background flag added so the color shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.state));
        }

        // Moves initial focus onto the hidden title view rather than leaving it to another
        // focusable view in the layout.
        tv_public_titleBar_title.setFocusable(true);
        tv_public_titleBar_title.setFocusableInTouchMode(true);
        tv_public_titleBar_title.requestFocus();
    }

    @Override
    public void initData() {
        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page = page + 1;
                reqJiaoyiData();
            }
        });

        // Registers this activity so eventBusMsg receives posted strings, until onDestroy.
        EventBus.getDefault().register(this);

        // The two requests run independently; neither reads the other's result.
        reqChartData();
        reqJiaoyiData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers on the UI thread, so reqChartData can touch views. Every posted
     * String reaches this method, but only one value is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMsg(String msg) {
        if ("REFER_WITHDRAW".equals(msg)) {
            reqChartData();//刷新可提现金额
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回键
                finish();
                break;
            case R.id.tv_more_mingxi://更多明细
                startActivity(IncomeDetailActivity.class);
                break;
            case R.id.btn_tixian://提现
                // redBalance stays null until reqChartData has succeeded at least once, and the
                // withdrawal needs it as its upper limit.
                if (redBalance == null) {
                    showToast("获取钱包信息失败，请稍后再试");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("redBalance", redBalance);
                startActivity(WithdrawActivity.class, bundle);
                break;
        }
    }

    /**
     * Rebuilds the chart from the earnings list each time: the labels are the dates, the values
     * are amounts rounded by MathUtil.getRounded2To, and the y axis runs from 0 to the largest raw
     * amount cut down to an int.
     */
    private void initCurveChart(WalletChartBean bean) {
        float[] chartData;
        String[] chartLabel;//横坐标时间
        String[] chartTopLabel;// 纵坐标
        String[] chartBottomLabel;//横坐标
        float YValue;
        String strY;

        chartLabel = new String[bean.getRevenueCollectionJSONArray().size()];
        chartData = new float[bean.getRevenueCollectionJSONArray().size()];

        // Example: amounts 0.5, 3.8 and 2.2 give maxData 3.8 and a top label of "3"; amounts that
        // are all below 1, such as 0.3, give "1".
        float maxData = 0;
        for (int i = 0; i < bean.getRevenueCollectionJSONArray().size(); i++) {
            chartLabel[i] = bean.getRevenueCollectionJSONArray().get(i).getEarningsDate();
            YValue = Float.valueOf(bean.getRevenueCollectionJSONArray().get(i).getEarningsAmount());
            chartData[i] = Float.valueOf(MathUtil.getRounded2To(YValue));
            if (YValue > maxData) {
                maxData = YValue;
            }
        }

        // A floor of 1 keeps the top label above 0 when every amount is under 1 or the list is
        // empty.
        if (maxData < 1) {
            maxData = 1;
        }

        strY = String.valueOf((int) maxData);
        chartTopLabel = new String[]{"0", strY};
        chartBottomLabel = chartLabel;

        List<float[]> listyanzhi = new ArrayList<>();
        listyanzhi.add(chartData);
        List<Integer> listColor = new ArrayList<>();
        // One color per data series; there is a single series here.
        listColor.add(R.color.white);
        CustomCurveChart customCurveChart = new CustomCurveChart(this, chartBottomLabel, chartTopLabel, listyanzhi, listColor, true);

        // Removing the old chart first stops repeated refreshes, such as after a withdrawal event,
        // from stacking charts.
        llCustomChart.removeAllViews();
        llCustomChart.addView(customCurveChart);
    }

    /**
     * Creates and binds the adapter on the first call; later calls hand the same list back through
     * refreshData.
     */
    private void initJiaoJilu() {
        if (adapter == null) {
            adapter = new MyWalletJiaoYiAdapter(this, list, R.layout.item_my_wallet_jiaoyi);
            listviewJiaoyi.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }

    }

    //请求收益图表数据
    private void reqChartData() {
        // The loading indicator is closed in both callbacks.
        showLoad();
        Map<String,String> params = new HashMap<>();
        addReqCommonParam(params);
        httpRequest.post(mContext, AppApi.WALLET_PROFITCHART, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                WalletChartBean bean = gson.fromJson(response.data, WalletChartBean.class);
                tvWalletBalance.setText(bean.getRedBalance());
                tvWalletTotal.setText(bean.getAccumulatedEarnings());
                redBalance = bean.getRedBalance();

                // An isWithdrawal of "1" disables, greys and relabels the button; any other value
                // re-enables it with the normal background.
                if (bean.getIsWithdrawal().equals("1")) {
                    btnTixian.setEnabled(false);
                    btnTixian.setBackground(getResources().getDrawable(R.drawable.btn_grey_bg));
                    btnTixian.setText("提现申请中");
                } else {
                    btnTixian.setEnabled(true);
                    btnTixian.setBackground(getResources().getDrawable(R.drawable.login_btn_bg));
                }

                initCurveChart(bean);
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.errMsg);
                closeLoad();
            }
        });
    }

    //请求交易数据
    private void reqJiaoyiData() {
        Map<String, String> params = new HashMap<>();
        // Fixed page size of 10 rows.
        params.put("page", String.valueOf(page));
        params.put("rows", "10");
        addReqCommonParam(params);
        httpRequest.post(mContext, AppApi.WALLET_JIAOYI, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                WalletIncomeBean bean = gson.fromJson(response.data, WalletIncomeBean.class);

                if (bean.getPaymentRecordJSONArray() != null && bean.getPaymentRecordJSONArray().size() > 0) {

                    // Page 0 replaces earlier rows; later pages append to them.
                    if (page == 0) {
                        list.clear();
                    }
                    list.addAll(bean.getPaymentRecordJSONArray());
                    initJiaoJilu();

                } else { //没有数据，是否有之前的数据

                    // An empty page after data was shown means the end was reached; with no data
                    // at all, nothing is shown.
                    if (list.size() > 0) {
                        showToast("到底了");
                    }
                }

                initJiaoJilu();
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
            }

            @Override
            public void failed(BaseResponse response) {
                //不加载更多
                if (page > 0) {
                    // Rolls back the load-more increment so the next attempt requests the same
                    // page.
                    page = page - 1;
                }
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
                showToast(response.errMsg);
            }
        });
    }


}
