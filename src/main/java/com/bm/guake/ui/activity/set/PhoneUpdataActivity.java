/*
 * Lets a logged-in user move the account to a new phone number in two steps: first ask for an SMS
 * code for the typed number, then send the number together with that code. onClick copies the
 * input fields into the phone and captcha fields, and the two request methods build their POST
 * maps from those fields. After a successful change, the stored user and the push alias are
 * cleared and the app restarts at the home page with the login screen on top, so the user must
 * sign in again.
 */
package com.bm.guake.ui.activity.set;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.user.SMSCodeBean;
import com.bm.guake.jpush.JPushUtil;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.user.LoginActivity;
import com.bm.guake.view.CountdownButton;

import java.util.HashMap;
import java.util.Map;

/**
 * 更换手机号
 *
 */
public class PhoneUpdataActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhone;
    private CountdownButton btnVerifyCode;
    private EditText etVerifyCode;
    private Button btnSave;

    /**
     * Set by onClick just before each request. The request methods read these fields, not the
     * views.
     */
    private String phone, captcha;

    @Override
    public void initViews() {
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentLayout(R.layout.ac_phone_updata);
        setTitle("更换手机号");

        etPhone = findViewById(R.id.et_phone);
        btnVerifyCode = findViewById(R.id.btn_verifyCode);
        etVerifyCode = findViewById(R.id.et_verifyCode);
        btnSave = findViewById(R.id.btn_save);

        btnVerifyCode.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verifyCode:
                // The field is read again on every tap, so the code goes to whatever number is
                // typed now. Only emptiness is checked here.
                phone = etPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("输入手机号");
                    return;
                }
                reqGetSMSCode();
                break;
            case R.id.btn_save:
                // The number is read again at save time, so the bind request carries the current
                // field text even if it was edited after the code was sent.
                phone = etPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("输入手机号");
                    return;
                }
                captcha = etVerifyCode.getText().toString();
                if (TextUtils.isEmpty(captcha)) {
                    showToast("输入验证码");
                    return;
                }
                reqBindPhone();
                break;
        }
    }

    /*****************************************网络请求***************************************/

    /**
     * 获取短信验证码
     */
    private void reqGetSMSCode() {
        // Each of the two callbacks calls closeLoad, so the loading indicator is dismissed whether
        // the request succeeds or fails.
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.UPDATA_PHONE_CODE, map, new ResultCallback() {

            @Override
            public void success(BaseResponse response) {
                SMSCodeBean smsCodeBean = gson.fromJson(response.data,SMSCodeBean.class);
                showToast("短信已发送");
                closeLoad();
                // The countdown starts only after the server accepts the request, so after a
                // failed send the button can be tapped again right away.
                btnVerifyCode.start();
            }

            @Override
            public void failed(BaseResponse response) {
                // The server's error message is shown as it is.
                showToast(response.errMsg);
                closeLoad();
            }
        });
    }

    /**
     * 登录后修改绑定手机
     */
    private void reqBindPhone() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("captcha", captcha);
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.UPDATA_PHONE, map, new ResultCallback() {

            @Override
            public void success(BaseResponse response) {
                showToast("手机号更换成功");
                // The account's phone has changed, so the local session and the push alias tied to
                // it are dropped.
                AppUserInfoUtil.setUser(null);
                JPushUtil.setAlias("");
                /***跳转首页***/
                Intent intent = new Intent(PhoneUpdataActivity.this, HomePageActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, which removes the settings
                // screens. The login screen is then started on top of the fresh home page.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                startActivity(LoginActivity.class);
                finish();

                // This still runs after finish(), because finish only schedules the activity to
                // close.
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
