/*
 * Shows the user's avatar and nickname from the cache and requests the QR code from the server,
 * then offers saving and sharing of that QR image. The userInfoBean field stays null until the QR
 * request succeeds, and the save button does nothing until then. The share icon in the title bar
 * is only set up and made visible inside that success callback, so both actions only ever use a
 * bean that holds the server's response.
 */
package com.bm.guake.ui.activity.set;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.user.UserInfoBean;
import com.bm.guake.dialog.ShareImgDialog;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.util.file.FileUtil;
import com.bm.guake.util.glide.GlideUtil;

import java.util.HashMap;

/**
 * 我的二维码
 */
public class MyInfoErweimaActivity extends BaseActivity {

    private Button btn_save;
    private ImageView ivTx;
    private TextView tvName;
    private ImageView ivErweima;
    private Dialog QrcodeDialog;
    /**
     * Set only by req_get_code's success callback; holds the server response, including the QR
     * image URL.
     */
    private UserInfoBean userInfoBean;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_my_info_erweima);
        setTitle("我的二维码");

        ivTx = findViewById(R.id.iv_tx);
        tvName = findViewById(R.id.tv_name);
        ivErweima = findViewById(R.id.iv_erweima);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 二维码尚未加载
                if (userInfoBean == null) {
                    return;
                }
                // Captured on the main thread before the worker thread starts, so the thread uses
                // the URL as it was at tap time.
                final String qrcodeImg = userInfoBean.getQrcodeImg();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Fetching the bitmap and saving it run off the main thread; the toast
                        // below is shown at once, without waiting for this to finish.
                        FileUtil.SaveImage(getApplication(), FileUtil.returnBitmap(qrcodeImg));
                    }
                }).start();
                showToast("二维码已保存");
            }
        });
    }

    @Override
    public void initData() {
        // A local variable, separate from the field: it fills the name and avatar from the cache
        // and leaves the field null until the request returns.
        UserInfoBean userInfoBean = AppUserInfoUtil.getUser();
        tvName.setText(userInfoBean.getNickname());
        GlideUtil.loadCircleAvatarImg(userInfoBean.getHeadImg(), ivTx);
        req_get_code();
    }

    private void req_get_code() {
        showLoad();
        HashMap<String, String> param = new HashMap<>();
        addReqCommonParam(param);
        httpRequest.post(mContext, AppApi.MY_QRCODE, param, new ResultCallback() {
            @Override
            public void success(BaseResponse result) {
                // Replaces the field with the parsed response, which from now on enables the save
                // button.
                userInfoBean = gson.fromJson(result.data, UserInfoBean.class);
                GlideUtil.loadImg(userInfoBean.getQrcodeImg(), ivErweima);
                closeLoad();

                // The share icon is set up only after a successful load, so the dialog always
                // receives a QR URL from the server response.
                iv_public_titleBar_right.setImageResource(R.mipmap.ic_my_share);
                iv_public_titleBar_right.setVisibility(View.VISIBLE);
                iv_public_titleBar_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ShareImgDialog(MyInfoErweimaActivity.this, userInfoBean.getQrcodeImg()).showDialog();
                    }
                });


            }

            @Override
            public void failed(BaseResponse result) {
                showToast(result.errMsg);
                closeLoad();
            }
        });
    }
}
