/*
 * Changes the payment password after SMS verification to the cached user's phone number. Tapping
 * the code button requests an SMS and starts the button's countdown only once the request
 * succeeds. Submitting checks the code and both password entries in a fixed order, stopping at the
 * first problem with a toast, and then sends the phone, code and an MD5 hash of the new password.
 * The screen closes only after the server accepts the change.
 */
package com.bm.guake.ui.activity.set;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.user.SMSCodeBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.util.Md5;
import com.bm.guake.view.CountdownButton;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改支付密码
 */
public class PayPswUpdataActivity extends BaseActivity implements View.OnClickListener {

    private EditText etXinOnePsw;
    private EditText etXinTwoPsw;
    private Button btnTj;
    private EditText etVerify;
    private CountdownButton btnVerifyCode;
    private TextView tvPhone;
    /**
     * Holds the new password between validation in onClick and the request; read only by
     * reqUpdataPsw.
     */
    private String newPwd;
    private String captcha;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_set_pay_psw);
        setTitle("支付密码");
        etXinOnePsw = findViewById(R.id.et_xin_one_psw);
        etXinTwoPsw = findViewById(R.id.et_xin_two_psw);
        btnTj = findViewById(R.id.btn_tj);
        etVerify = findViewById(R.id.et_verify);
        btnVerifyCode = findViewById(R.id.btn_verifyCode);
        tvPhone = findViewById(R.id.tv_phone);

        btnVerifyCode.setOnClickListener(this);
        btnTj.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The same cached phone number is displayed here and sent with both the SMS request and
        // the password update, so the user cannot enter another number.
        tvPhone.setText(AppUserInfoUtil.getUser().getPhone());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verifyCode:
                reqGetSMSCode();
                break;
            case R.id.btn_tj:

                // Checks run in order: code present, first entry present, first entry exactly six
                // characters, second entry present, both entries equal.
                newPwd = etXinOnePsw.getText().toString();
                captcha = etVerify.getText().toString();

                if (TextUtils.isEmpty(captcha)) {
                    showToast("输入验证码");
                    return;
                }

                if (TextUtils.isEmpty(newPwd)) {
                    showToast("输入新密码");
                    return;
                }

                // Only the character count is checked, for example "12345" is rejected and
                // "123456" passes.
                if (newPwd.length() != 6) {
                    showToast("密码长度为6位数字");
                    return;
                }

                // newPwd is overwritten with the second entry; because the equality check follows,
                // the value sent always equals both entries.
                newPwd = etXinTwoPsw.getText().toString();

                if (TextUtils.isEmpty(newPwd)) {
                    showToast("再次输入新密码");
                    return;
                }

                if (!etXinOnePsw.getText().toString().equals(etXinTwoPsw.getText().toString())) {
                    showToast("两次密码不一致");
                    return;
                }

                reqUpdataPsw();

                break;
        }
    }

    private void reqGetSMSCode() {
        showLoad();
        Map<String, String> param = new HashMap<>();
        param.put("phone", AppUserInfoUtil.getUser().getPhone());
        addReqCommonParam(param);
        httpRequest.post(mContext, AppApi.CAPTCHA_CODE, param, new ResultCallback() {
            @Override
            public void success(BaseResponse result) {
                SMSCodeBean resultBean = gson.fromJson(result.data,
                        SMSCodeBean.class);
                showToast("短信已发送");
                closeLoad();
                // The countdown starts only after a successful send, so a failed request leaves
                // the button usable for another attempt.
                btnVerifyCode.start();
            }

            @Override
            public void failed(BaseResponse result) {
                showToast(result.errMsg);
                closeLoad();
            }
        });
    }

    private void reqUpdataPsw() {
        showLoad();
        Map<String, String> param = new HashMap<>();
        param.put("phone", AppUserInfoUtil.getUser().getPhone());
        param.put("captcha", captcha);
        // Md5.getMd5_32 hashes the password, and only that hash is put into the request
        // parameters.
        param.put("newPwd", Md5.getMd5_32(newPwd));
        addReqCommonParam(param);
        httpRequest.post(mContext, AppApi.UPDATA_PAY_PSW, param, new ResultCallback() {
            @Override
            public void success(BaseResponse result) {
                showToast("密码修改成功");
                closeLoad();
                finish();
            }

            @Override
            public void failed(BaseResponse result) {
                showToast(result.errMsg);
                closeLoad();
            }
        });
    }
}
