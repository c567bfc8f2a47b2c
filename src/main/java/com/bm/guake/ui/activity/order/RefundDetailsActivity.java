/*
 * Submits a refund for an order passed in as a Serializable OrderDetailBean. initData shows the
 * pay-type label and, for some pay types, the split amounts. Two rows let the user pick where the
 * refund goes, and the choice is stored in the shared field type as "0" or "1". The refund button
 * posts orderId, payType and type. On success it goes to the home screen, opens
 * OrderRefundDetailsActivity for the same order and posts a list-refresh event.
 */
package com.bm.guake.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.order.OrderDetailBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.activity.home.HomePageActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RefundDetailsActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvOrderId;
    private TextView tvPayType;
    private RelativeLayout rlQianbaoTui;
    private ImageView ivQianbaoTui;
    private RelativeLayout rlYuanluTui;
    private ImageView ivYuanluTui;
    private LinearLayout llRefundType;
    private TextView tvRefundAmount;
    private Button btnRefund;
    /**
     * Sent as the "type" request parameter: "0" after a tap on rlQianbaoTui, and "1" after a tap
     * on rlYuanluTui or when initData forces it.
     */
    private String type;

    private OrderDetailBean orderDetailBean;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_refund_details);
        setTitle("订单退款");
        tvOrderId = findViewById(R.id.tv_order_id);
        tvPayType = findViewById(R.id.tv_pay_type);
        rlQianbaoTui = findViewById(R.id.rl_qianbao_tui);
        ivQianbaoTui = findViewById(R.id.iv_qianbao_tui);
        rlYuanluTui = findViewById(R.id.rl_yuanlu_tui);
        ivYuanluTui = findViewById(R.id.iv_yuanlu_tui);
        llRefundType = findViewById(R.id.ll_refund_type);
        tvRefundAmount = findViewById(R.id.tv_refund_amount);
        btnRefund = findViewById(R.id.btn_refund);
        rlQianbaoTui.setOnClickListener(this);
        rlYuanluTui.setOnClickListener(this);
        btnRefund.setOnClickListener(this);
        // Simulates a tap on the first row so that a choice is marked and type is "0" before the
        // user does anything. initData's override for pay types "1" and "2" only holds if it runs
        // after this.
        rlQianbaoTui.performClick();
    }

    @Override
    public void initData() {
        // OrderUnusedDetailsActivity writes this extra under the same key.
        orderDetailBean = (OrderDetailBean) getIntent().getExtras().getSerializable("orderDetailBean");
        tvOrderId.setText(orderDetailBean.getOrderId());
        // Pay types "1" and "2" hide the refund-target choice and force type to "1", while "3" and
        // "4" only set the label. "5" and "6" also show the split, for example payBurse "10" and
        // payWechat "5" give "（钱包：10元    微信：5元）". An unlisted payType leaves both the label and
        // type unchanged.
        if (orderDetailBean.getPayType().equals("1")) {
            tvPayType.setText("呱币支付");
            llRefundType.setVisibility(View.GONE);
            type = "1";
        } else if (orderDetailBean.getPayType().equals("2")) {
            tvPayType.setText("钱包支付");
            llRefundType.setVisibility(View.GONE);
            type = "1";
        } else if (orderDetailBean.getPayType().equals("3")) {
            tvPayType.setText("微信支付");
        } else if (orderDetailBean.getPayType().equals("4")) {
            tvPayType.setText("支付宝支付");
        } else if (orderDetailBean.getPayType().equals("5")) {
            tvPayType.setText("钱包、微信支付");
            tvRefundAmount.setText("（钱包：" + orderDetailBean.getPayBurse() + "元    微信：" + orderDetailBean.getPayWechat() + "元）");
        } else if (orderDetailBean.getPayType().equals("6")) {
            tvPayType.setText("钱包、支付宝支付");
            tvRefundAmount.setText("（钱包：" + orderDetailBean.getPayBurse() + "元    支付宝：" + orderDetailBean.getPayAli() + "元）");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_qianbao_tui:
                ivQianbaoTui.setVisibility(View.VISIBLE);
                ivYuanluTui.setVisibility(View.GONE);
                // The two rows act as a radio pair: each tap shows one check image and hides the
                // other.
                type = "0";
                break;
            case R.id.rl_yuanlu_tui:
                ivQianbaoTui.setVisibility(View.GONE);
                ivYuanluTui.setVisibility(View.VISIBLE);
                type = "1";
                break;
            case R.id.btn_refund:
                reqRefund();
                break;
        }
    }

    private void reqRefund() {
        Map<String, String> params = new HashMap<>();
        // type is set here because performClick in initViews already ran onClick for the first
        // row.
        params.put("type", type);
        params.put("payType", orderDetailBean.getPayType());
        params.put("orderId", orderDetailBean.getOrderId());
        addReqCommonParam(params);
        httpRequest.post(mContext, AppApi.ORDER_REFUND, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {

                showToast("提交成功");
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                // HomePageActivity in the task, so the order screens that led here close before
                // the refund detail opens over the home screen.
                Intent intent = new Intent(RefundDetailsActivity.this, HomePageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
                // Started after the home intent so it sits above the home screen and shows the
                // order's refund state.
                Bundle bundle = new Bundle();
                bundle.putString("orderId",orderDetailBean.getOrderId());
                startActivity(OrderRefundDetailsActivity.class,bundle);
                finish();
                // Posts the plain string "REFER_ORDER_LIST" on the default EventBus; subscribers
                // that match that string decide what to refresh.
                EventBus.getDefault().post("REFER_ORDER_LIST");
                closeLoad();
                finish();
            }

            @Override
            public void failed(BaseResponse response) {
                // On failure the screen stays open with the same selection, so the user can submit
                // again.
                showToast(response.errMsg);
                closeLoad();
            }
        });
    }
}
