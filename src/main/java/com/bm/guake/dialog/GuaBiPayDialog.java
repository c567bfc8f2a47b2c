/*
 * Bottom-anchored dialog that takes a fixed amount, lets the user choose between two payment
 * methods, posts a top-up order to the server and passes the returned signature to the matching
 * payment SDK. The constructor inflates the layout and attaches one shared click listener to the
 * two method rows, the cancel text and the pay button. It then calls setPayment so the tick marks
 * match the default method 3. Pressing pay clears isClick and calls reqPay. The HTTP callback
 * re-arms isClick, registers handlers on the PayComplete singleton and launches Alipay or
 * WeChatPay. A successful payment closes the dialog and posts "REFER_GUABI_LIST" on the default
 * EventBus.
 */
package com.bm.guake.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.order.AliPayBean;
import com.bm.guake.bean.order.WeChatPayBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.HttpRequest;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.pay.PayComplete;
import com.bm.guake.pay.PayCompleteListener;
import com.bm.guake.pay.alipay.Alipay;
import com.bm.guake.pay.wechat.WeChatPay;
import com.bm.guake.util.AppUtil;
import com.bm.guake.util.GsonUtil;
import com.bm.guake.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GuaBiPayDialog {


    private View dialogView;
    private Dialog dialogBuilder;

    private Activity context;
    /**
     * Parsed once in the constructor and turned back into text with "" + monetary for every amount
     * field of the request, so the string "10" is sent as "10.0".
     */
    private float monetary;

    private HttpRequest httpRequest;

    private TextView tvCancel;
    private LinearLayout llWx;
    private ImageView ivGouWx;
    private LinearLayout llZfb;
    private ImageView ivGouZfb;
    private Button btnPay;

    /**
     * The amount string must parse as a float. Float.valueOf throws NumberFormatException on
     * non-numeric text and NullPointerException on null, and the exception leaves the constructor.
     */
    public GuaBiPayDialog(Activity context, String monetary) {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dg_guabi_pay, null);
        dialogBuilder = new Dialog(context, R.style.common_dialog_wheel);

        this.context = context;
        this.monetary = Float.valueOf(monetary);

        httpRequest = new HttpRequest();

        tvCancel = dialogView.findViewById(R.id.tv_cancel);
        llWx = dialogView.findViewById(R.id.ll_wx);
        ivGouWx = dialogView.findViewById(R.id.iv_gou_wx);
        llZfb = dialogView.findViewById(R.id.ll_zfb);
        ivGouZfb = dialogView.findViewById(R.id.iv_gou_zfb);
        btnPay = dialogView.findViewById(R.id.btn_pay);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a method row only changes payment and the tick marks. The method is read
                // from payment when pay is pressed.
                switch (v.getId()) {
                    case R.id.ll_wx:
                        payment = 3;
                        setPayment();
                        break;
                    case R.id.ll_zfb:
                        payment = 4;
                        setPayment();
                        break;
                    case R.id.tv_cancel:
                        closeDialog();
                        break;
                    case R.id.btn_pay:
                        // Blocks a second order while one request is outstanding. Only the success
                        // and failed callbacks of reqPay set isClick back to true.
                        if(isClick){
                            isClick = false;
                            //请求支付接口
                            reqPay();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        btnPay.setOnClickListener(onClickListener);
        llWx.setOnClickListener(onClickListener);
        llZfb.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);
        // Here monetary is the constructor's String parameter, which shadows the float field. The
        // label therefore shows the text as passed ("10" gives "确认支付10元"), while the request
        // carries "10.0".
        btnPay.setText("确认支付" + monetary + "元");
        Window window = dialogBuilder.getWindow();
        // Gravity.BOTTOM pins the dialog window to the bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        dialogBuilder.setContentView(dialogView);
        // Brings the tick marks in line with the initial payment value of 3 before the dialog is
        // first shown.
        setPayment();
    }

    /**
     * Values other than 3 or 4 leave both tick marks as they are.
     */
    private void setPayment(){
        if(payment == 3){
            ivGouWx.setVisibility(View.VISIBLE);
            ivGouZfb.setVisibility(View.GONE);
        }else if(payment == 4){
            ivGouWx.setVisibility(View.GONE);
            ivGouZfb.setVisibility(View.VISIBLE);
        }
    }

    //3微信 4支付宝
    private int payment = 3;

    private boolean isClick = true;

    //支付接口
    private void reqPay() {
        // Exactly one of the weChatPay and aliPay keys is added, chosen by payment. The same
        // amount is also repeated in realPayment and totalConsumption.
        Map<String, String> map = new HashMap<>();
        if (payment == 3) {
            map.put("weChatPay", "" + monetary);
        } else if (payment == 4) {
            map.put("aliPay", "" + monetary);
        }
        map.put("realPayment", "" + monetary);
        map.put("totalConsumption", "" + monetary);
        // The user id is read from the current logged-in user each time an order is sent.
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("mobileType", "Android");
        map.put("mobileVersion", AppUtil.getSystemVersion());
        map.put("mobileIdentification", AppUtil.getIMEI(context));
        map.put("gkVersion", AppUtil.getVersionName(context));
        map.put("toKen", "");
        // Copied into a final local so the anonymous callback can read the value fixed at send
        // time.
        final int payType = payment;
        httpRequest.post(context, AppApi.CHONGZHI_GB, map, new ResultCallback() {
            @Override
            public void success(final BaseResponse response) {
                // The bean type and SDK follow the method the order was sent with, even if the
                // user has ticked the other one since.
                if (payType == 4) {
                    AliPayBean aliPayBean = GsonUtil.GsonToBean(response.data, AliPayBean.class);
                    // The handlers are set on the PayComplete singleton before the SDK starts, so
                    // they are in place when a payment result is reported.
                    PayComplete.getInstance().setPayCompleteListener(new PayCompleteListener() {
                        @Override
                        public void paySucceed() {
                            closeDialog();
                            // The dialog is closed first, and then a plain String event is
                            // broadcast to any EventBus subscriber for String.
                            EventBus.getDefault().post("REFER_GUABI_LIST");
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
                    //开启支付宝
                    Alipay alipay = new Alipay();
                    // The parsed bean supplies the signature string that the Alipay helper needs
                    // to start the payment.
                    alipay.pay(context, aliPayBean.getSignature());
                } else if (payType == 3) {
                    WeChatPayBean weChatPayBean = GsonUtil.GsonToBean(response.data, WeChatPayBean.class);
                    PayComplete.getInstance().setPayCompleteListener(new PayCompleteListener() {
                        @Override
                        public void paySucceed() {
                            closeDialog();
                            EventBus.getDefault().post("REFER_GUABI_LIST");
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
                    //开启微信
                    WeChatPay weChatPay = new WeChatPay();
                    // WeChat needs a map of signed fields from the bean rather than a single
                    // signature string.
                    weChatPay.pay(context, weChatPayBean.getSignMap());
                }
                // Re-armed as soon as the SDK has been launched, not when the payment result
                // arrives.
                isClick = true;
            }

            @Override
            public void failed(BaseResponse response) {
                // The server's errMsg is shown as is, and the button is re-armed so the user can
                // retry.
                ToastUtil.showShort(context, response.errMsg);
                isClick = true;
            }
        });
    }

    public void closeDialog() {
        // Dismisses only a dialog that is showing, so repeated calls do nothing.
        if (dialogBuilder != null && dialogBuilder.isShowing()) {
            dialogBuilder.dismiss();
        }
    }

    public void showDialog() {
        // Does nothing if the dialog is already visible, so repeated calls do not stack.
        if (dialogBuilder != null && !dialogBuilder.isShowing()) {
            dialogBuilder.show();
        }
    }

}
