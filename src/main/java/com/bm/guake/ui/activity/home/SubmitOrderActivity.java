/*
 * Confirms a purchase of several units of a group item and totals the price with an optional
 * coupon deduction. The item comes from the intent; the user's phone is shown masked. initData
 * asks for the coupon balance and then simulates an add tap, so the quantity starts at 1. The add,
 * subtract and coupon-row taps all update number, amount, the displayed total, amountTotal and the
 * two flags. initInfo applies the coupon rules once the balance response arrives. Submitting opens
 * GroupPayDialog with the quantity, amountTotal and the coupon value, or 0 when the coupon is not
 * applied.
 */
package com.bm.guake.ui.activity.home;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.home.BalanceBean;
import com.bm.guake.bean.home.GroupSingBean;
import com.bm.guake.dialog.GroupPayDialog;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.util.MathUtil;
import com.bm.guake.util.glide.GlideUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * @packageName com.bm.guake.ui.activity.home
 * 提交订单
 */

public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivStoreImg;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvPrice;
    private ImageView ivJian;
    private TextView tvNum;
    private ImageView ivAdd;
    private TextView tvTotalAmount;
    private TextView tvPhone;
    private Button btnTj; //提交
    private GroupSingBean groupSingBean;
    /**
     * Quantity chosen; it never drops below 0, because subtract returns early at 0.
     */
    private int number = 0;
    private String couponMoney; //优惠券金额
    private String isCoupon; //是否可使用优惠券
    private BalanceBean balanceBean;
    private LinearLayout lay_yhq; //优惠券layout
    private ImageView img_yhq;
    private TextView tv_yhq;
    /**
     * Always number times the group price, with no coupon taken off.
     */
    private float amount = 0; //订单开始时金额
    /**
     * True when the next tap on the coupon row applies the coupon. It is the opposite of
     * isClick_one in every branch except the unusable-coupon case in initInfo, where both are
     * false.
     */
    private boolean isClick = true;
    /**
     * Value of the first coupon. It stays 0 until the balance response arrives, and also on
     * failure; it is set back to 0 when the coupon may not be used.
     */
    private double yhq;
    /**
     * True while the coupon is applied to the total; it decides whether yhq or 0 goes to the pay
     * dialog.
     */
    private boolean isClick_one;
    /**
     * The total sent to the pay dialog: amount minus yhq when the coupon is applied, otherwise
     * amount.
     */
    private float amountTotal = 0; //订单点击时金额

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_submit_order);
        setTitle("\u63d0\u4ea4\u8ba2\u5355");
        ivStoreImg = findViewById(R.id.iv_store_img);
        tvName = findViewById(R.id.tv_name);
        tvTime = findViewById(R.id.tv_order_id);
        tvPrice = findViewById(R.id.tv_price);
        ivJian = findViewById(R.id.iv_jian);
        tvNum = findViewById(R.id.tv_num);
        ivAdd = findViewById(R.id.iv_add);
        tvTotalAmount = findViewById(R.id.tv_total_amount);
        tvPhone = findViewById(R.id.tv_phone);
        btnTj = findViewById(R.id.btn_tj);
        lay_yhq = findViewById(R.id.lay_yhq);
        img_yhq = findViewById(R.id.img_yhq);
        tv_yhq = findViewById(R.id.tv_yhq);
        btnTj.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivJian.setOnClickListener(this);
        lay_yhq.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Requires extras holding a GroupSingBean under "GroupSingBean".
        groupSingBean = (GroupSingBean) getIntent().getExtras().getSerializable("GroupSingBean");
        // The response is handled in initInfo, which compares the coupon against amount as it
        // stands when the response arrives.
        reqGetBalance();
        tvName.setText(groupSingBean.getGroupName());
        tvPrice.setText("\uffe5" + groupSingBean.getGroupPrice());
        tvTime.setText(groupSingBean.getLifeStartTimer() + groupSingBean.getLifeTimerTypeName());
        String phone = AppUserInfoUtil.getUser().getPhone();
        // Keeps the first three characters and everything from index 7 on, for example
        // "12345678901" becomes "123****8901". A phone shorter than 7 characters makes substring
        // throw.
        String phoneHead = phone.substring(0, 3);
        String phoneTail = phone.substring(7, phone.length());
        String maskedPhone = phoneHead + "****" + phoneTail;
        tvPhone.setText(maskedPhone);
        if (groupSingBean.getImgs() != null && groupSingBean.getImgs().size() > 0) {
            GlideUtil.loadImg(groupSingBean.getImgs().get(0), ivStoreImg);
        }
        // Runs the add branch of onClick, so number becomes 1 and the coupon shows as applied,
        // with yhq still 0 unless the balance has already arrived.
        ivAdd.performClick(); //默认购买一份
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tj: //提交
                // A quantity of 0, reachable through subtract, blocks submission.
                if (number == 0) {
                    showToast("\u8bf7\u9009\u62e9\u8d2d\u4e70\u6570\u91cf");
                    return;
                }
                if (isClick_one) {
                    new GroupPayDialog(this, groupSingBean.getShopId(), groupSingBean.getGroupId(), number, amountTotal, yhq).showDialog();
                } else {
                    new GroupPayDialog(this, groupSingBean.getShopId(), groupSingBean.getGroupId(), number, amountTotal, 0).showDialog();
                }

                break;
            case R.id.iv_add: //加
                ivJian.setImageResource(R.mipmap.ic_order_jian_on);
                number = number + 1;
                // The price string is parsed with Float.valueOf; for example, price "9.9" with
                // number 2 gives 19.8, and with a coupon yhq of 5 the total is 14.8.
                amount = number * Float.valueOf(groupSingBean.getGroupPrice());
                tvNum.setText(number + "");
                // Adding always applies the coupon again, whatever its state was before.
                tvTotalAmount.setText("\uffe5" + MathUtil.getRounded2To(amount - yhq));
                img_yhq.setImageResource(R.mipmap.ic_login_gou_on);
                // The float minus double difference is a double, turned into a float through its
                // string form.
                amountTotal = Float.parseFloat(amount - yhq + "");
                isClick_one = true;
                isClick = false;
                break;
            case R.id.iv_jian: //减
                if (number == 0) {
                    return;
                }

                // At quantity 1 the minus icon switches off, because this step brings the quantity
                // to 0.
                if (number == 1) {
                    ivJian.setImageResource(R.mipmap.ic_order_jian_off);
                    number -= 1;
                } else {
                    number -= 1;
                }
                amount = number * Float.valueOf(groupSingBean.getGroupPrice());
                tvNum.setText(number + "");
                // Subtracting and adding yhq back leaves amount, so after a subtract the total
                // shows without the coupon and the coupon is marked off.
                tvTotalAmount.setText("\uffe5" + MathUtil.getRounded2To(amount - yhq + yhq));
                img_yhq.setImageResource(R.mipmap.ic_login_gou_off);
                amountTotal = Float.parseFloat(amount - yhq + yhq + "");
                isClick_one = false;
                isClick = true;
                break;

            case R.id.lay_yhq: //使用优惠券
                // isClick false means the coupon is applied, so this tap removes it; otherwise the
                // tap applies it.
                if (!isClick) {
                    isClick = true;
                    isClick_one = false;
                    img_yhq.setImageResource(R.mipmap.ic_login_gou_off);
                    tvTotalAmount.setText("\uffe5" + MathUtil.getRounded2To(amount));
                    amountTotal = Float.parseFloat(amount + "");
                } else {
                    isClick = false;
                    isClick_one = true;
                    tvTotalAmount.setText("\uffe5" + MathUtil.getRounded2To(amount - yhq));
                    img_yhq.setImageResource(R.mipmap.ic_login_gou_on);
                    amountTotal = Float.parseFloat(amount - yhq + "");
                }
                break;
        }
    }

    /**
     * 获取是否可以使用的优惠券
     */
    private void reqGetBalance() {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", groupSingBean.getShopId());
        addReqCommonParam(params);
        httpRequest.post(this, AppApi.BALANCE_GB, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // Parses the response's data field into the balance bean before the coupon rules
                // run.
                balanceBean = new Gson().fromJson(response.data, BalanceBean.class);
                initInfo();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.errMsg);
            }
        });
    }

    private void initInfo() {
        // Runs only when there is at least one coupon; with none, yhq, the flags and the total
        // stay as they were.
        if (balanceBean.getCouponList().size() != 0) {
            couponMoney = balanceBean.getCouponList().get(0).getCouponMoney();
            isCoupon = balanceBean.getIsCoupon();
            // The first coupon's money string becomes the deduction value.
            yhq = Float.valueOf(couponMoney);
            Log.d("TAG", "initInfo: " + isCoupon);
            tv_yhq.setText("\u73b0\u91d1\u5238\uff1a" + couponMoney + "\u5143\uff08\u53ef\u76f4\u63a5\u62b5\u6263 " + couponMoney + "\u5143\u73b0\u91d1\uff09");
            // The coupon is unusable unless isCoupon is "1" and amount is strictly greater than
            // yhq; for example, an amount of 10 with a 10 coupon is unusable.
            if (balanceBean.getCouponList().size() == 0 || !isCoupon.equals("1") || !(amount > yhq)) { //不可使用
                isClick = false;
                isClick_one = false;
                yhq = 0;
                img_yhq.setImageResource(R.mipmap.ic_login_gou_off);
                // Hiding the row keeps the user from switching the coupon back on after yhq has
                // been zeroed.
                lay_yhq.setVisibility(View.GONE);
                tvTotalAmount.setText("\uffe5" + MathUtil.getRounded2To(amount));
                amountTotal = Float.parseFloat(amount + "");
            } else { //可使用
                isClick = false;
                // A usable coupon is applied by default.
                isClick_one = true;
                lay_yhq.setVisibility(View.VISIBLE);
                img_yhq.setImageResource(R.mipmap.ic_login_gou_on);
                tvTotalAmount.setText("\uffe5" + MathUtil.getRounded2To(amount - yhq));
                amountTotal = Float.parseFloat(amount - yhq + "");
            }
        }
    }
}
