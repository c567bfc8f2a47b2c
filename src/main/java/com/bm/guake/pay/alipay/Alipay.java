package com.bm.guake.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.bm.guake.pay.PayComplete;

import java.util.Map;

/**
 * 支付宝支付
 */
public class Alipay {

    /**
     * resultStatus 9000 = paid, 6001 = the user cancelled, anything else = failed.
     */
    private static final String PAY_SUCCEED = "9000";
    private static final String PAY_CANCEL = "6001";

    /**
     * Returns at once: PayTask blocks, so it runs on a worker thread, and the result goes to
     * PayComplete on the main thread.
     *
     * @param signature the order string signed by the server
     */
    public void pay(final Activity activity, final String signature) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(signature, true);
                final String resultStatus = result.get("resultStatus");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PAY_SUCCEED.equals(resultStatus)) {
                            PayComplete.getInstance().paySucceed();
                        } else if (PAY_CANCEL.equals(resultStatus)) {
                            PayComplete.getInstance().payCancel();
                        } else {
                            PayComplete.getInstance().payFailure();
                        }
                    }
                });
            }
        }).start();
    }
}
