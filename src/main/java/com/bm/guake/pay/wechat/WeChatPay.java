package com.bm.guake.pay.wechat;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 微信支付. WeChat answers through wxapi.WXPayEntryActivity, which reports to PayComplete.
 */
public class WeChatPay {

    /**
     * The app id of the latest payment, for WXPayEntryActivity.
     */
    public static String appId;

    /**
     * @param signMap the server's signed order: appid, partnerid, prepayid, package, noncestr,
     *                timestamp, sign
     */
    public void pay(Activity activity, Map<String, String> signMap) {
        appId = signMap.get("appid");
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = signMap.get("partnerid");
        req.prepayId = signMap.get("prepayid");
        req.packageValue = signMap.get("package");
        req.nonceStr = signMap.get("noncestr");
        req.timeStamp = signMap.get("timestamp");
        req.sign = signMap.get("sign");
        api.sendReq(req);
    }
}
