/*
 * Receives WeChat's pay result, whether the intent starts this activity or reaches it again, hands
 * it to an IWXAPI created with WeChatPay.appId, and in onResp turns the error code into one
 * PayComplete call before closing.
 */
package com.bm.guake.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bm.guake.pay.PayComplete;
import com.bm.guake.pay.wechat.WeChatPay;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts this screen with the pay result; it reports the result to PayComplete and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WeChatPay.appId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so getIntent returns this newest intent from now on.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * errCode 0 = paid, -2 = the user cancelled, anything else = failed.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == 0) {
            PayComplete.getInstance().paySucceed();
        } else if (resp.errCode == -2) {
            PayComplete.getInstance().payCancel();
        } else {
            PayComplete.getInstance().payFailure();
        }
        // Closes after every outcome, so this screen never stays in front.
        finish();
    }
}
