/*
 * Completes a QQ or WeChat login by binding a phone number to it. initData reads the open ids,
 * content strings and info beans that LoginActivity puts in the launch bundle. Both requests add
 * only the open ids that are non-empty, so they carry only the platform that was used. The user
 * first requests an SMS code, then submits phone and code. Success stores the user and restarts
 * the app at HomePageActivity.
 */
package com.bm.guake.ui.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.user.QQInfoBean;
import com.bm.guake.bean.user.SMSCodeBean;
import com.bm.guake.bean.user.UserInfoBean;
import com.bm.guake.bean.user.WXInfoBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.view.CountdownButton;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录 绑定手机号
 *
 */
public class LoginBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    //---------基本控件和布局----------
    private EditText etPhone;
    private EditText etVerifyCode;
    private CountdownButton btnVerifyCode;
    private Button btnSave;

    //----------数据----------
    private String phone;
    private String captcha;
    /**
     * Holds the parsed WeChat profile; it is serialized to JSON when the phone is bound.
     */
    WXInfoBean wxInfoBean;
    /**
     * Holds the parsed QQ profile, sent as JSON in the bind request when a QQ id is present.
     */
    QQInfoBean qqInfoBean;
    //qq微信登录---第三方登录获取到的东西
    private String qqOpenId;
    /**
     * Empty or null unless the login came from WeChat, so it also decides whether WeChat fields
     * are sent.
     */
    private String wxOpenId;
    private String qqContent;
    private String wxContent;

    public LoginBindPhoneActivity() {
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_phone_updata);
        setTitle("绑定手机号");

        etPhone = findViewById(R.id.et_phone);
        btnVerifyCode = findViewById(R.id.btn_verifyCode);
        etVerifyCode = findViewById(R.id.et_verifyCode);
        btnSave = findViewById(R.id.btn_save);

        btnVerifyCode.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The keys match those LoginActivity writes; a key it left unset reads as null.
        wxOpenId = getIntent().getExtras().getString("wxOpenId");
        qqOpenId = getIntent().getExtras().getString("qqOpenId");
        qqContent = getIntent().getExtras().getString("qqContent");
        wxContent = getIntent().getExtras().getString("wxContent");
        wxInfoBean = (WXInfoBean) getIntent().getSerializableExtra("wxInfo");
        qqInfoBean = (QQInfoBean) getIntent().getSerializableExtra("qqInfo");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //保存
            case R.id.btn_save:
                // The phone is checked before the code, and each failure stops with a toast.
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
            //发送验证码
            case R.id.btn_verifyCode:
                // Only a phone is needed to request a code.
                phone = etPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("输入手机号");
                    return;
                }
                reqGetSMSCode();
                break;
        }
    }

    /**
     * ====================网络请求====================
     */

    /**
     * 获取短信验证码
     */
    private void reqGetSMSCode() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // Empty ids are left out, so only the platform that was actually used is sent.
        if (!TextUtils.isEmpty(wxOpenId)) {
            map.put("wxOpenId", wxOpenId);
        }
        if (!TextUtils.isEmpty(qqOpenId)) {
            map.put("qqOpenId", qqOpenId);
        }
        addReqCommonParam(map);
        // This uses a different endpoint from LoginActivity's code request and also carries the
        // open ids.
        httpRequest.post(mContext, AppApi.LOGIN_CAPTCHA_CODE, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                SMSCodeBean smsCodeBean = gson.fromJson(response.data, SMSCodeBean.class);
                showToast("短信已发送");
                closeLoad();
                // The countdown starts only after the code is confirmed as sent.
                btnVerifyCode.start();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.errMsg);
                closeLoad();
            }
        });
    }


    /**
     * 绑定手机号
     */
    private void reqBindPhone() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("captcha", captcha);
        // The content sent here is the bean re-serialized by gson, not the raw map string received
        // in the extras.
        if (!TextUtils.isEmpty(wxOpenId)) {
            map.put("wxOpenId", wxOpenId);
            //上传resultJson对象
            map.put("wxContent", gson.toJson(wxInfoBean));
        }
        if (!TextUtils.isEmpty(qqOpenId)) {
            map.put("qqOpenId", qqOpenId);
            map.put("qqContent", gson.toJson(qqInfoBean));
        }
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.BIND_PHONE, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                UserInfoBean userInfoBean = gson.fromJson(response.data, UserInfoBean.class);
                // The user is stored before the new task starts, so the home screen sees it.
                AppUserInfoUtil.setUser(userInfoBean);
                Intent intent = new Intent(LoginBindPhoneActivity.this, HomePageActivity.class);
                // NEW_TASK together with CLEAR_TASK removes this screen and the LoginActivity
                // below it, so Back cannot return to the login flow.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                showToast("手机号绑定成功");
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
