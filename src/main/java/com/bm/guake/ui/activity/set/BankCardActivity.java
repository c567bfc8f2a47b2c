/*
 * Shows the user's bound bank card and lets them unbind it or open the bind screen. On data init,
 * and whenever any activity result comes back, reqGetBindBank posts a card search. The first
 * returned card fills the number text, the type label and bankId, and the title bar's right button
 * is labelled "解绑" (unbind). An empty list hides the card and labels the button "绑定" (bind).
 * onClick picks its action from that label, so the last search decides what a tap does. Unbinding
 * asks for confirmation, posts bankId, then searches again.
 */
package com.bm.guake.ui.activity.set;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.set.BankJsonArrayBean;
import com.bm.guake.dialog.CommonDialog;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 银行卡管理
 */
public class BankCardActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llCard;
    private TextView tvBankNo;
    private TextView tvBankName;
    /**
     * Set only from the first card of a non-empty search result; the unbind request sends whatever
     * value it last held.
     */
    private String bankId;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_set_bank_card);
        setTitle("银行卡管理");

        tvBankNo = findViewById(R.id.tv_bank_no);
        tvBankName = findViewById(R.id.tv_bank_name);
        llCard = findViewById(R.id.ll_card);

        tv_public_titleBar_right.setOnClickListener(this);
    }

    @Override
    public void initData() {
        reqGetBindBank();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_public_titleBar_right:
                // The label is the only state deciding the action, and only the search callbacks
                // set it, so the button does nothing until a search has answered.
                if (tv_public_titleBar_right.getText().toString().equals("解绑")) {
                    showDeteleBindDialog();
                }else if(tv_public_titleBar_right.getText().toString().equals("绑定")){
                    // Request code 1000; onActivityResult ignores the code and reloads in every
                    // case.
                    startActivityForResult(BindBankActivity.class,null,1000);
                }
                break;
        }
    }

    /**
     * Kept as a field so the anonymous button callbacks can reach the dialog and close it.
     */
    CommonDialog dialog;

    private void showDeteleBindDialog() {
        dialog = new CommonDialog(this, "确定解绑银行卡？",
                "取消", "确定", new CommonDialog.DialogTwoClick() {
            @Override
            public void leftBtn() {
                dialog.closeDialog();
            }

            @Override
            public void rightBtn() {
                dialog.closeDialog();
                reqDeteleBindBank();
            }
        });
        dialog.showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request code and result code, so backing out of the bind screen also
        // triggers a fresh search.
        reqGetBindBank();
    }

    /**
     * 请求绑定的银行卡信息
     */
    private void reqGetBindBank() {
        showLoad();
        Map<String, String> params = new HashMap<>();
        // Asks for the first page of up to ten rows, but only element 0 is ever shown.
        params.put("page", "0");
        params.put("rows", "10");
        addReqCommonParam(params);
        httpRequest.post(mContext, AppApi.SEARCH_BANK, params, new ResultCallback() {

            @Override
            public void success(BaseResponse baseResponse) {
                BankJsonArrayBean bankJsonArrayBean = gson.fromJson(baseResponse.data, BankJsonArrayBean.class);
                if (bankJsonArrayBean.getBankJsonArray().size() > 0) {
                    tv_public_titleBar_right.setVisibility(View.VISIBLE);
                    tv_public_titleBar_right.setText("解绑");
                    //用空格隔开
                    StringBuffer buffer = new StringBuffer();
                    String bankNo = bankJsonArrayBean.getBankJsonArray().get(0).getBankNo();
                    // Copies one character at a time and appends two spaces after indexes 3, 7,
                    // 11, 15 and 19; a 16-digit number becomes four groups of four, each followed
                    // by two spaces, the last group included.
                    for (int i = 0; i < bankNo.length(); i++) {
                        buffer.append(bankNo.substring(i, i + 1));
                        if ((i == 3) || (i == 7) || (i == 11) || (i == 15) || (i == 19)) {
                            buffer.append("  ");
                        }
                    }
                    tvBankNo.setText(buffer.toString());
                    tvBankName.setText(bankJsonArrayBean.getBankJsonArray().get(0).getBankType());
                    bankId = bankJsonArrayBean.getBankJsonArray().get(0).getBankId();
                    llCard.setVisibility(View.VISIBLE);
                } else {
                    tv_public_titleBar_right.setVisibility(View.VISIBLE);
                    tv_public_titleBar_right.setText("绑定");
                    tvBankNo.setText("");
                    tvBankName.setText("未绑定银行卡");
                    llCard.setVisibility(View.GONE);
                }
                closeLoad();
            }

            @Override
            public void failed(BaseResponse baseResponse) {
                showToast(baseResponse.errMsg);
                closeLoad();
            }
        });
    }

    /**
     * 删除绑定的银行卡
     */
    private void reqDeteleBindBank() {
        showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("bankId", bankId);
        addReqCommonParam(params);
        httpRequest.post(mContext, AppApi.DELETE_BANK, params, new ResultCallback() {

            @Override
            public void success(BaseResponse baseResponse) {
                showToast("删除绑定成功");
                // Searching again switches the screen to the unbound state once the server no
                // longer returns the card.
                reqGetBindBank();
                closeLoad();
            }

            @Override
            public void failed(BaseResponse baseResponse) {
                showToast(baseResponse.errMsg);
                closeLoad();
            }
        });
    }

}
