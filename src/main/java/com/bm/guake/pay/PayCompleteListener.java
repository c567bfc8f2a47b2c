/*
 * Declares one callback for each payment outcome: succeeded, failed or cancelled.
 */
package com.bm.guake.pay;

/**
 * 支付结果回调
 */
public interface PayCompleteListener {

    void paySucceed();

    void payFailure();

    void payCancel();
}
