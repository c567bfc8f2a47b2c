/*
 * Shows whether the user qualifies for a part-time role and lets a qualified user go on to apply.
 * initData sends one request, and a successful reply is parsed into PartTimeApplyBean and passed
 * to initInfo. initInfo fills in the spending threshold, the status label, the apply button's
 * state and the earnings text. The apply button opens PartTimeSubmitActivity, and its enabled
 * state is set only by this reply or by a failed reply.
 */
package com.bm.guake.ui.activity.my;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.my.PartTimeApplyBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;

import java.util.HashMap;

public class PartTimeApplyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Enabled and given the normal background only when isReach is "1"; every other known status,
     * and a failed reply with status 0, greys it out and disables it.
     */
    private Button btnApply;
    private TextView tvJifen;
    private TextView tvState;
    private TextView tvShouyiContent;

    @Override
    public void initViews() {

        setContentLayout(R.layout.ac_part_time_apply);
        setTitle("兼职申请");

        tvJifen = findViewById(R.id.tv_jifen);
        tvState = findViewById(R.id.tv_state);
        tvShouyiContent = findViewById(R.id.tv_shouyi_content);
        btnApply = findViewById(R.id.btn_apply);

        btnApply.setOnClickListener(this);
    }

    @Override
    public void initData() {
        reqJOB();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply:
                startActivity(PartTimeSubmitActivity.class);
                break;
        }
    }

    private void reqJOB() {
        showLoad();

        HashMap<String, String> map = new HashMap<>();
        addReqCommonParam(map);

        // Both callbacks call closeLoad, so the loading indicator opened above is closed whether
        // the request succeeds or fails.
        httpRequest.post(mContext, AppApi.JOBBYSYS, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                PartTimeApplyBean bean = gson.fromJson(response.data, PartTimeApplyBean.class);
                initInfo(bean);
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                // Only a failure with status 0 disables the button. Other statuses just show the
                // error text and leave the button as the layout defined it.
                if (response.status == 0) {
                    btnApply.setBackground(getResources().getDrawable(R.drawable.btn_grey_bg));
                    btnApply.setEnabled(false);
                }

                showToast(response.errMsg);
                closeLoad();
            }
        });
    }

    private void initInfo(PartTimeApplyBean bean) {
        // The threshold is placed inside full-width parentheses, so a setting of 500 displays as
        // "（累计消费满500积分）".
        tvJifen.setText("（累计消费满" + bean.getAccumulativeIntegralSetting() + "积分）");

        // isReach is matched as a string code: "0" disables the button with a grey label, "1"
        // enables it, and "2" and "3" disable it with a themed label. Any other value leaves the
        // label and button unchanged.
        if (bean.getIsReach().equals("0")) {
            tvState.setText("未达成");
            tvState.setTextColor(getResources().getColor(R.color.greytwo));
            btnApply.setEnabled(false);
            btnApply.setBackground(getResources().getDrawable(R.drawable.btn_grey_bg));
        } else if (bean.getIsReach().equals("1")) {
            tvState.setText("已达成");
            tvState.setTextColor(getResources().getColor(R.color.theme_color));
            btnApply.setEnabled(true);
            btnApply.setBackground(getResources().getDrawable(R.drawable.login_btn_bg));
        } else if (bean.getIsReach().equals("2")) {
            tvState.setText("申请中");
            tvState.setTextColor(getResources().getColor(R.color.theme_color));
            btnApply.setEnabled(false);
            btnApply.setBackground(getResources().getDrawable(R.drawable.btn_grey_bg));
        } else if (bean.getIsReach().equals("3")) {
            tvState.setText("已成为兼职");
            tvState.setTextColor(getResources().getColor(R.color.theme_color));
            btnApply.setEnabled(false);
            btnApply.setBackground(getResources().getDrawable(R.drawable.btn_grey_bg));
        }

        // Each earnings line gets a trailing newline, so ["a", "b"] becomes "a\nb\n".
        StringBuffer stringBuffer = new StringBuffer();
        for (String string : bean.getEarningsContent()) {
            stringBuffer.append(string + "\n");
        }

        tvShouyiContent.setText(stringBuffer.toString());
    }
}
