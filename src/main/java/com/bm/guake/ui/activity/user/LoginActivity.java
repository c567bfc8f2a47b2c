/*
 * Login screen offering phone login by SMS code (loginType 1, the default) or by password
 * (loginType 0), plus QQ and WeChat login through ShareSDK. Every tap goes through onClick, which
 * validates the fields for the current mode, requires the protocol checkbox, and then calls
 * reqLoginCaptcha against AppApi.LOGIN. The third-party flows store the open id and the profile
 * map's string form in fields, parse the map into an info bean, then call reqLoginWechatQQ. If the
 * returned user has no phone, all of that state is bundled for LoginBindPhoneActivity; otherwise
 * the user is saved and the screen closes. setLoginType touches the views, so it can only run
 * after initViews has looked them up.
 */
package com.bm.guake.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.user.QQInfoBean;
import com.bm.guake.bean.user.SMSCodeBean;
import com.bm.guake.bean.user.UserInfoBean;
import com.bm.guake.bean.user.WXInfoBean;
import com.bm.guake.dialog.IpInputDialog;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.activity.home.WebviewActivity;
import com.bm.guake.util.Md5;
import com.bm.guake.view.CountdownButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录页
 * <p>
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    //----------基本控件和布局----------
    ///手机号
    private EditText etUserLoginPhone;
    //验证码登录部分
    private LinearLayout llLoginVerifyCode;
    /**
     * Read and sent only while loginType is 1.
     */
    private EditText etUserLoginVerifyCode;
    /**
     * Its countdown is started only after the SMS request succeeds.
     */
    private CountdownButton btnUserLoginVerifyCode;
    //密码登录部分
    private LinearLayout llLoginPsw;
    /**
     * Read and sent only while loginType is 0.
     */
    private EditText etUserLoginPsw;
    //登录
    private Button btnLogin;
    /**
     * Must be checked before either phone login is sent; third-party login does not look at it.
     */
    private CheckBox cbIsProtocol;
    private TextView tvProtocol;
    //第三方登录
    private ImageView ivLoginQq;
    /**
     * This and the QQ icon are the views whose post() moves the third-party login request onto the
     * UI thread.
     */
    private ImageView ivLoginWeixin;
    //验证码登录部分提示
    private TextView tvRegHint;

    //----------数据----------
    private String phone;
    /**
     * Filled from the form on each login tap; a value left from the other mode is not sent.
     */
    private String captcha;
    private String password;
    //登录类型
    private int loginType;
    //qq微信登录---第三方登录获取到的东西
    private String qqOpenId;
    /**
     * Filled only by a WeChat onComplete, from the "unionid" key; it stays null after a QQ-only
     * login but is still put into the bind bundle.
     */
    private String wxOpenId;
    /**
     * The whole QQ result map as a string, sent as qqContent in reqLoginWechatQQ.
     */
    private String qqContent;
    private String wxContent;
    /**
     * Both beans are created once per screen, so a second login attempt overwrites the same
     * objects field by field.
     */
    private QQInfoBean qqInfoBean = new QQInfoBean();
    private WXInfoBean wxInfoBean = new WXInfoBean();
    /**
     * Counts taps on the title and returns to 0 after the fifth, so the dialog opens on every
     * fifth tap; nothing else resets it.
     */
    private int click_ip;//点击5次 打开ip设置弹窗

    /**
     * Sets code login as the mode before initData first renders it through setLoginType.
     */
    public LoginActivity() {
        //默认设置验证码登录
        loginType = 1;
    }

    @Override
    public void initViews() {
        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentLayout(R.layout.ac_user_login);
        setTitle("登录");
        iv_public_titleBar_left.setImageResource(R.mipmap.ic_login_guanbi);

        etUserLoginPhone = findViewById(R.id.et_user_login_phone);

        llLoginVerifyCode = findViewById(R.id.ll_login_verifyCode);
        etUserLoginVerifyCode = findViewById(R.id.et_user_login_verifyCode);
        btnUserLoginVerifyCode = findViewById(R.id.btn_user_login_verifyCode);

        llLoginPsw = findViewById(R.id.ll_login_psw);
        etUserLoginPsw = findViewById(R.id.et_user_login_psw);

        btnLogin = findViewById(R.id.btn_login);
        cbIsProtocol = findViewById(R.id.cb_is_protocol);
        tvProtocol = findViewById(R.id.tv_protocol);

        ivLoginQq = findViewById(R.id.iv_login_qq);
        ivLoginWeixin = findViewById(R.id.iv_login_weixin);
        tvRegHint = findViewById(R.id.tv_reg_hint);

        // The right title text toggles between the two login modes in onClick.
        tv_public_titleBar_right.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnUserLoginVerifyCode.setOnClickListener(this);
        ivLoginQq.setOnClickListener(this);
        ivLoginWeixin.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);

        // The title gets its own listener instead of the shared onClick, so only this counter
        // reacts to title taps.
        tv_public_titleBar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_ip++;
                if (click_ip == 5) {
                    new IpInputDialog(mContext).showDialog();
                    click_ip = 0;
                }
            }
        });
    }

    @Override
    public void initData() {
        // Draws the initial mode chosen in the constructor.
        setLoginType();
    }

    /**
     * 修改登录方式
     */
    private void setLoginType() {
        // The right title button always names the other mode. In password mode (0) it reads
        // "验证码登录" and the code row and hint are hidden. Any other value falls into the code-mode
        // branch, which shows the code row and hint and labels the button "登录/注册".
        if (loginType == 0) {
            tv_public_titleBar_right.setVisibility(View.VISIBLE);
            tv_public_titleBar_right.setText("验证码登录");
            llLoginPsw.setVisibility(View.VISIBLE);
            llLoginVerifyCode.setVisibility(View.GONE);
            tvRegHint.setVisibility(View.GONE);
            btnLogin.setText("登录");
        } else {
            tv_public_titleBar_right.setVisibility(View.VISIBLE);
            tv_public_titleBar_right.setText("密码登录");
            llLoginPsw.setVisibility(View.GONE);
            llLoginVerifyCode.setVisibility(View.VISIBLE);
            tvRegHint.setVisibility(View.VISIBLE);
            btnLogin.setText("登录/注册");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the ids handled below react; any other clicked view falls through without effect.
        switch (v.getId()) {
            //登录/注册
            case R.id.btn_login:
                // Checks run in order: phone, then the current mode's field, then the protocol
                // checkbox. The first failure shows a toast and sends nothing.
                phone = etUserLoginPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("输入手机号");
                    return;
                }
                if (loginType == 1) {
                    captcha = etUserLoginVerifyCode.getText().toString();
                    if (TextUtils.isEmpty(captcha)) {
                        showToast("输入验证码");
                        return;
                    }
                } else {
                    password = etUserLoginPsw.getText().toString();
                    if (TextUtils.isEmpty(password)) {
                        showToast("输入密码");
                        return;
                    }
                }
                if (cbIsProtocol.isChecked()) {
                    reqLoginCaptcha();
                } else {
                    showToast("请同意注册协议");
                }
                break;
            //发送验证码
            case R.id.btn_user_login_verifyCode:
                // Sending a code needs only a phone number; the protocol checkbox is not checked
                // here.
                phone = etUserLoginPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("输入手机号");
                    return;
                }
                reqLoginGetSMSCode();
                break;
            //注册协议
            case R.id.tv_protocol:
                Bundle bundle = new Bundle();
                bundle.putString("H5", AppApi.REG_XY);
                bundle.putString("TITLE", "注册协议");
                startActivity(WebviewActivity.class, bundle);
                break;
            //QQ
            case R.id.iv_login_qq:
                // The result arrives through the listener. Nothing is loading at this point, so
                // the empty onError and onCancel have nothing to undo.
                final Platform platQQ = ShareSDK.getPlatform(QQ.NAME);
                platQQ.showUser(null);
                platQQ.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // The QQ open id comes from the platform's stored user id, not from the
                        // result map as it does for WeChat.
                        qqOpenId = platQQ.getDb().getUserId();
                        qqContent = hashMap.toString();
                        getQQinfo(hashMap);
                        // post() runs the request on the UI thread, where the loading view and
                        // later screen changes happen; type 2 selects the QQ fields.
                        ivLoginQq.post(new Runnable() {
                            @Override
                            public void run() {
                                reqLoginWechatQQ(2);
                            }
                        });
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                });
                break;
            //微信
            case R.id.iv_login_weixin:
                final Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                platform.showUser(null);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // The WeChat id comes from the "unionid" entry of the map, and type 1
                        // below selects the WeChat fields.
                        wxOpenId = (String) hashMap.get("unionid");
                        wxContent = hashMap.toString();
                        getWXinfo(hashMap);
                        ivLoginWeixin.post(new Runnable() {
                            @Override
                            public void run() {
                                reqLoginWechatQQ(1);
                            }
                        });
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                    }
                });
                break;
            //密码登录/验证码登录 切换
            case R.id.tv_public_titleBar_right:
                // Flips between 0 and 1 and then redraws; the field contents are kept across the
                // switch.
                if (loginType == 0) {
                    loginType = 1;
                } else {
                    loginType = 0;
                }
                setLoginType();
                break;
        }
    }

    //微信返回的数据解析储存
    private void getWXinfo(HashMap<String, Object> hashMap) {
        // Each value is read as its toString(), and sex is parsed as an int, e.g. "1" becomes 1.
        wxInfoBean.setNickname(hashMap.get("nickname").toString());
        wxInfoBean.setSex(Integer.valueOf(hashMap.get("sex").toString()));
        wxInfoBean.setProvince(hashMap.get("province").toString());
        wxInfoBean.setCity(hashMap.get("city").toString());
        wxInfoBean.setCountry(hashMap.get("country").toString());
        wxInfoBean.setHeadimgurl(hashMap.get("headimgurl").toString());
        wxInfoBean.setUnionid(hashMap.get("unionid").toString());
        List<String> privilege = new ArrayList<>();
        // The privilege list is copied element by element as strings. setPrivilege runs once per
        // element, so an empty list leaves the bean's privilege unchanged.
        for (Object p : (List<?>) hashMap.get("privilege")) {
            privilege.add(p.toString());
            wxInfoBean.setPrivilege(privilege);
        }
    }
    //qq返回的数据解析储存
    private void getQQinfo(HashMap<String, Object> hashMap) {
        // ret is parsed to an int; every other QQ field is stored as a string.
        qqInfoBean.setRet(Integer.valueOf(hashMap.get("ret").toString()));
        qqInfoBean.setMsg(hashMap.get("msg").toString());
        qqInfoBean.setNickname(hashMap.get("nickname").toString());
        qqInfoBean.setFigureurl(hashMap.get("figureurl").toString());
        qqInfoBean.setFigureurl_1(hashMap.get("figureurl_1").toString());
        qqInfoBean.setFigureurl_2(hashMap.get("figureurl_2").toString());
        qqInfoBean.setFigureurl_qq_1(hashMap.get("figureurl_qq_1").toString());
        qqInfoBean.setFigureurl_qq_2(hashMap.get("figureurl_qq_2").toString());
        qqInfoBean.setGender(hashMap.get("gender").toString());
        qqInfoBean.setIs_yellow_vip(hashMap.get("is_yellow_vip").toString());
        qqInfoBean.setVip(hashMap.get("vip").toString());
        qqInfoBean.setYellow_vip_level(hashMap.get("yellow_vip_level").toString());
        qqInfoBean.setLevel(hashMap.get("level").toString());
        qqInfoBean.setIs_yellow_year_vip(hashMap.get("is_yellow_year_vip").toString());
    }

    /**
     * ====================网络请求====================
     */

    /**
     * 登录-获取短信验证码
     */
    private void reqLoginGetSMSCode() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // captchaType is always sent as "0", both here and in the two login requests.
        map.put("captchaType", "0");
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.VERIFY_CODE, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                SMSCodeBean smsCodeBean = gson.fromJson(response.data, SMSCodeBean.class);
                showToast("短信已发送");
                closeLoad();
                // Starting the countdown only on success leaves the button usable again after a
                // failed send.
                btnUserLoginVerifyCode.start();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.errMsg);
                closeLoad();
            }
        });
    }

    /**
     * 登录/注册
     */
    private void reqLoginCaptcha() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // Only one credential is sent, chosen by the current mode.
        if (loginType == 1) {
            map.put("captcha", captcha);
        } else {
            // The password is not sent as typed; its digest from Md5.getMd5_32 goes in its place.
            map.put("password", Md5.getMd5_32(password));
        }
        map.put("captchaType", "0");
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.LOGIN, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                UserInfoBean userInfoBean = gson.fromJson(response.data, UserInfoBean.class);
                // The user is stored before finish() so that screens shown afterwards can read it.
                AppUserInfoUtil.setUser(userInfoBean);
                finish();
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
     * 第三方登录
     *
     * @param type //登录方式 （1：微信   2： QQ ）
     */
    private void reqLoginWechatQQ(final int type) {
        showLoad();
        Map<String, String> map = new HashMap<>();
        // Type 1 sends the WeChat pair and type 2 the QQ pair. Any other value sends only
        // captchaType and the common parameters.
        if (type == 1) {
            map.put("wxOpenId", wxOpenId);
            map.put("wxContent", wxContent);
        } else if (type == 2) {
            map.put("qqOpenId", qqOpenId);
            map.put("qqContent", qqContent);
        }
        map.put("captchaType", "0");
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.LOGIN, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                UserInfoBean userInfoBean = gson.fromJson(response.data, UserInfoBean.class);
                // An empty phone means the account has no bound phone yet. Every open id, content
                // string and info bean is handed to the bind screen, including the unused
                // platform's null or unfilled values. This screen is not finished, so it stays
                // below the bind screen.
                if (TextUtils.isEmpty(userInfoBean.getPhone())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("qqOpenId", qqOpenId);
                    bundle.putString("wxOpenId", wxOpenId);
                    bundle.putString("qqContent", qqContent);
                    bundle.putString("wxContent", wxContent);
                    bundle.putSerializable("wxInfo", wxInfoBean);
                    bundle.putSerializable("qqInfo", qqInfoBean);
                    startActivity(LoginBindPhoneActivity.class, bundle);
                } else {
                    // A phone already bound completes the login here, just like the phone login.
                    AppUserInfoUtil.setUser(userInfoBean);
                    finish();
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
