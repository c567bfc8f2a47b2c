/*
 * Shows a bottom-anchored dialog in which the user splits a shop bill across WeChat, Alipay, guabi
 * and the account balance, then submits the payment. The constructor rounds the amounts,
 * preselects WeChat and fetches balances; when they arrive, initInfo disables the options the user
 * cannot use. Each tap on an option sets the payment code, and setPayment turns that code into
 * per-method shares of monetary, which is the shared state reqPay later reads. Codes that draw on
 * the balance first need the payment password from a keyboard dialog, while pure WeChat or Alipay
 * go straight to reqPay. reqPay then hands off to the matching payment SDK or, for balance-only
 * codes, opens the order screens at once.
 */
package com.bm.guake.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.home.BalanceBean;
import com.bm.guake.bean.order.AliPayBean;
import com.bm.guake.bean.order.WeChatPayBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.HttpRequest;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.pay.PayComplete;
import com.bm.guake.pay.PayCompleteListener;
import com.bm.guake.pay.alipay.Alipay;
import com.bm.guake.pay.wechat.WeChatPay;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.order.OrderEvaluateDetailsActivity;
import com.bm.guake.ui.activity.set.PayPswUpdataActivity;
import com.bm.guake.util.AppUtil;
import com.bm.guake.util.GsonUtil;
import com.bm.guake.util.IntentUtil;
import com.bm.guake.util.MathUtil;
import com.bm.guake.util.Md5;
import com.bm.guake.util.ToastUtil;
import com.google.gson.Gson;
import com.xyzlf.custom.keyboardlib.IKeyboardListener;
import com.xyzlf.custom.keyboardlib.KeyboardDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class StorePayDialog {

    /**
     * Guards the pay button against double submission. It is cleared on tap and set back right
     * after the password or set-password dialog opens, or, for WeChat and Alipay, when the pay
     * request answers.
     */
    private boolean isClick = true;
    private HttpRequest httpRequest;
    /**
     * Not used in any split; it is only forwarded to the pay request as notActiveAmount, like
     * totalConsumption below.
     */
    private double NonActiveAmount;
    private double totalConsumption;
    /**
     * Amount actually due (realPayment); every code in setPayment splits exactly this value across
     * the four share fields.
     */
    private double monetary;
    private CommonDialog commonDialog;
    private BalanceBean balanceBean;
    private Activity context;
    private Dialog dialogBuilder;
    private View dialogView;

    /**
     * Selected payment code: 1 guabi, 2 balance only, 3 WeChat, 4 Alipay, 5 WeChat plus balance, 6
     * Alipay plus balance.
     */
    private int payment;

    /**
     * Per-method shares written by setPayment and read by reqPay; only shares above zero are sent.
     */
    private double qianbao;
    private double weixi;
    private double zfb;
    private double guabi;
    /**
     * Discount amount from the caller; when it is non-zero, reqPay adds it back to monetary for
     * shopPrice and attaches couponId.
     */
    private double yhq;
    private String shopId;
    //优惠券id
    private String couponId;
    private TextView tvCancel;//取消
    private LinearLayout llWx;
    private ImageView ivGouWx;
    private LinearLayout llZfb;
    private ImageView ivGouZfb;
    private LinearLayout llGuabi;
    private TextView tvGuabiAmount;
    private ImageView ivGouGuabi;
    private LinearLayout llQianbao;
    private ImageView ivGouQianbao;
    private TextView tvQianbaoAmount;
    private Button btnPay;
    private TextView tvGuabiName;
    private TextView tvQianbaoName;

    /**
     * The float inputs pass through MathUtil.getRounded2To and are parsed back to doubles, so all
     * later comparisons and splits use the rounded values.
     */
    public StorePayDialog(final Activity context, String shopId, float notActiveAmount, float totalConsumption, float realPayment, double yhq) {

        this.context = context;
        httpRequest = new HttpRequest();
        this.monetary = Double.valueOf(MathUtil.getRounded2To(realPayment));
        this.NonActiveAmount = Double.valueOf(MathUtil.getRounded2To(notActiveAmount));
        this.totalConsumption = Double.valueOf(MathUtil.getRounded2To(totalConsumption));
        this.shopId = shopId;
        //优惠金额
        this.yhq = yhq;
        dialogView = LayoutInflater.from(context).inflate(R.layout.dg_order_pay, null);
        dialogBuilder = new Dialog(context, R.style.common_dialog_wheel);

        tvCancel = dialogView.findViewById(R.id.tv_cancel);
        llWx = dialogView.findViewById(R.id.ll_wx);
        ivGouWx = dialogView.findViewById(R.id.iv_gou_wx);
        llZfb = dialogView.findViewById(R.id.ll_zfb);
        ivGouZfb = dialogView.findViewById(R.id.iv_gou_zfb);
        llGuabi = dialogView.findViewById(R.id.ll_guabi);
        tvGuabiAmount = dialogView.findViewById(R.id.tv_guabi_amount);
        ivGouGuabi = dialogView.findViewById(R.id.iv_gou_guabi);
        llQianbao = dialogView.findViewById(R.id.ll_lqianbao);
        ivGouQianbao = dialogView.findViewById(R.id.iv_gou_qianbao);
        tvQianbaoAmount = dialogView.findViewById(R.id.tv_qianbao_amount);
        btnPay = dialogView.findViewById(R.id.btn_pay);

        tvGuabiName = dialogView.findViewById(R.id.tv_guabi_name);
        tvQianbaoName = dialogView.findViewById(R.id.tv_qianbao_name);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every option except cancel needs balanceBean. A tap before the balance request
                // succeeds therefore retries the request, shows a failure toast and does nothing
                // else.
                if (balanceBean == null && v.getId() != R.id.tv_cancel) {
                    reqGetBalance();
                    ToastUtil.showShort(context, "余额获取失败");
                    return;
                }
                switch (v.getId()) {
                    case R.id.tv_cancel: // 取消
                        closeDialog();
                        break;
                    case R.id.ll_wx: //微信
                        payment = 3;
                        setPayment();
                        break;
                    case R.id.ll_zfb: //支付宝
                        payment = 4;
                        setPayment();
                        break;
                    case R.id.ll_guabi: //挂币
                        payment = 1;
                        setPayment();
                        break;
                    case R.id.ll_lqianbao: //钱包
                        // The balance row toggles. With an insufficient balance it combines with
                        // or detaches from WeChat or Alipay (3 to 5 and back, 4 to 6 and back);
                        // e.g. monetary 100 and balance 30 with WeChat selected gives code 5. With
                        // guabi selected and too little balance it only warns, and in any other
                        // case, including a balance that covers the bill, it switches to balance
                        // only.
                        if (payment == 3 && Float.valueOf(balanceBean.getBalance()) < monetary) {
                            payment = 5;
                            setPayment();
                        } else if (payment == 4 && Float.valueOf(balanceBean.getBalance()) < monetary) {
                            payment = 6;
                            setPayment();
                        } else if (payment == 5 && Float.valueOf(balanceBean.getBalance()) < monetary) {
                            payment = 3;
                            setPayment();
                        } else if (payment == 6 && Float.valueOf(balanceBean.getBalance()) < monetary) {
                            payment = 4;
                            setPayment();
                        } else if (payment == 1 && Float.valueOf(balanceBean.getBalance()) < monetary) {
                            ToastUtil.showShort(context, "余额不足，请选择其他支付方式");
                        } else {
                            payment = 2;
                            setPayment();
                        }
                        break;
                    case R.id.btn_pay: //确认支付
                        // Codes that draw on the balance need the payment password, gated on
                        // isPayPwd being "1"; otherwise the user is offered the set-password
                        // screen.
                        if (isClick) {
                            isClick = false;
                            if (payment == 1 || payment == 2 || payment == 5 || payment == 6) {
                                if (balanceBean.getIsPayPwd().equals("1")) {
                                    showInputPayPsw();
                                } else {
                                    hintSetPayPsw();
                                }
                                // The real request starts only after the password is typed, so the
                                // guard is reopened here; for WeChat and Alipay it stays closed
                                // until reqPay's callback.
                                isClick = true;
                            } else if (payment == 3 || payment == 4) {
                                reqPay(null);
                            }
                        }
                        break;
                }
            }
        };

        btnPay.setOnClickListener(clickListener);
        llWx.setOnClickListener(clickListener);
        llZfb.setOnClickListener(clickListener);
        llGuabi.setOnClickListener(clickListener);
        llQianbao.setOnClickListener(clickListener);
        tvCancel.setOnClickListener(clickListener);


        dialogBuilder.getWindow().setGravity(Gravity.BOTTOM);
        dialogBuilder.setContentView(dialogView);


        // WeChat is preselected; this works before any balance is known because code 3 reads no
        // balanceBean.
        payment = 3;
        setPayment();

        // Loads balances and coupons asynchronously; until it succeeds, the click listener blocks
        // every option except cancel.
        reqGetBalance();
    }

    /**
     * 提示设置支付密码
     */
    private void hintSetPayPsw() {
        // Choosing to set the password opens PayPswUpdataActivity and dismisses both this prompt
        // and the pay dialog, so the user starts payment again afterwards.
        commonDialog = new CommonDialog(context, "未设置支付密码，现在去设置？", "取消", "去设置", new CommonDialog.DialogTwoClick() {
            @Override
            public void leftBtn() {
                commonDialog.closeDialog();
            }

            @Override
            public void rightBtn() {
                IntentUtil.startActivity(context, PayPswUpdataActivity.class, null);
                commonDialog.closeDialog();
                closeDialog();
            }
        });
        commonDialog.showDialog();

    }

    /**
     * 弹出输入支付密码
     */
    private void showInputPayPsw() {
        // Once the keyboard reports a complete password, it is passed unhashed to reqPay, which
        // hashes it, and then the keyboard is dismissed; change and forgot-password events do
        // nothing.
        final KeyboardDialog dialog = new KeyboardDialog(context);
        IKeyboardListener listener = new IKeyboardListener() {
            @Override
            public void onPasswordChange(String password) {

            }

            @Override
            public void onPasswordComplete(String password) {
                reqPay(password);
                dialog.dismiss();
            }

            @Override
            public void onForgetPwd() {

            }
        };
        dialog.setKeyboardLintener(listener);
        dialog.show();
    }

    /**
     * 设置支付方式
     */
    private void setPayment() {

        // Every check mark is hidden first so only the marks of the current code show. Each branch
        // then rewrites all four shares, so no share carries over from the previous choice.
        ivGouWx.setVisibility(View.GONE);
        ivGouZfb.setVisibility(View.GONE);
        ivGouQianbao.setVisibility(View.GONE);
        ivGouGuabi.setVisibility(View.GONE);

        //挂币
        if (payment == 1) {
            ivGouGuabi.setVisibility(View.VISIBLE);
            qianbao = 0;
            weixi = 0;
            zfb = 0;
            guabi = monetary;
        }
        //钱包
        else if (payment == 2) {
            ivGouQianbao.setVisibility(View.VISIBLE);
            qianbao = monetary;
            weixi = 0;
            zfb = 0;
            guabi = 0;
        }
        //微信
        else if (payment == 3) {
            ivGouWx.setVisibility(View.VISIBLE);
            qianbao = 0;
            weixi = monetary;
            Log.d("TAG", "weixi=======: "+weixi +"==="+yhq+"==="+monetary);
            zfb = 0;
            guabi = 0;
        }
        //支付宝
        else if (payment == 4) {
            ivGouZfb.setVisibility(View.VISIBLE);
            qianbao = 0;
            zfb = monetary;
            weixi = 0;
            guabi = 0;
        }
        //微信，钱包
        else if (payment == 5) {
            // Mixed modes take the whole balance and leave the rest to the online method: monetary
            // 100 with balance 30 gives qianbao 30 and weixi 70. These branches read balanceBean,
            // which the click listener requires to be loaded before codes 5 or 6 can be chosen.
            ivGouWx.setVisibility(View.VISIBLE);
            ivGouQianbao.setVisibility(View.VISIBLE);
            qianbao = Float.valueOf(balanceBean.getBalance());
            weixi = monetary - qianbao;
            zfb = 0;
            guabi = 0;
        }
        //支付宝，钱包
        else if (payment == 6) {
            ivGouZfb.setVisibility(View.VISIBLE);
            ivGouQianbao.setVisibility(View.VISIBLE);
            qianbao = Float.valueOf(balanceBean.getBalance());
            zfb = monetary - qianbao;
            weixi = 0;
            guabi = 0;
        }
    }

    /**
     * 获取 余额
     */
    private void reqGetBalance() {
        // Sends the shop, user and device identifiers; on success the response data is parsed into
        // BalanceBean, which then drives initInfo.
        Map<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("mobileType", "Android"); // 手机类型
        map.put("mobileVersion", AppUtil.getSystemVersion());
        map.put("mobileIdentification", AppUtil.getIMEI(context));
        map.put("gkVersion", AppUtil.getVersionName(context)); //版本号
        map.put("toKen", "");

        httpRequest.post(context, AppApi.BALANCE_GB, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                balanceBean = new Gson().fromJson(response.data, BalanceBean.class);
                initInfo();
            }

            @Override
            public void failed(BaseResponse response) {
                ToastUtil.showShort(context, response.errMsg);
            }
        });

    }


    private void initInfo() {
        //挂币
        if (Float.valueOf(balanceBean.getSurplusgb()) < monetary) {
            llGuabi.setEnabled(false);
            tvGuabiName.setTextColor(context.getResources().getColor(R.color.greytwo));
            tvGuabiAmount.setText("（ 余额：" + balanceBean.getSurplusgb() + "呱币）余额不足");
        } else if (!balanceBean.getfRatio().equals("100")) {
            tvGuabiAmount.setText("（ 余额：" + balanceBean.getSurplusgb() + "呱币）该店铺不支持");
            llGuabi.setEnabled(false);
            tvGuabiName.setTextColor(context.getResources().getColor(R.color.greytwo));
        } else {
            tvGuabiAmount.setText("（ 余额：" + balanceBean.getSurplusgb() + "呱币）");
        }

        //钱包
        if (Float.valueOf(balanceBean.getBalance()) == 0) {
            llQianbao.setEnabled(false);
            tvQianbaoName.setTextColor(context.getResources().getColor(R.color.greytwo));
            tvQianbaoAmount.setText("（ 余额：" + balanceBean.getBalance() + "元）余额不足");
        } else if (Float.valueOf(balanceBean.getBalance()) < monetary) {
            tvQianbaoAmount.setText("（ 余额：" + balanceBean.getBalance() + "元）可抵扣" + Float.valueOf(balanceBean.getBalance()) + "元");
        } else {
            tvQianbaoAmount.setText("（ 余额：" + balanceBean.getBalance() + "元）");
        }
        //优惠券
        if (balanceBean.getCouponList().size() != 0) {
            couponId = balanceBean.getCouponList().get(0).getCouponId();
        }
    }


    /**
     * payword is null for WeChat and Alipay; for codes that draw on the balance it is the typed
     * password.
     */
    private void reqPay(String payword) {

        Map<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        //实付金额
        map.put("realPayment", "" + MathUtil.getRounded2To(monetary));
        map.put("notActiveAmount", "" + MathUtil.getRounded2To(NonActiveAmount));
        map.put("totalConsumption", "" + MathUtil.getRounded2To(totalConsumption));
        //账单类型
        map.put("saleType", "3");
        map.put("salePrice", "");

        // Example: monetary 80 and yhq 20 send shopPrice from 100, while realPayment stays at 80.
        if (yhq != 0) {
            map.put("couponId", couponId);
            //优惠后 或 折扣后 金额
            map.put("shopPrice", MathUtil.getRounded2To(monetary + yhq));
        } else {
            map.put("couponId", "");
            //优惠后 或 折扣后 金额
            map.put("shopPrice", MathUtil.getRounded2To(monetary));
        }
        // Zero shares are left out, so the request lists only the methods the selected code uses;
        // code 5 with monetary 100 and balance 30 carries weChatPay 70 and balance 30.
        if (weixi > 0) {
            map.put("weChatPay", "" + MathUtil.getRounded2To(weixi));
        }
        if (zfb > 0) {
            map.put("aliPay", "" + MathUtil.getRounded2To(zfb));
        }
        if (guabi > 0) {
            map.put("guabi", "" + MathUtil.getRounded2To(guabi));
        }
        if (qianbao > 0) {
            map.put("balance", "" + MathUtil.getRounded2To(qianbao));
        }
        // The password is sent only as its Md5.getMd5_32 hash, and only when one was entered.
        if (!TextUtils.isEmpty(payword)) {
            map.put("payPwd", Md5.getMd5_32(payword));
        }
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("mobileType", "Android"); // 手机类型
        map.put("mobileVersion", AppUtil.getSystemVersion());
        map.put("mobileIdentification", AppUtil.getIMEI(context));
        map.put("gkVersion", AppUtil.getVersionName(context)); //版本号
        map.put("toKen", "");

        // The code is captured now, so a selection changed while the request is in flight does not
        // alter how the response is handled.
        final int payType = payment;
        httpRequest.post(context, AppApi.SHOP_PAY, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // Alipay codes (4, 6) register a completion listener on the shared PayComplete
                // instance before launching Alipay with the server's signature. On success, that
                // listener clears the stack back to the home page and opens the order's evaluation
                // details.
                if (payType == 4 || payType == 6) {
                    final AliPayBean aliPayBean = GsonUtil.GsonToBean(response.data, AliPayBean.class);

                    PayComplete.getInstance().setPayCompleteListener(new PayCompleteListener() {
                        @Override
                        public void paySucceed() {
                            ToastUtil.showShort(context, "支付成功");
                            Intent intent = new Intent(context, HomePageActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", aliPayBean.getOrderId());
                            IntentUtil.startActivity(context, OrderEvaluateDetailsActivity.class, bundle);
                        }

                        @Override
                        public void payFailure() {
                            ToastUtil.showShort(context, "支付失败");
                        }

                        @Override
                        public void payCancel() {
                            ToastUtil.showShort(context, "支付取消");
                        }
                    });

                    //调用支付宝支付
                    Alipay alipay = new Alipay();
                    alipay.pay(context, aliPayBean.getSignature());
                } else if (payType == 3 || payType == 5) {
                    final WeChatPayBean weChatPayBean = GsonUtil.GsonToBean(response.data, WeChatPayBean.class);

                    PayComplete.getInstance().setPayCompleteListener(new PayCompleteListener() {
                        @Override
                        public void paySucceed() {
                            ToastUtil.showShort(context, "支付成功");
                            Intent intent = new Intent(context, HomePageActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", weChatPayBean.getOrderId());
                            IntentUtil.startActivity(context, OrderEvaluateDetailsActivity.class, bundle);
                        }

                        @Override
                        public void payFailure() {
                            ToastUtil.showShort(context, "支付失败");
                        }

                        @Override
                        public void payCancel() {
                            ToastUtil.showShort(context, "支付取消");
                        }
                    });


                    //调用微信支付
                    WeChatPay weChatPay = new WeChatPay();
                    weChatPay.pay(context, weChatPayBean.getSignMap());
                } else if (payType == 1 || payType == 2) {

                    final AliPayBean aliPayBean = GsonUtil.GsonToBean(response.data, AliPayBean.class);

                    ToastUtil.showShort(context, "支付成功");
                    Intent intent = new Intent(context, HomePageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", aliPayBean.getOrderId());
                    IntentUtil.startActivity(context, OrderEvaluateDetailsActivity.class, bundle);
                }
                //刷新订单列表
                isClick = true;
                EventBus.getDefault().post("REFER_ORDER_LIST");
            }

            @Override
            public void failed(BaseResponse response) {
                ToastUtil.showShort(context, response.errMsg);

                // Reopens the pay button so the user can retry after the server rejects the
                // payment.
                isClick = true;
            }
        });
    }

    /**
     * 关闭对话框
     */
    public void closeDialog() {
        // The isShowing check makes a second close, or a close before showDialog, do nothing.
        if (dialogBuilder != null && dialogBuilder.isShowing()) {
            dialogBuilder.dismiss();
        }
    }

    /**
     * 显示对话框
     */
    public void showDialog() {

        // Skips show when the dialog is already visible, so repeated calls do not stack.
        if (dialogBuilder != null && !dialogBuilder.isShowing()) {
            dialogBuilder.show();
        }
    }


}
