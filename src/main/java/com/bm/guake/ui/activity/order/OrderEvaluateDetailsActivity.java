/*
 * Shows one order that is waiting for an evaluation. initData reads the orderId extra and sends
 * two requests side by side: a coupon check and an order-detail request. The detail callback fills
 * the views bound in initViews and stores shopId. That shopId gates both click targets, so taps do
 * nothing until the detail has arrived. The store row opens the store page using coordinates from
 * HomeFragment.citySelectBean, and the evaluate button passes orderId and shopId to
 * EvaluateActivity, while the coupon check shows a dialog only when the server reports a coupon.
 */
package com.bm.guake.ui.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.order.OrderDetailBean;
import com.bm.guake.bean.order.showOrderCouponBean;
import com.bm.guake.dialog.CommonDialog;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.activity.home.StoreDetailActivity_two;
import com.bm.guake.ui.fragmet.home.HomeFragment;
import com.bm.guake.util.DateUtil;
import com.bm.guake.util.glide.GlideUtil;
import com.google.gson.Gson;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

//订单详情 待评价
public class OrderEvaluateDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvOrderId;
    private ImageView ivStoreImg;
    private TextView tvOrderName;
    private TextView tvStoreName;
    private TextView tvOrderPrice;
    private TextView tvOrderTime;
    private Button btnEvaluate;
    private LinearLayout llStoreGroup;

    private String orderId;
    /**
     * Shared by both click cases, but a fresh Bundle is built on each tap, so extras from an
     * earlier tap never carry over.
     */
    Bundle bundle;
    /**
     * Null until the detail request succeeds; onClick treats an empty value as not loaded yet.
     */
    private String shopId;
    private TextView tvTimeName;
    /**
     * Kept as a field so the dialog's own button callback can close the same instance it belongs
     * to.
     */
    private CommonDialog commonDialog;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_order_evaluate_details);
        setTitle("订单详情");
        tvOrderId = findViewById(R.id.tv_order_id);
        ivStoreImg = findViewById(R.id.iv_store_img);
        tvOrderName = findViewById(R.id.tv_order_name);
        tvStoreName = findViewById(R.id.tv_store_name);
        tvOrderPrice = findViewById(R.id.tv_order_price);
        tvOrderTime = findViewById(R.id.tv_order_time);
        btnEvaluate = findViewById(R.id.btn_evaluate);
        llStoreGroup = findViewById(R.id.ll_store_group);
        tvTimeName = findViewById(R.id.tv_time_name);
        llStoreGroup.setOnClickListener(this);
        btnEvaluate.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The launching screen must put "orderId" into the extras; both requests below read this
        // field, so it has to be set before they are sent.
        orderId = getIntent().getExtras().getString("orderId");
        // Both posts are asynchronous, so their callbacks can arrive in either order; the coupon
        // dialog does not use any of the detail data.
        showOrderCoupon();//弹出领取优惠券信息
        reqData();
    }

    @Override
    public void onClick(View v) {
        // Guards both buttons: until reqData's callback stores shopId there is nothing to pass on
        // to the next screen.
        if (TextUtils.isEmpty(shopId)) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_store_group:
                bundle = new Bundle();
                bundle.putString("shopId", shopId);
                // The coordinates come from the static city selection held by HomeFragment, not
                // from this order.
                bundle.putString("latitudeApp", HomeFragment.citySelectBean.getLatitude());
                bundle.putString("longitudeApp", HomeFragment.citySelectBean.getLongitude());
                startActivity(StoreDetailActivity_two.class, bundle);
                break;
            case R.id.btn_evaluate:
                bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putString("shopId", shopId);
                startActivity(EvaluateActivity.class, bundle);
                break;
        }
    }

    private void reqData() {
        showLoad();
        Map<String, String> params = new HashMap<>();
        addReqCommonParam(params);
        params.put("orderId", orderId);
        // The response data is parsed into OrderDetailBean with the inherited gson instance, and
        // shopId is saved first, so clicks become active as soon as parsing succeeds.
        httpRequest.post(mContext, AppApi.ORDER_DETAIL, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                OrderDetailBean orderDetailBean = gson.fromJson(response.data, OrderDetailBean.class);
                shopId = orderDetailBean.getShopId();
                tvOrderId.setText(orderDetailBean.getOrderId());
                tvOrderPrice.setText("￥" + orderDetailBean.getShopPrice());
                // payTime is a numeric string that Long.valueOf turns into milliseconds for Date,
                // then formats with DateUtil.FORMAT_LONG; Long.valueOf throws
                // NumberFormatException on a non-numeric string.
                tvOrderTime.setText(DateUtil.format(new Date(Long.valueOf(orderDetailBean.getPayTime())), DateUtil.FORMAT_LONG));
                // Order types "2" and "4" show an online pay-the-bill line with a fixed local
                // image and the "买单时间" label. Every other type shows the goods name and count, for
                // example goodsName "Tea" and goodsNum "3" give "TeaX3", along with the goods
                // image and the "下单时间" label.
                if (orderDetailBean.getOrderType().equals("2") || orderDetailBean.getOrderType().equals("4")) {
                    tvOrderName.setText("线上买单");
                    tvStoreName.setText(orderDetailBean.getShopName());
                    ivStoreImg.setImageResource(R.mipmap.img_stop_pay);
                    tvTimeName.setText("买单时间：");
                } else {
                    tvOrderName.setText(orderDetailBean.getGoodsName() + "X" + orderDetailBean.getGoodsNum());
                    tvStoreName.setText(orderDetailBean.getShopName());
                    GlideUtil.loadImg(orderDetailBean.getGoodsImg(), ivStoreImg);
                    tvTimeName.setText("下单时间：");
                }
                // closeLoad appears in both callbacks, so the spinner started by showLoad is
                // hidden on success and on failure.
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.errMsg);
                closeLoad();
            }
        });
    }

    /**
     * 弹出领取优惠券信息
     */
    private void showOrderCoupon() {
        // The userId comes from the stored logged-in user; no loading indicator is shown for this
        // request.
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppUserInfoUtil.getUser().getUserId());
        params.put("orderId", orderId);
        addReqCommonParam(params);
        httpRequest.post(this, AppApi.SHOW_ORDER_COUPON, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {

                // A separate Gson instance parses this response; a null bean skips the dialog
                // entirely.
                showOrderCouponBean bean = new Gson().fromJson(response.data, showOrderCouponBean.class);
                Log.d("TAG", "getIsCoupon: ======" + (bean != null ? bean.getIsCoupon() : null));
                if (bean != null) {
                    // Only an isCoupon of "1" shows the dialog, and any other value stays silent.
                    // The message embeds the amount, for example couponMoney "5" gives
                    // "恭喜您获得5元现金券".
                    if (bean.getIsCoupon().equals("1")) {
                        String couponMoney = bean.getCouponMoney();
                        Log.d("TAG", "success: ======" + couponMoney);
                        commonDialog = new CommonDialog(mContext, "恭喜您获得" + couponMoney + "元现金券", "确定", new CommonDialog.DialogOneClick() {
                            @Override
                            public void leftBtn() {
                                commonDialog.closeDialog();
                            }
                        });
                        commonDialog.showDialog();
                    }
                }
            }

            @Override
            public void failed(BaseResponse response) {
                // A failed coupon check still shows the server's error message as a toast,
                // independent of the detail request.
                showToast(response.errMsg);
            }
        });
    }
}
