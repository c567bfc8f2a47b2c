/*
 * Shows an order that has not been used yet. It fetches the order detail for the orderId extra,
 * fills the views, and lists the order's codes in a MyListView through
 * OrderUnusedDetaliCodeAdapter. The whole parsed OrderDetailBean is kept as a field. That field
 * gates clicks, and it is passed as a Serializable to RefundDetailsActivity when the refund button
 * is tapped. The store row opens the store page with coordinates from HomeFragment.citySelectBean.
 */
package com.bm.guake.ui.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.bm.guake.ui.adapter.order.OrderUnusedDetaliCodeAdapter;
import com.bm.guake.ui.fragmet.home.HomeFragment;
import com.bm.guake.util.DateUtil;
import com.bm.guake.util.glide.GlideUtil;
import com.bm.guake.view.MyListView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//订单详情 待使用
public class OrderUnusedDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvOrderId;
    private ImageView ivStoreImg;
    private TextView tvOrderName;
    private TextView tvStoreName;
    private TextView tvOrderPrice;
    private MyListView myListviewOrderCode;
    private Button btnRefund;
    private LinearLayout llStoreGroup;

    private String orderId;
    /**
     * A new Bundle is built on each click, so this field only holds the extras of the most recent
     * launch.
     */
    Bundle bundle;
    private TextView tvOrderTime;

    /**
     * Null until the detail request succeeds; it is passed whole to the refund screen, which reads
     * orderId, payType and the split amounts from it.
     */
    private OrderDetailBean orderDetailBean;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_order_unused_details);
        setTitle("订单详情");
        tvOrderId = findViewById(R.id.tv_order_id);
        ivStoreImg = findViewById(R.id.iv_store_img);
        tvOrderName = findViewById(R.id.tv_order_name);
        tvStoreName = findViewById(R.id.tv_store_name);
        tvOrderPrice = findViewById(R.id.tv_order_price);
        myListviewOrderCode = findViewById(R.id.my_listview_order_code);
        btnRefund = findViewById(R.id.btn_refund);
        llStoreGroup = findViewById(R.id.ll_store_group);
        tvOrderTime = findViewById(R.id.tv_order_time);
        llStoreGroup.setOnClickListener(this);
        // Making the order id focusable in touch mode and requesting focus puts the initial focus
        // on it rather than on another view.
        tvOrderId.setFocusable(true);
        tvOrderId.setFocusableInTouchMode(true);//可触摸
        tvOrderId.requestFocus();//获取焦点
        btnRefund.setOnClickListener(this);
    }

    @Override
    public void initData() {
        orderId = getIntent().getExtras().getString("orderId");
        reqData();
    }

    @Override
    public void onClick(View v) {
        // Both targets need the loaded bean, so taps before the response arrives are ignored.
        if (orderDetailBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_store_group:
                bundle = new Bundle();
                bundle.putString("shopId", orderDetailBean.getShopId());
                bundle.putString("latitudeApp", HomeFragment.citySelectBean.getLatitude());
                bundle.putString("longitudeApp", HomeFragment.citySelectBean.getLongitude());
                startActivity(StoreDetailActivity_two.class, bundle);
                break;
            case R.id.btn_refund:
                bundle = new Bundle();
                // The refund screen casts this extra back to OrderDetailBean, so the key
                // "orderDetailBean" must match on both sides.
                bundle.putSerializable("orderDetailBean",orderDetailBean);
                startActivity(RefundDetailsActivity.class,bundle);
                break;
        }
    }

    private void initCodeList(List<OrderDetailBean.OrderCodeVoListBean> beans) {
        // Each call creates a new adapter that replaces any previous one, and every row uses
        // item_order_unused_detail_code.
        OrderUnusedDetaliCodeAdapter mAdapter = new OrderUnusedDetaliCodeAdapter(this, beans, R.layout.item_order_unused_detail_code);
        myListviewOrderCode.setAdapter(mAdapter);
    }

    private void reqData() {
        showLoad();
        Map<String, String> params = new HashMap<>();
        addReqCommonParam(params);
        params.put("orderId", orderId);
        httpRequest.post(mContext, AppApi.ORDER_DETAIL, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // Assigned before any view is filled, so clicks become active as soon as parsing
                // succeeds.
                orderDetailBean = gson.fromJson(response.data, OrderDetailBean.class);
                tvOrderId.setText(orderDetailBean.getOrderId());
                GlideUtil.loadImg(orderDetailBean.getGoodsImg(), ivStoreImg);
                tvOrderName.setText(orderDetailBean.getGoodsName() + "X" + orderDetailBean.getGoodsNum());
                tvStoreName.setText(orderDetailBean.getShopName());
                tvOrderPrice.setText("￥" + orderDetailBean.getShopPrice());
                // Long.valueOf reads payTime as milliseconds before DateUtil formats it with
                // FORMAT_LONG.
                tvOrderTime.setText(DateUtil.format(new Date(Long.valueOf(orderDetailBean.getPayTime())), DateUtil.FORMAT_LONG));
                // Whatever code list the server returned is handed straight to the adapter.
                initCodeList(orderDetailBean.getOrderCodeVoList());
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.errMsg);
                closeLoad();
            }
        });
    }
}
