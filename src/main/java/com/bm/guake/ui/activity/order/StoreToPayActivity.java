/*
 * Lets a user pay a shop in person. The user enters the total spent and, if they want, a part left
 * out of the shop's offer, and the screen shows what to pay after the offer and a cash coupon.
 * initViews reads the shop id, name and offer from the intent extras. initData fetches the user's
 * coupons and, when no name arrived, first loads the shop detail and then runs again. Two text
 * watchers recompute the amount on each edit into shared fields, which the coupon row toggle and
 * the pay button read, and the pay button hands the amounts to StorePayDialog.
 */
package com.bm.guake.ui.activity.order;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.home.BalanceBean;
import com.bm.guake.bean.home.ShopJSONArrayBean;
import com.bm.guake.bean.home.StoreDetailBean;
import com.bm.guake.dialog.StorePayDialog;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.fragmet.home.HomeFragment;
import com.bm.guake.util.MathUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class StoreToPayActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvStoreName;
    private EditText etXiaofeiAmount;
    private EditText etNoYouhuiAmount;
    private TextView tvYouhui;
    private TextView tvAmountPaid;
    private Button btnPay;
    private LinearLayout llHuodong;
    private LinearLayout llNoYh;
    private CheckBox cbIsNoYh;

    /**
     * Parsed values of the two inputs; each is 0 while its field is empty or holds only a decimal
     * point.
     */
    private float XiaofeiAmount;
    private float NoYouhuiAmount;
    /**
     * Amount after the shop offer but before the coupon; the pay button checks this one against 0.
     */
    private float AmountPaid;

    private int youhuiType;// 1 满减  2 折扣
    private ShopJSONArrayBean.ActivityInfoBean activityInfoBean;
    private String shopName;
    private String shopId;
    /**
     * Value of the first coupon in the balance response, kept as text for the coupon label.
     */
    private String couponMoney;
    private String couponId;
    private LinearLayout lay_yhq;
    private BalanceBean balanceBean;
    /**
     * Numeric value of couponMoney, set by initInfo; it stays 0 until the balance response
     * arrives.
     */
    private double yhq;//优惠券
    /**
     * Coupon flag from the balance response; only "1" lets the watchers apply the coupon.
     */
    private String isCoupon;
    private ImageView img_yhq;
    /**
     * True after a tap on the coupon row has taken the coupon off, so the next tap applies it
     * again.
     */
    private boolean isClick;
    private TextView tv_yhq;
    /**
     * True while the coupon is applied to the shown amount; it decides whether yhq or 0 goes to
     * the pay dialog.
     */
    private boolean isClick_one;
    /**
     * Amount shown to the user and passed to the pay dialog: AmountPaid minus the coupon when the
     * coupon is applied, else AmountPaid.
     */
    private float amountTotal = 0;


    /**
     * Binds the views and reads the extras; the intent must carry extras, since all three reads
     * call getExtras() directly.
     */
    @Override
    public void initViews() {

        setContentLayout(R.layout.ac_store_to_pay);
        setTitle("店内买单");

        tvStoreName = findViewById(R.id.tv_store_name);
        etXiaofeiAmount = findViewById(R.id.et_xiaofei_amount);
        etNoYouhuiAmount = findViewById(R.id.et_no_youhui_amount);
        tvYouhui = findViewById(R.id.tv_youhui);
        tvAmountPaid = findViewById(R.id.tv_amount_paid);
        btnPay = findViewById(R.id.btn_pay);
        cbIsNoYh = findViewById(R.id.cb_is_no_yh);
        llNoYh = findViewById(R.id.ll_no_yh);
        llHuodong = findViewById(R.id.ll_huodong);
        lay_yhq = findViewById(R.id.lay_yhq);
        img_yhq = findViewById(R.id.img_yhq);
        tv_yhq = findViewById(R.id.tv_yhq);

        btnPay.setOnClickListener(this);
        lay_yhq.setOnClickListener(this);

        // Unchecking hides the excluded-amount row and clears its field, which makes that field's
        // watcher reset NoYouhuiAmount to 0 and recompute.
        cbIsNoYh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llNoYh.setVisibility(View.VISIBLE);
                } else {
                    llNoYh.setVisibility(View.GONE);
                    etNoYouhuiAmount.setText("");
                }
            }
        });

        // shopName may be absent; initData then loads it, with the offer, from the server.
        shopId = getIntent().getExtras().getString("shopId");
        shopName = getIntent().getExtras().getString("shopName");
        activityInfoBean = (ShopJSONArrayBean.ActivityInfoBean) getIntent()
                .getExtras().getSerializable("activityInfo");

    }

    /**
     * Also called by reqData on success, so the balance request goes out on both calls, while the
     * watchers are added only on the call that finds a shop name.
     */
    @Override
    public void initData() {

        reqGetBalance();

        if (TextUtils.isEmpty(shopName)) {
            reqData();
            return;
        }

        tvStoreName.setText(shopName);

        // Reset before checking the offer so that a second run starts from no offer.
        youhuiType = 0;

        // getM() is used as the step of the reduction and getJ() as the amount taken off per step.
        if (activityInfoBean != null && !TextUtils.isEmpty(activityInfoBean.getM())) {
            tvYouhui.setText("每满" + activityInfoBean.getM() + "减" + activityInfoBean.getJ());
            youhuiType = 1;
        }

        // Checked after the reduction case, so an offer carrying both ends as type 2 with the
        // discount label.
        if (activityInfoBean != null && !TextUtils.isEmpty(activityInfoBean.getZk())) {
            tvYouhui.setText(activityInfoBean.getZk() + "折");
            youhuiType = 2;
        }

        if (youhuiType == 0) { // 没有优惠活动，不显示“有优惠金额、无优惠金额”
            cbIsNoYh.setVisibility(View.GONE);
            llHuodong.setVisibility(View.GONE);
        }


        etXiaofeiAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the field rather than s; a lone "." is skipped because Float.valueOf
                // throws on it.
                String inputStr = etXiaofeiAmount.getText().toString().trim();
                if (!TextUtils.isEmpty(inputStr) && !".".equals(inputStr)) {
                    XiaofeiAmount = Float.valueOf(inputStr);

                    // Type 2 divides getZk() by 10: with "8", a total of 200 and 50 excluded, the
                    // result is 150 × 0.8 + 50 = 170.
                    if (youhuiType == 0) {// directly
                        AmountPaid = XiaofeiAmount;
                    } else if (youhuiType == 1) {
                        // The (int) cast floors the number of whole steps: with getM() 100, getJ()
                        // 10, a total of 250 and 30 excluded, 220 / 100 gives 2, so AmountPaid is
                        // 250 - 20 = 230.
                        if (XiaofeiAmount - NoYouhuiAmount >= Float.valueOf(activityInfoBean.getM())) // 满减：满一次减一次
                            AmountPaid = XiaofeiAmount - Float.valueOf(activityInfoBean.getJ()) * (int) ((XiaofeiAmount - NoYouhuiAmount) / Float.valueOf(activityInfoBean.getM()));
                        else // 消费的优惠部分不够满减要求
                            AmountPaid = XiaofeiAmount;
                    } else if (youhuiType == 2) {
                        // 有优惠部分的价格*折扣 + 无优惠部分的价格
                        AmountPaid = (XiaofeiAmount - NoYouhuiAmount) * (Float.valueOf(activityInfoBean.getZk()) / 10) + NoYouhuiAmount;
                    }
                } else {
                    // An empty total or a lone decimal point gives 0 to pay, which the pay button
                    // rejects.
                    XiaofeiAmount = 0f;
                    AmountPaid = 0f;
                }

                // The coupon applies only when the balance has loaded with at least one coupon,
                // the flag is "1" and the amount exceeds the coupon value; an amount equal to or
                // below the coupon hides the row. Each edit applies the coupon again, even after a
                // tap took it off.
                if (balanceBean != null && balanceBean.getCouponList().size() != 0 && isCoupon.equals("1")) {
                    if (AmountPaid > yhq) {
                        lay_yhq.setVisibility(View.VISIBLE);
                        img_yhq.setImageResource(R.mipmap.ic_login_gou_on);
                        tvAmountPaid.setText("￥" + MathUtil.getRounded2To(AmountPaid - yhq));
                        // AmountPaid - yhq is a double because yhq is one; going through a string
                        // turns it back into a float.
                        amountTotal = Float.parseFloat(AmountPaid - yhq + "");
                        isClick_one = true;
                        isClick = false;
                    } else {
                        img_yhq.setImageResource(R.mipmap.ic_login_gou_off);
                        lay_yhq.setVisibility(View.GONE);
                        tvAmountPaid.setText("￥" + MathUtil.getRounded2To(AmountPaid));
                        amountTotal = Float.parseFloat(AmountPaid + "");
                        isClick_one = false;
                    }
                } else {
                    img_yhq.setImageResource(R.mipmap.ic_login_gou_off);
                    lay_yhq.setVisibility(View.GONE);
                    tvAmountPaid.setText("￥" + MathUtil.getRounded2To(AmountPaid));
                    amountTotal = Float.parseFloat(AmountPaid + "");
                    isClick_one = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etNoYouhuiAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String inputStr = etNoYouhuiAmount.getText().toString().trim();

                if (!TextUtils.isEmpty(inputStr) && !".".equals(inputStr)) {
                    // Recomputes with the same rules as the total watcher, using the total that
                    // watcher last stored.
                    NoYouhuiAmount = Float.valueOf(inputStr);

                    if (youhuiType == 0) {// directly
                        AmountPaid = XiaofeiAmount;
                    } else if (youhuiType == 1) {
                        if (XiaofeiAmount - NoYouhuiAmount >= Float.valueOf(activityInfoBean.getM())) // 满减：满一次减一次
                            AmountPaid = XiaofeiAmount - Float.valueOf(activityInfoBean.getJ()) * (int) ((XiaofeiAmount - NoYouhuiAmount) / Float.valueOf(activityInfoBean.getM()));
                        else // 消费的优惠部分不够满减要求
                            AmountPaid = XiaofeiAmount;
                    } else if (youhuiType == 2) {
                        // 有优惠部分的价格*折扣 + 无优惠部分的价格
                        AmountPaid = (XiaofeiAmount - NoYouhuiAmount) * (Float.valueOf(activityInfoBean.getZk()) / 10) + NoYouhuiAmount;
                    }

                } else {
                    // Resetting to 0 before recomputing means that clearing the field (or leaving a
                    // lone decimal point), including the clear done when the checkbox is unchecked,
                    // restores the discount on the full total.
                    NoYouhuiAmount = 0f;

                    if (youhuiType == 0) {// directly
                        AmountPaid = XiaofeiAmount;
                    } else if (youhuiType == 1) {
                        if (XiaofeiAmount - NoYouhuiAmount >= Float.valueOf(activityInfoBean.getM())) // 满减：满一次减一次
                            AmountPaid = XiaofeiAmount - Float.valueOf(activityInfoBean.getJ()) * (int) ((XiaofeiAmount - NoYouhuiAmount) / Float.valueOf(activityInfoBean.getM()));
                        else // 消费的优惠部分不够满减要求
                            AmountPaid = XiaofeiAmount;
                    } else if (youhuiType == 2) {
                        // 有优惠部分的价格*折扣 + 无优惠部分的价格
                        AmountPaid = (XiaofeiAmount - NoYouhuiAmount) * (Float.valueOf(activityInfoBean.getZk()) / 10) + NoYouhuiAmount;
                    }

                }

                // Same coupon step as in the total watcher, so the shown amount follows the same
                // rules whichever field changed.
                if (balanceBean != null && balanceBean.getCouponList().size() != 0 && isCoupon.equals("1")) {
                    if (AmountPaid > yhq) {
                        lay_yhq.setVisibility(View.VISIBLE);
                        img_yhq.setImageResource(R.mipmap.ic_login_gou_on);
                        tvAmountPaid.setText("￥" + MathUtil.getRounded2To(AmountPaid - yhq));
                        amountTotal = Float.parseFloat(AmountPaid - yhq + "");
                        isClick_one = true;
                        isClick = false;
                    } else {
                        img_yhq.setImageResource(R.mipmap.ic_login_gou_off);
                        lay_yhq.setVisibility(View.GONE);
                        tvAmountPaid.setText("￥" + MathUtil.getRounded2To(AmountPaid));
                        amountTotal = Float.parseFloat(AmountPaid + "");
                        isClick_one = false;
                    }
                } else {
                    img_yhq.setImageResource(R.mipmap.ic_login_gou_off);
                    lay_yhq.setVisibility(View.GONE);
                    tvAmountPaid.setText("￥" + MathUtil.getRounded2To(AmountPaid));
                    amountTotal = Float.parseFloat(AmountPaid + "");
                    isClick_one = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * While the shop name is still missing, any tap retries the detail request instead of acting.
     */
    @Override
    public void onClick(View v) {

        if (TextUtils.isEmpty(shopName)) {
            reqData();
            return;
        }

        switch (v.getId()) {
            case R.id.btn_pay:
                // Tested before the coupon; since the coupon applies only when AmountPaid exceeds
                // yhq, amountTotal is then positive as well.
                if (AmountPaid <= 0) {
                    showToast("金额需大于0");
                    return;
                }

                // The excluded part may equal the total but not exceed it.
                if (NoYouhuiAmount > XiaofeiAmount) {
                    showToast("不参与优惠金额须小于消费总额");
                    return;
                }

                // The coupon value goes to the dialog only while the coupon is applied; otherwise
                // the dialog gets 0.
                if (isClick_one) {
                    new StorePayDialog(this, shopId, NoYouhuiAmount, XiaofeiAmount, amountTotal, yhq).showDialog();

                } else {
                    new StorePayDialog(this, shopId, NoYouhuiAmount, XiaofeiAmount, amountTotal, 0f).showDialog();
                }
                break;
            case R.id.lay_yhq:
                // isClick true means the last tap turned the coupon off, so this tap applies it
                // again. Editing either amount applies the coupon again whenever it is eligible
                // and clears isClick, so the next tap takes it off.
                if (isClick) {
                    isClick = false;
                    isClick_one = true;
                    // Both the shown amount and amountTotal subtract yhq, and isClick_one makes
                    // the pay dialog receive the coupon value.
                    tvAmountPaid.setText("￥" + MathUtil.getRounded2To(AmountPaid - yhq));
                    img_yhq.setImageResource(R.mipmap.ic_login_gou_on);
                    amountTotal = Float.parseFloat(AmountPaid - yhq + "");

                } else {
                    isClick = true;
                    isClick_one = false;
                    img_yhq.setImageResource(R.mipmap.ic_login_gou_off);
                    tvAmountPaid.setText("￥" + MathUtil.getRounded2To(AmountPaid));
                    amountTotal = Float.parseFloat(AmountPaid + "");
                }

                break;
        }

    }

    /**
     * Loads the shop detail using the shop id and the coordinates held in
     * HomeFragment.citySelectBean. It then takes the offer and name from the response and runs
     * initData again, which sets the header and offer label and adds the watchers.
     */
    private void reqData() {

        showLoad();

        Map<String, String> map = new HashMap<String, String>();
        addReqCommonParam(map);
        map.put("shopId", shopId);
        map.put("longitudeApp", HomeFragment.citySelectBean.getLongitude());
        map.put("latitudeApp", HomeFragment.citySelectBean.getLatitude());

        httpRequest.post(mContext, AppApi.SHOP_DETAIL, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                StoreDetailBean storeDetailBean =
                        gson.fromJson(response.data, StoreDetailBean.class);
                activityInfoBean = storeDetailBean.getActivityInfo();
                shopName = storeDetailBean.getShopName();
                // initData runs before closeLoad, and it sends the balance request a second time.
                initData();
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
     * Fetches the user's coupons for this shop, and initInfo fills the coupon fields on success.
     * Until the response arrives the watchers skip the coupon, so the coupon shows from the first
     * edit after it.
     */
    private void reqGetBalance() {
        Map<String, String> map = new HashMap<String, String>();

        map.put("shopId", shopId);
        addReqCommonParam(map);
        httpRequest.post(this, AppApi.BALANCE_GB, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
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

        // Only the first coupon in the list is used; with an empty list, yhq, isCoupon and the
        // label keep their earlier values.
        if (balanceBean.getCouponList().size() != 0 ) {

            couponMoney = balanceBean.getCouponList().get(0).getCouponMoney();
            isCoupon = balanceBean.getIsCoupon();

            // couponMoney must be numeric text, since Float.valueOf throws otherwise; the float
            // result widens to the double field.
            yhq = Float.valueOf(couponMoney);
            couponId = balanceBean.getCouponList().get(0).getCouponId();
            Log.d("TAG", "initInfo: " + isCoupon);
            tv_yhq.setText("现金券：" + couponMoney + "元（可直接抵扣 " + couponMoney + "元现金）");
        }
    }

}
