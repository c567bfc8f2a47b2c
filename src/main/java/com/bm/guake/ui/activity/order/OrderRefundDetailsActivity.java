/*
 * Shows an order whose refund is in progress or finished. initData reads the orderId extra and
 * sends one detail request, whose callback fills the views and stores shopId. The order status
 * picks the refund label. The stored shopId gates the only click target, the store row, which
 * opens the store page with the coordinates held in HomeFragment.citySelectBean.
 */
package com.bm.guake.ui.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.order.OrderDetailBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.activity.home.StoreDetailActivity_two;
import com.bm.guake.ui.fragmet.home.HomeFragment;
import com.bm.guake.util.glide.GlideUtil;

import java.util.HashMap;
import java.util.Map;

//订单详情 退款中 退款完成
public class OrderRefundDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvOrderId;
    private ImageView ivStoreImg;
    private TextView tvOrderName;
    private TextView tvStoreName;
    private TextView tvOrderPrice;
    private TextView tvRefundState;
    private LinearLayout llStoreGroup;
    private String orderId;
    /**
     * Empty until the detail callback sets it, which keeps the store row inert while loading.
     */
    private String shopId;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_order_refund_details);
        setTitle("订单详情");
        tvOrderId = findViewById(R.id.tv_order_id);
        ivStoreImg = findViewById(R.id.iv_store_img);
        tvOrderName = findViewById(R.id.tv_order_name);
        tvStoreName = findViewById(R.id.tv_store_name);
        tvOrderPrice = findViewById(R.id.tv_order_price);
        tvRefundState = findViewById(R.id.tv_refund_state);
        llStoreGroup = findViewById(R.id.ll_store_group);
        llStoreGroup.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Expects "orderId" in the extras, as put there by RefundDetailsActivity after a refund is
        // submitted.
        orderId = getIntent().getExtras().getString("orderId");
        reqData();
    }

    @Override
    public void onClick(View v) {
        // Taps on the store row before the detail response arrives are ignored, because there is
        // no shop to open yet.
        if (TextUtils.isEmpty(shopId)) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_store_group:
                Bundle bundle = new Bundle();
                bundle.putString("shopId", shopId);
                bundle.putString("latitudeApp", HomeFragment.citySelectBean.getLatitude());
                bundle.putString("longitudeApp", HomeFragment.citySelectBean.getLongitude());
                startActivity(StoreDetailActivity_two.class, bundle);
                break;
        }
    }

    private void reqData() {
        showLoad();
        Map<String, String> params = new HashMap<>();
        addReqCommonParam(params);
        params.put("orderId", orderId);
        httpRequest.post(mContext, AppApi.ORDER_DETAIL, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                OrderDetailBean orderDetailBean = gson.fromJson(response.data, OrderDetailBean.class);
                tvOrderId.setText(orderDetailBean.getOrderId());
                GlideUtil.loadImg(orderDetailBean.getGoodsImg(), ivStoreImg);
                tvOrderName.setText(orderDetailBean.getGoodsName() + "X" + orderDetailBean.getGoodsNum());
                tvStoreName.setText(orderDetailBean.getShopName());
                tvOrderPrice.setText("￥" + orderDetailBean.getShopPrice());
                // Status "10" shows "退款中" (refund in progress) and "11" shows "完成退款" (refund
                // complete); any other status leaves the label as the layout defines it.
                if (orderDetailBean.getStatus().equals("10")) {
                    tvRefundState.setText("退款中");
                } else if (orderDetailBean.getStatus().equals("11")) {
                    tvRefundState.setText("完成退款");
                }
                // Set only after all views are filled, so the store row becomes clickable only
                // once the screen is populated.
                shopId = orderDetailBean.getShopId();
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                // On failure shopId stays empty, so the store row stays unresponsive.
                showToast(response.errMsg);
                closeLoad();
            }
        });
    }
}
