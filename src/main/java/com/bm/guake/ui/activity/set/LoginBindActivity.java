/*
 * Shows whether WeChat and QQ logins are linked to the account and links either one on tap.
 * initData reads the cached user; each non-empty WeChat or QQ id marks its row "已绑定" (bound) in
 * the theme colour and disables the row against further taps. A tap asks ShareSDK for that
 * platform's user info; on completion the id and the info map's string form are stored in fields,
 * then reqWechatQQ is queued on the row view. On success the cached user gets the new id and
 * initData runs again to refresh the rows.
 */
package com.bm.guake.ui.activity.set;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.user.UserInfoBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 第三方登录绑定管理
 */
public class LoginBindActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rlWeixinBind;
    private TextView tvWeixinBindState;
    private RelativeLayout rlQqBind;
    private TextView tvQqBindState;
    /**
     * Set by the WeChat completion callback and read by reqWechatQQ(1); the QQ pair below works
     * the same way for type 2.
     */
    private String wxOpenId;
    private String wxContent;
    private String qqOpenId;
    private String qqContent;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_login_bind);
        setTitle("一键登录绑定");

        rlWeixinBind = findViewById(R.id.rl_weixin_bind);
        tvWeixinBindState = findViewById(R.id.tv_weixin_bind_state);
        rlQqBind = findViewById(R.id.rl_qq_bind);
        tvQqBindState = findViewById(R.id.tv_qq_bind_state);

        rlWeixinBind.setOnClickListener(this);
        rlQqBind.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(AppUserInfoUtil.getUser().getOpenId())) {
            tvWeixinBindState.setText("已绑定");
            tvWeixinBindState.setTextColor(getResources().getColor(R.color.theme_color));
            rlWeixinBind.setEnabled(false);
        }
        if (!TextUtils.isEmpty(AppUserInfoUtil.getUser().getQqOpenId())) {
            tvQqBindState.setText("已绑定");
            tvQqBindState.setTextColor(getResources().getColor(R.color.theme_color));
            rlQqBind.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        final Platform platQQ;
        Platform platform;
        switch (v.getId()) {
            case R.id.rl_qq_bind:
                platQQ = ShareSDK.getPlatform(QQ.NAME);
                platQQ.showUser(null);
                platQQ.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // The QQ id comes from the platform's stored user record, while WeChat's
                        // below is read from the "unionid" entry of the returned map.
                        qqOpenId = platQQ.getDb().getUserId();
                        qqContent = hashMap.toString();
                        // post queues the bind request on the view's UI thread instead of running
                        // it inside the platform callback.
                        rlQqBind.post(new Runnable() {
                            @Override
                            public void run() {
                                reqWechatQQ(2);
                            }
                        });
                    }

                    // Errors and cancels leave the screen and fields unchanged, with no message to
                    // the user.
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                break;
            case R.id.rl_weixin_bind:
                platform = ShareSDK.getPlatform(Wechat.NAME);
                platform.showUser(null);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        wxOpenId = (String) hashMap.get("unionid");
                        wxContent = hashMap.toString();
                        rlWeixinBind.post(new Runnable() {
                            @Override
                            public void run() {
                                reqWechatQQ(1);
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
        }
    }

    /**
     * 请求绑定QQ/微信
     *
     * @param type 1：微信  2：QQ
     */
    private void reqWechatQQ(final int type) {
        showLoad();
        Map<String, String> params = new HashMap<>();
        // Only the pair for the chosen platform is sent alongside the common parameters.
        if (type == 1) {
            params.put("wxOpenId", wxOpenId);
            params.put("wxContent", wxContent);
        } else if (type == 2) {
            params.put("qqOpenId", qqOpenId);
            params.put("qqContent", qqContent);
        }
        addReqCommonParam(params);
        httpRequest.post(mContext, AppApi.BIND_WECHAT_QQ, params, new ResultCallback() {
            @Override
            public void success(BaseResponse baseResponse) {
                showToast("绑定成功");
                closeLoad();
                // Updating the cached user is what lets initData mark the row bound, since
                // initData reads only the cache.
                UserInfoBean userInfoBean = AppUserInfoUtil.getUser();
                if (type == 1) {
                    userInfoBean.setOpenId(wxOpenId);
                    AppUserInfoUtil.setUser(userInfoBean);
                } else if (type == 2) {
                    userInfoBean.setQqOpenId(qqOpenId);
                    AppUserInfoUtil.setUser(userInfoBean);
                }
                // initData only marks rows as bound and never resets them, so calling it again
                // after success is enough to refresh.
                initData();
            }

            @Override
            public void failed(BaseResponse baseResponse) {
                showToast(baseResponse.errMsg);
                closeLoad();
            }
        });
    }

}
