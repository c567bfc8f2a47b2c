/*
 * Handles a withdrawal from the balance passed in with the Intent. The user types an amount or
 * ticks a box to use the whole balance. On submit the amount is checked against a minimum of 100
 * and against the balance. Wallet info from reqGetBalance then decides the next step: a prompt to
 * bind a bank card, a prompt to set a payment password, or a keypad dialog whose completed code
 * triggers reqWithdraw. Wallet info is fetched again on every onStart, so returning from the
 * bind-card or password screens refreshes it. A successful withdrawal posts an EventBus event and
 * closes the screen.
 */
package com.bm.guake.ui.activity.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.home.BalanceBean;
import com.bm.guake.bean.my.WithdrawBean;
import com.bm.guake.dialog.CommonDialog;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.activity.set.BindBankActivity;
import com.bm.guake.ui.activity.set.PayPswUpdataActivity;
import com.bm.guake.util.IntentUtil;
import com.google.gson.Gson;
import com.xyzlf.custom.keyboardlib.IKeyboardListener;
import com.xyzlf.custom.keyboardlib.KeyboardDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvBalance;
    private TextView tvStoreName;
    private EditText etTxAmount;
    private CheckBox cbAllWithdraw;
    private LinearLayout llLoginVerifyCode;
    private Button btnWithdraw;

    /**
     * Taken from the launching Intent's extras as a string. reqGetBalance never updates it, and it
     * is only turned into a number with Float.valueOf during the submit checks.
     */
    private String redBalance;  //余额
    /**
     * Null until reqGetBalance succeeds, and submission is refused while it is null.
     */
    private BalanceBean balanceBean;
    /**
     * Written by the checkbox listener and again on every submit tap; reqWithdraw posts whatever
     * value it holds at that moment.
     */
    private String withdrawtoMoeny; //提现金额

    CommonDialog commonDialog;

    @Override
    public void initViews() {

        setContentLayout(R.layout.ac_withdraw);
        setTitle("申请提现");

        tvBalance = findViewById(R.id.tv_balance);
        tvStoreName = findViewById(R.id.tv_store_name);
        etTxAmount = findViewById(R.id.et_tx_amount);
        cbAllWithdraw = findViewById(R.id.cb_all_withdraw);
        llLoginVerifyCode = findViewById(R.id.ll_login_verifyCode);
        btnWithdraw = findViewById(R.id.btn_withdraw);

        btnWithdraw.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The balance comes from the "redBalance" extra and is shown exactly as received.
        redBalance = getIntent().getExtras().getString("redBalance");
        tvBalance.setText("" + redBalance);

        cbAllWithdraw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                // Ticking the box copies the whole balance into the amount field, and unticking
                // clears the field.
                if (isCheck) {
                    etTxAmount.setText("" + String.valueOf(redBalance));
                    withdrawtoMoeny = etTxAmount.getText().toString().trim();
                } else {
                    etTxAmount.setText("");
                    withdrawtoMoeny = etTxAmount.getText().toString().trim();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_withdraw:
                // The amount is re-read from the field here, so edits made after ticking the box
                // are the ones that count.
                withdrawtoMoeny = etTxAmount.getText().toString().trim();
                if (TextUtils.isEmpty(withdrawtoMoeny)) {
                    showToast("输入提现金额");
                    return;
                }
                // Non-numeric input is caught by this parse and gets the same toast as an empty
                // field.
                try {
                    Float.valueOf(withdrawtoMoeny);
                } catch (NumberFormatException e) {
                    showToast("输入提现金额");
                    return;
                }
                // Exactly 100 passes and anything smaller is rejected, so "99.5" is refused and
                // "100" is accepted. The next check refuses, for example, "300" against a balance
                // of "250.00".
                if (Float.valueOf(withdrawtoMoeny) < 100) {
                    showToast("提现金额必须大于100");
                    return;
                }
                if (Float.valueOf(withdrawtoMoeny) > Float.valueOf(redBalance)) {
                    showToast("余额不足");
                    return;
                }

                if (balanceBean == null) {
                    showToast("获取钱包信息失败，请稍后再试");
                    return;
                }
                // The bank card is checked first, and any isBank value other than "1" leads to the
                // bind prompt. With a card bound, isPayPwd "1" opens the keypad and any other
                // value leads to the set-password prompt.
                if (!balanceBean.getIsBank().equals("1")) {
                    hintBindBankCard();
                } else {
                    if (balanceBean.getIsPayPwd().equals("1")) {
                        showInputPayPsw();
                    } else {
                        hintSetPayPsw();
                    }
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs when the screen first appears and again when it returns from another
        // screen, so a card bound or password set elsewhere is seen on the next submit.
        reqGetBalance();
    }

    //未设置支付密码
    private void hintSetPayPsw() {
        commonDialog = new CommonDialog(this,
                "未设置支付密码，现在去设置？", "取消", "去设置", new CommonDialog.DialogTwoClick() {
            @Override
            public void leftBtn() {
                commonDialog.closeDialog();
            }
            @Override
            public void rightBtn() {
                // The set-password screen is opened with no extras, and the dialog is closed after
                // navigation starts.
                IntentUtil.startActivity(WithdrawActivity.this, PayPswUpdataActivity.class, null);
                commonDialog.closeDialog();
            }
        });
        commonDialog.showDialog();
    }

    //未绑定银行卡
    private void hintBindBankCard() {
        commonDialog = new CommonDialog(this,
                "未绑定银行卡，现在去绑定？", "取消", "去绑定", new CommonDialog.DialogTwoClick() {
            @Override
            public void leftBtn() {
                commonDialog.closeDialog();
            }
            @Override
            public void rightBtn() {
                IntentUtil.startActivity(WithdrawActivity.this, BindBankActivity.class, null);
                commonDialog.closeDialog();
            }
        });
        commonDialog.showDialog();
    }

    private void showInputPayPsw() {
        // When all digits are entered, the keypad sends the code through reqWithdraw and closes
        // itself; the forget-password and per-digit callbacks do nothing.
        final KeyboardDialog dialog = new KeyboardDialog(this);
        dialog.setKeyboardLintener(new IKeyboardListener() {
            @Override
            public void onPasswordComplete(String paymentCode) {
                reqWithdraw(paymentCode);
                dialog.dismiss();
            }

            @Override
            public void onForgetPwd() {

            }

            @Override
            public void onPasswordChange(String s) {

            }
        });
        dialog.show();
    }

    private void reqWithdraw(final String paymentCode) {
        showLoad();
        Map<String, String> params = new HashMap<>();
        addReqCommonParam(params);
        params.put("withdrawtoMoeny", withdrawtoMoeny);
        params.put("paymentCode", paymentCode);
        // The amount is sent as the trimmed text the user entered, and withdrawtoType is always
        // "1".
        params.put("withdrawtoType", "1");
        httpRequest.post(mContext, AppApi.WALLET_WITHDRAWTO, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                WithdrawBean withdrawBean = gson.fromJson(response.data, WithdrawBean.class);
                showToast("申请提现成功");
                finish();
                // The event posted is the plain string "REFER_WITHDRAW", so any subscriber has to
                // match that exact value.
                EventBus.getDefault().post("REFER_WITHDRAW");
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.errMsg);
                closeLoad();
            }
        });
    }

    //获取钱包信息
    private void reqGetBalance() {
        showLoad();
        HashMap<String, String> map = new HashMap<>();
        addReqCommonParam(map);
        httpRequest.post(this, AppApi.BALANCE_GB, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                balanceBean = new Gson().fromJson(response.data, BalanceBean.class);
                // Only "0" opens the bind prompt automatically here, while the submit check treats
                // every value except "1" as having no card bound.
                if (balanceBean.getIsBank().equals("0")) {
                    hintBindBankCard();
                }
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
