/*
 * Loads the user's shop-entry application status, turns it into the state of the apply button, and
 * hands the loaded status to the application screen on tap. initData fires the request. Its
 * success callback stores businessesBean, labels the button from the server's title and enables or
 * disables it by state, showing the rejection reason for state 3. The tap handler does nothing
 * until that bean has arrived.
 */
package com.bm.guake.ui.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.my.BusinessesBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;

import java.util.HashMap;

public class BusinessesActivity extends BaseActivity implements View.OnClickListener{

    private Button btnApply;
    private LinearLayout llTs;
    private TextView tvTs;

    /**
     * Null until the status request succeeds. It is passed on to BusinessesApplyActivity under the
     * "businessesBean" extra.
     */
    private BusinessesBean businessesBean;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_businesses);
        setTitle("商家入驻");
        btnApply = findViewById(R.id.btn_apply);
        llTs = findViewById(R.id.ll_ts);
        tvTs = findViewById(R.id.tv_ts);
        btnApply.setOnClickListener(this);
    }

    @Override
    public void initData() {
        reqShopState();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_apply:
                // Ignores taps that come before the status response, since the next screen needs
                // the loaded bean.
                if(businessesBean!=null){
                    Intent intent = new Intent(BusinessesActivity.this,BusinessesApplyActivity.class);
                    intent.putExtra("businessesBean", businessesBean);
                    startActivity(intent);
                }
                break;
        }
    }

    private void reqShopState(){
        showLoad();
        HashMap<String, String> formMap = new HashMap<>();
        // addReqCommonParam from BaseActivity adds the shared request parameters to this otherwise
        // empty form.
        addReqCommonParam(formMap);
        httpRequest.post(mContext, AppApi.SEARCH_SHOPIN, formMap, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                businessesBean = gson.fromJson(response.data,BusinessesBean.class);
                // The button text comes from the server's status title rather than from a local
                // string for each state.
                btnApply.setText(businessesBean.getStatustitle());
                if(businessesBean.getState() == 0){
                    //未申请
                    btnApply.setEnabled(true);
                }else if(businessesBean.getState() == 1){
                    //0：未申请 1：审核中 2：如果审核通过 3：已驳回（可重新申请）
                    btnApply.setEnabled(false);
                }else if(businessesBean.getState() == 2){
                    // State 2 keeps the button disabled, the same as state 1.
                    btnApply.setEnabled(false);
                }else if(businessesBean.getState() == 3){
                    btnApply.setEnabled(true);
                    // Only state 3 reveals the hint row, and nothing in this class hides it again.
                    llTs.setVisibility(View.VISIBLE);
                    tvTs.setText("温馨提示："+businessesBean.getRejectionReason());
                }

                // The loading indicator is closed on both the success and the failure path.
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
