/*
 * Shows the signed-in user's avatar, nickname and birthday from the locally cached user, and
 * routes each row tap to an edit screen, the QR code screen or the gallery picker. The text is
 * re-read from the cache on every resume, so edits saved by the child screens show up on return. A
 * new avatar takes two requests in sequence: the picked image is copied into the app cache and
 * uploaded as a file, then the returned URL is sent to the user-info update endpoint with type
 * "0". Only after that second request succeeds is the cached user updated.
 */
package com.bm.guake.ui.activity.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppConfig;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.user.UserInfoBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.util.file.FileUtil;
import com.bm.guake.util.glide.GlideUtil;
import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.utils.GalleryUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的信息
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row containers act as the click targets; the ImageView and TextViews inside them only
     * display values from the cached user.
     */
    private RelativeLayout rlTx;
    private ImageView ivTx;
    private RelativeLayout rlUsername;
    private TextView tvUsername;
    private RelativeLayout rlShengri;
    private TextView tvShengri;
    private RelativeLayout rlUserErweima;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_my_info);
        setTitle("个人信息");

        rlTx = findViewById(R.id.rl_tx);
        ivTx = findViewById(R.id.iv_tx);
        rlUsername = findViewById(R.id.rl_username);
        tvUsername = findViewById(R.id.tv_username);
        rlShengri = findViewById(R.id.rl_shengri);
        tvShengri = findViewById(R.id.tv_shengri);
        rlUserErweima = findViewById(R.id.rl_user_erweima);

        // All four rows share this activity as listener, so onClick tells them apart by view id.
        rlTx.setOnClickListener(this);
        rlUsername.setOnClickListener(this);
        rlShengri.setOnClickListener(this);
        rlUserErweima.setOnClickListener(this);
    }


    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only on creation, which is how name and
        // birthday changes made in the edit activities appear without an extra request.
        initUserInfo();
    }

    private void initUserInfo() {
        // Reads the cached user only; no network request is made here.
        UserInfoBean userInfoBean = AppUserInfoUtil.getUser();
        tvUsername.setText(userInfoBean.getNickname());
        GlideUtil.loadCircleAvatarImg(userInfoBean.getHeadImg(), ivTx);
        tvShengri.setText(userInfoBean.getBirthday());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tx:
                openGalleryPick();
                break;
            case R.id.rl_username:
                startActivity(MyInfoUpdateNameActivity.class);
                break;
            case R.id.rl_shengri:
                startActivity(MyInfoUpdateBirthdayActivity.class);
                break;
            case R.id.rl_user_erweima:
                startActivity(MyInfoErweimaActivity.class);
                break;
        }
    }

    /**
     * The same list instance is handed to the picker each time it opens.
     */
    private List<String> gallerylist = new ArrayList<>();

    private void openGalleryPick() {
        GalleryUtil galleryUtil = new GalleryUtil();
        galleryUtil.init(this, false, 1, true, gallerylist, new IHandlerCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<String> photoList) {
                // Only the first returned path is used; an empty or null list leaves the avatar
                // and the server unchanged.
                if (photoList != null && photoList.size() > 0) {
                    // 头像选择完毕 处理返回图片的情况。
                    GlideUtil.loadCircleAvatarImg("file://" + photoList.get(0), ivTx);

                    // The copy always lands under the fixed name "file.png" in the image cache
                    // directory, so each pick overwrites the previous copy, and the upload reads
                    // this copy rather than the gallery original.
                    String filePath = AppConfig.getAppCacheImgPath(MyInfoActivity.this) + File.separator + "file.png";
                    FileUtil.copyFile(photoList.get(0), filePath);
                    // 上传头像
                    reqUpdataImg(new File(filePath));

                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {
                showToast("相册选择失败，请重新操作");
            }
        });
        galleryUtil.openGalleryPick();
    }

    /**
     * First of two chained requests: on success it goes straight into reqUpdataTX; on failure the
     * chain stops here and the loading indicator is closed.
     */
    private void reqUpdataImg(File file) {
        showLoad();
        Map<String, File> paramMap = new HashMap<>();
        paramMap.put("file", file);
        httpRequest.post(mContext, AppApi.UPLOAD_IMG, null, paramMap, new ResultCallback() {
            @Override
            public void success(BaseResponse result) {
                String[] urls = gson.fromJson(result.data,
                        String[].class);
                reqUpdataTX(urls[0]);
            }

            @Override
            public void failed(BaseResponse result) {
                showToast(result.errMsg);
                closeLoad();
            }
        });
    }

    /**
     * Second step: stores the uploaded image URL on the user profile, and on success updates the
     * cached user so later screens and the next onResume load the server URL instead of the local
     * file preview.
     */
    private void reqUpdataTX(final String headImg) {
        showLoad();
        Map<String, String> param = new HashMap<>();
        param.put("headImg", headImg);
        // The update endpoint is shared with the name and birthday screens; the type value picks
        // the field, "0" going with headImg here.
        param.put("type", "0");
        addReqCommonParam(param);
        httpRequest.post(mContext, AppApi.UPDATA_USERINFO, param, new ResultCallback() {
            @Override
            public void success(BaseResponse result) {
                showToast("头像上传成功");
                UserInfoBean userInfoBean = AppUserInfoUtil.getUser();
                userInfoBean.setHeadImg(headImg);
                AppUserInfoUtil.setUser(userInfoBean);
                GlideUtil.loadCircleAvatarImg(userInfoBean.getHeadImg(), ivTx);
                closeLoad();
            }

            @Override
            public void failed(BaseResponse result) {
                showToast(result.errMsg);
                closeLoad();
            }
        });
    }

}
