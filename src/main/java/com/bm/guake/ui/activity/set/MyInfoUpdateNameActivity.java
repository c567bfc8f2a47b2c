/*
 * Edits the user's nickname and saves it through the shared user-info update endpoint. The field
 * starts with the cached nickname, a delete icon clears it, and the "确定" title-bar button checks
 * for empty input before sending. On success the cached user is updated and the screen closes, and
 * the profile screen picks up the new name on resume.
 */
package com.bm.guake.ui.activity.set;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
 * 修改名称
 */
public class MyInfoUpdateNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText etName;
    private ImageView ivDetele;
    /**
     * Captured at confirm time and reused by the success callback to update the cache with the
     * same value that was sent.
     */
    private String nickname;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_my_info_updata_name);
        setTitle("修改昵称");
        tv_public_titleBar_right.setVisibility(View.VISIBLE);
        tv_public_titleBar_right.setText("确定");

        etName = findViewById(R.id.et_name);
        ivDetele = findViewById(R.id.iv_detele);

        ivDetele.setOnClickListener(this);
        tv_public_titleBar_right.setOnClickListener(this);
    }

    @Override
    public void initData() {
        UserInfoBean userInfoBean = AppUserInfoUtil.getUser();
        etName.setText(userInfoBean.getNickname());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_detele:
                // Only clears the input; the cached and server nickname stay as they are until
                // confirm succeeds.
                etName.setText("");
                break;
            case R.id.tv_public_titleBar_right:

                nickname = etName.getText().toString();

                // TextUtils.isEmpty only catches null or zero length, so for example "  " (two
                // spaces) passes and is sent.
                if (TextUtils.isEmpty(nickname)) {
                    showToast("输入昵称");
                    return;
                }

                reqUpdataName();
                break;
        }
    }

    private void reqUpdataName() {
        showLoad();
        Map<String, String> param = new HashMap<>();
        param.put("nickname", nickname);
        // Type "1" goes with the nickname field on the shared update endpoint.
        param.put("type", "1");
        addReqCommonParam(param);
        httpRequest.post(mContext, AppApi.UPDATA_USERINFO, param, new ResultCallback() {
            @Override
            public void success(BaseResponse result) {
                UserInfoBean userInfoBean = AppUserInfoUtil.getUser();
                userInfoBean.setNickname(nickname);
                AppUserInfoUtil.setUser(userInfoBean);
                closeLoad();
                finish();
            }

            @Override
            public void failed(BaseResponse result) {
                // Failure keeps the screen open with the typed name intact so the user can retry.
                showToast(result.errMsg);
                closeLoad();
            }
        });
    }
}
