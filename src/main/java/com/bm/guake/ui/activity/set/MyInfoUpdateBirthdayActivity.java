/*
 * Lets the user pick a new birthday and saves it to the server with the shared user-info update
 * endpoint. The current birthday is shown from the cache, a date dialog only rewrites that text,
 * and the "确定" title-bar button sends whatever text is shown. On success the cached user gets the
 * new value and the screen closes, so the calling screen shows it when it resumes.
 */
package com.bm.guake.ui.activity.set;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.user.UserInfoBean;
import com.bm.guake.dialog.DateChooseDialog;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改生日
 */
public class MyInfoUpdateBirthdayActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llChooseBirthday;
    private TextView tvBirthday;
    /**
     * Copied from the text view when confirm is tapped and read again inside the success callback,
     * so the cached value matches exactly what was sent.
     */
    private String birthday;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_my_info_updata_birthday);
        setTitle("修改生日");
        tv_public_titleBar_right.setVisibility(View.VISIBLE);
        tv_public_titleBar_right.setText("确定");

        llChooseBirthday = findViewById(R.id.ll_choose_birthday);
        tvBirthday = findViewById(R.id.tv_birthday);

        llChooseBirthday.setOnClickListener(this);
        tv_public_titleBar_right.setOnClickListener(this);
    }

    @Override
    public void initData() {
        UserInfoBean userInfoBean = AppUserInfoUtil.getUser();
        tvBirthday.setText(userInfoBean.getBirthday());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_birthday:
                // The picked date only changes the displayed text; nothing is sent until confirm
                // is tapped.
                new DateChooseDialog(MyInfoUpdateBirthdayActivity.this, new DateChooseDialog.DateChooseDialogClick() {
                    @Override
                    public void onClick(String result) {
                        tvBirthday.setText(result);
                    }
                }).showDialog();
                break;
            case R.id.tv_public_titleBar_right:
                // Reads the displayed text, so confirming without picking resends the cached
                // birthday unchanged.
                birthday = tvBirthday.getText().toString();

                // Only empty when the cached birthday was empty and no date was picked.
                if (TextUtils.isEmpty(birthday)) {
                    showToast("选择生日");
                    return;
                }

                reqUpdata();
                break;
        }
    }

    private void reqUpdata() {
        showLoad();
        Map<String, String> param = new HashMap<>();
        param.put("birthday", birthday);
        // Type "2" goes with the birthday field on the shared update endpoint.
        param.put("type", "2");
        addReqCommonParam(param);
        httpRequest.post(mContext, AppApi.UPDATA_USERINFO, param, new ResultCallback() {
            @Override
            public void success(BaseResponse result) {
                // The cache is written only after the server accepts the change; on failure the
                // screen stays open so the user can retry.
                UserInfoBean userInfoBean = AppUserInfoUtil.getUser();
                userInfoBean.setBirthday(birthday);
                AppUserInfoUtil.setUser(userInfoBean);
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
