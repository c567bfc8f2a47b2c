/*
 * Collects the applicant's name, ID number, phone, a photo of the ID card, a photo of the
 * applicant holding the card, and agreement consent, then submits them in two chained requests.
 * reqUpLoadImg compresses both photos into fixed cache files and uploads them. On success it
 * stores the returned server paths and calls reqApply, which posts them along with the text
 * fields. The isClick flag blocks a second submission while one is in progress and is restored
 * when either request ends. A successful application returns to HomePageActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and closes this screen.
 */
package com.bm.guake.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppConfig;
import com.bm.guake.app.MyApp;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.home.WebviewActivity;
import com.bm.guake.util.file.FileUtil;
import com.bm.guake.util.glide.GlideUtil;
import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.utils.GalleryUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartTimeSubmitActivity extends BaseActivity implements View.OnClickListener {

    private EditText etName;
    private EditText etIdCard;
    private EditText etPhone;
    private ImageView ivImgZheng;
    private ImageView ivImgFan;
    private CheckBox cbIsProtocol;
    private TextView tvProtocol;
    private Button btnTj;

    //图片相关
    private String cardImgLoc;  //记录身份证信息图片-正面本地路径
    private String cardImg; //记录身份证信息图片-正面路径
    private String cardImg2Loc; //记录身份证信息图片-反面 本地路径
    private String cardImg2;    //记录身份证信息图片-反面 路径

    /**
     * These three are captured when the submit button is tapped and are read later by reqApply, so
     * the values posted are the ones that were validated.
     */
    private String userName;
    private String idCard;
    private String loginPhone;

    /**
     * The same list is passed to the picker each time it is opened.
     */
    private List<String> gallerylist = new ArrayList<>();

    /**
     * True when no submission is running. It is set to false before the upload starts and set back
     * to true when either request fails or the application succeeds.
     */
    private boolean isClick = true;

    @Override
    public void initViews() {

        setContentLayout(R.layout.ac_part_time_submit);
        setTitle("提交申请");

        etName = findViewById(R.id.et_name);
        etIdCard = findViewById(R.id.et_id_card);
        etPhone = findViewById(R.id.et_phone);
        ivImgZheng = findViewById(R.id.iv_img_zheng);
        ivImgFan = findViewById(R.id.iv_img_fan);
        btnTj = findViewById(R.id.btn_tj);
        cbIsProtocol = findViewById(R.id.cb_is_protocol);
        tvProtocol = findViewById(R.id.tv_protocol);

        tvProtocol.setOnClickListener(this);
        btnTj.setOnClickListener(this);
        ivImgZheng.setOnClickListener(this);
        ivImgFan.setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.btn_tj:
                // The checks run in a fixed order and stop at the first missing input, so each tap
                // shows at most one toast. They only reject empty text; the format of the ID
                // number and phone is not checked here.
                userName = etName.getText().toString();
                if (TextUtils.isEmpty(userName)) {
                    showToast("输入姓名");
                    return;
                }
                idCard = etIdCard.getText().toString();
                if (TextUtils.isEmpty(idCard)) {
                    showToast("输入身份证号");
                    return;
                }
                loginPhone = etPhone.getText().toString();
                if (TextUtils.isEmpty(loginPhone)) {
                    showToast("输入手机号");
                    return;
                }

                // Only the local paths are checked here. The server paths cardImg and cardImg2 are
                // filled in later by the upload reply.
                if (TextUtils.isEmpty(cardImgLoc)) {
                    showToast("选择身份证照片");
                    return;
                }
                if (TextUtils.isEmpty(cardImg2Loc)) {
                    showToast("选择手持身份证照片");
                    return;
                }

                if (!cbIsProtocol.isChecked()) {
                    showToast("选择同意兼职推广协议");
                    return;
                }

                // Taps made while an upload or application is still running reach this point but
                // start nothing.
                if (isClick) {
                    isClick = false;
                    reqUpLoadImg();
                }

                break;
            // Both image views use openGalleryPick, and the view id passed in tells the callback
            // which side to fill.
            case R.id.iv_img_fan:
                openGalleryPick(v.getId());
                break;
            case R.id.iv_img_zheng:
                openGalleryPick(v.getId());
                break;
            case R.id.tv_protocol:
                bundle = new Bundle();
                // WebviewActivity reads the page address from the "H5" key and the title from the
                // "TITLE" key.
                bundle.putString("H5", AppApi.JZ_XY);
                bundle.putString("TITLE", "推广协议");
                startActivity(WebviewActivity.class, bundle);
                break;
        }
    }

    private void openGalleryPick(int id) {
        GalleryUtil galleryPickUtil = new GalleryUtil();
        // The callback captures id, so a picker opened from one image view only ever updates that
        // view's path and preview.
        galleryPickUtil.init(this, false, 1, false, gallerylist, new IHandlerCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<String> photoList) {
                // Only the first returned path is used. The chosen path is remembered and the
                // image is previewed straight from the local file.
                if (id == R.id.iv_img_zheng) {
                    cardImgLoc = photoList.get(0);
                    GlideUtil.loadImg(new File(cardImgLoc), ivImgZheng);
                } else if (id == R.id.iv_img_fan) {
                    cardImg2Loc = photoList.get(0);
                    GlideUtil.loadImg(new File(cardImg2Loc), ivImgFan);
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
                // A failed pick only shows a toast, so any photo chosen earlier for that side
                // stays selected.
                showToast("相册选择失败，请重新操作");
            }
        });

        galleryPickUtil.openGalleryPick();
    }

    //上传图片
    private void reqUpLoadImg() {
        showLoad();

        Map<String, File> fileMap = new HashMap<>();
        // The front photo is compressed into the cache as 0.png and the second photo as 1.png. The
        // names are fixed, so each submission overwrites the previous files, and the upload keys
        // match the file names.
        String cardImgPath = AppConfig.getAppCacheImgPath(MyApp.getInstance())
                + File.separator + "0.png";

        FileUtil.compressBitmap(cardImgLoc, cardImgPath);
        fileMap.put("0.png", new File(cardImgPath));

        String cardImg2Path = AppConfig.getAppCacheImgPath(MyApp.getInstance())
                + File.separator + "1.png";
        FileUtil.compressBitmap(cardImg2Loc, cardImg2Path);
        fileMap.put("1.png", new File(cardImg2Path));

        httpRequest.post(mContext, AppApi.UPLOAD_IMG, null, fileMap, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // The reply data is parsed as a string array, with index 0 taken as the first
                // photo's server path and index 1 as the second's. The loading indicator stays on
                // here and is closed by reqApply's callbacks.
                String[] strings = gson.fromJson(response.data, String[].class);
                cardImg = strings[0];
                cardImg2 = strings[1];
                reqApply();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.errMsg);
                closeLoad();
                // After a failed upload the submit button works again; the selected local photos
                // are kept.
                isClick = true;
            }
        });

    }

    private void reqApply() {
        Map<String, String> params = new HashMap<>();

        // The text fields captured at the time of the tap are sent together with the server paths
        // returned by the upload.
        params.put("userName", userName);
        params.put("idCard", idCard);
        params.put("loginPhone", loginPhone);
        params.put("cardImg", cardImg);
        params.put("cardImg2", cardImg2);

        addReqCommonParam(params);
        httpRequest.post(mContext, AppApi.APPLY_JOBBYSYS, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                showToast("提交成功");
                closeLoad();
                Intent intent = new Intent(PartTimeSubmitActivity.this, HomePageActivity.class);
                // With CLEAR_TOP, an existing HomePageActivity in the task is brought forward and
                // the screens above it are removed; finish() also closes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                isClick = true;
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.errMsg);
                closeLoad();
                isClick = true;
            }
        });
    }

}
