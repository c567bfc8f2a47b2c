package com.bm.guake.pay;

/**
 * Relays the Alipay and WeChat Pay results to the listener of the latest payment. The results
 * arrive on the main thread.
 */
public class PayComplete {

    private static PayComplete payComplete;

    private PayCompleteListener payCompleteListener;

    private PayComplete() {
    }

    public static PayComplete getInstance() {
        if (payComplete == null) {
            payComplete = new PayComplete();
        }
        return payComplete;
    }

    /**
     * Set just before a payment starts; it replaces the previous one.
     */
    public void setPayCompleteListener(PayCompleteListener payCompleteListener) {
        this.payCompleteListener = payCompleteListener;
    }

    public void paySucceed() {
        if (payCompleteListener != null) {
            payCompleteListener.paySucceed();
        }
    }

    public void payFailure() {
        if (payCompleteListener != null) {
            payCompleteListener.payFailure();
        }
    }

    public void payCancel() {
        if (payCompleteListener != null) {
            payCompleteListener.payCancel();
        }
    }
}
