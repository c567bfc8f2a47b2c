/*
 * Collects bank card details, has the server verify the card number to learn the card type, then
 * posts the binding and finishes with result code 1000. While the user types, the card number
 * field regroups itself into blocks of four separated by single spaces; every use of the number
 * strips those spaces first. bankType works as a verified flag: each edit clears it, and only a
 * successful verify response sets it. A bind tap while it is empty starts verification instead of
 * binding, so the user must tap again after the type appears. Losing focus on the number field
 * also starts verification.
 */
package com.bm.guake.ui.activity.set;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.set.BankJsonArrayBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 绑定银行卡
 */
public class BindBankActivity extends BaseActivity implements View.OnClickListener {
    private EditText etBankCode;
    private EditText etName;
    private EditText etIdCard;
    private EditText etPhone;
    private EditText etKhh;
    private TextView tvBankInfo;
    private Button btnBind;

    private String bankNo;
    private String accountName;
    private String accountPhone;
    private String idCard;
    /**
     * Filled from the same getBankType value as bankType, so the bind request's bankName parameter
     * carries the card type text.
     */
    private String bankName;
    private String bankType;
    private String address;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_set_bind_bank);
        setTitle("绑定银行卡");

        etBankCode = findViewById(R.id.et_bank_code);
        etName = findViewById(R.id.et_name);
        etIdCard = findViewById(R.id.et_id_card);
        etPhone = findViewById(R.id.et_phone);
        tvBankInfo = findViewById(R.id.tv_bank_info);
        btnBind = findViewById(R.id.btn_bind);
        etKhh = findViewById(R.id.et_khh);

        btnBind.setOnClickListener(this);
    }

    @Override
    public void initData() {
        etBankCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Splitting on single spaces and joining the parts removes the grouping
                    // spaces, e.g. "6222 0200 1" becomes "622202001".
                    String[] groups = etBankCode.getText()
                            .toString().split(" ");
                    String cardNo = "";
                    for (String group : groups) {
                        cardNo += group;
                    }
                    if (TextUtils.isEmpty(cardNo)) {
                        tvBankInfo.setText("");
                        tvBankInfo.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(cardNo)) {
                        bankNo = cardNo;
                        reqGetBank();
                    }

                }
            }
        });
        // 输入卡号时每四位自动插入空格
        etBankCode.addTextChangedListener(new TextWatcher() {
            // Shared between the three callbacks: beforeTextChanged records length and space
            // count, onTextChanged copies the new text into buffer, afterTextChanged rebuilds the
            // spacing.
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;

            int location = 0;// 记录光标的位置
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit invalidates a previous verification, so onClick will verify again
                // before binding.
                bankType = "";// 卡号改动后需重新验证
                onTextLength = s.length();
                buffer.append(s.toString());
                // Texts of three characters or fewer never need a space, so they are not
                // reformatted. If isChanged is still true here, this call comes from the watcher's
                // own setText in afterTextChanged; resetting the flag and returning makes that
                // nested pass skip reformatting and stops endless recursion.
                if (onTextLength != beforeTextLength && onTextLength > 3) {
                    if (isChanged) {
                        isChanged = false;
                        return;
                    }
                    isChanged = true;
                } else {
                    isChanged = false;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                beforeTextLength = s.length();//改变之前的长度
                // Cleared before each edit so onTextChanged leaves buffer holding exactly the new
                // text.
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    // Cursor position after the user's edit, taken before the text is replaced.
                    location = etBankCode.getSelectionEnd();
                    int index = 0;
                    // Removes every space; the index advances only when no character was deleted,
                    // so consecutive spaces are all caught.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    while (index < buffer.length()) {
                        // Because each insertion shifts the rest right, indexes 4, 9, 14 and 19
                        // fall after every fourth digit: "123456789" becomes "1234 5678 9". At
                        // most four spaces are added, so digits after the twentieth stay
                        // ungrouped.
                        if (index == 4 || index == 9 || index == 14 || index == 19) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // Moves the cursor past spaces added ahead of it: typing a fifth digit into
                    // "1234" gives end 5, one space added and none before, so the cursor lands at
                    // 6, the end of "1234 5".
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Clamps the cursor so setSelection never gets an index outside the new text.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // Re-enters the watcher while isChanged is still true, which onTextChanged
                    // uses to recognise the nested call.
                    etBankCode.setText(str);
                    Editable etable = etBankCode.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind:
                String[] groups = etBankCode.getText()
                        .toString().split(" ");
                bankNo = "";
                for (String group : groups) {
                    bankNo += group;
                }
                if (TextUtils.isEmpty(bankNo)) {
                    showToast("输入银行卡号");
                } else if (TextUtils.isEmpty(bankType)) {
                    reqGetBank();
                } else {
                    // Fields are checked in screen order; the first empty one shows its prompt and
                    // stops the bind.
                    accountName = etName.getText().toString();
                    if (TextUtils.isEmpty(accountName)) {
                        showToast("输入持卡人姓名");
                        return;
                    }

                    idCard = etIdCard.getText().toString();
                    if (TextUtils.isEmpty(idCard)) {
                        showToast("输入身份证号");
                        return;
                    }

                    accountPhone = etPhone.getText().toString();
                    if (TextUtils.isEmpty(accountPhone)) {
                        showToast("输入预留手机号");
                        return;
                    }

                    address = etKhh.getText().toString();
                    if (TextUtils.isEmpty(address)) {
                        showToast("请输入银行卡开户行");
                        return;
                    }

                    reqBindBank();
                }
                break;
        }
    }

    /**
     * 验证银行卡号
     */
    private void reqGetBank() {
        // No loading indicator is shown, since this also runs quietly when the number field loses
        // focus.
        Map<String, String> params = new HashMap<>();
        params.put("bankNo", bankNo);
        addReqCommonParam(params);

        httpRequest.post(mContext, AppApi.VERIFY_BANK, params, new ResultCallback() {
            @Override
            public void success(BaseResponse baseResponse) {
                // data is parsed as a single card object rather than the array used for searches.
                BankJsonArrayBean.BindBankBean bindBankBean = gson.fromJson(baseResponse.data, BankJsonArrayBean.BindBankBean.class);
                tvBankInfo.setText(bindBankBean.getBankType());
                bankType = bindBankBean.getBankType();
                bankName = bindBankBean.getBankType();
                tvBankInfo.setVisibility(View.VISIBLE);
            }

            @Override
            public void failed(BaseResponse baseResponse) {
                // On failure bankType stays empty, so bind taps keep re-running verification.
                showToast(baseResponse.errMsg);
            }
        });
    }

    /**
     * 绑定银行卡
     */
    private void reqBindBank() {
        showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("bankNo", bankNo);
        params.put("accountName", accountName);
        params.put("accountPhone", accountPhone);
        params.put("idCard", idCard);
        params.put("bankName", bankName);
        params.put("address", address);
        addReqCommonParam(params);

        httpRequest.post(mContext, AppApi.BIND_BANK, params, new ResultCallback() {

            @Override
            public void success(BaseResponse baseResponse) {
                // Result code 1000; the card screen reloads on any result, so the value itself is
                // not checked there.
                setResult(1000);
                finish();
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
