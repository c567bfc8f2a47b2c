/*
 * Lets a message handler reach its owner object without keeping it alive: the owner is held
 * through a SoftReference. Every message goes to a typed handleMessage(T, Message), but only while
 * the owner is still reachable. Subclasses override that two-argument method, because the
 * one-argument method is final.
 */
package com.bm.guake.ui.activity.guide;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;

public class BaseHandler<T> extends Handler {
    private final SoftReference<T> reference;

    public BaseHandler(T referent) {
        reference = new SoftReference<T>(referent);
    }

    public BaseHandler(T referent, Callback callback) {
        super(callback);
        reference = new SoftReference<T>(referent);
    }

    public BaseHandler(T referent, Looper looper) {
        super(looper);
        reference = new SoftReference<T>(referent);
    }

    public BaseHandler(T referent, Looper looper, Callback callback) {
        super(looper, callback);
        reference = new SoftReference<T>(referent);
    }

    @Override
    public final void handleMessage(Message msg) {
        T t = reference.get();
        // Once the owner has been cleared, the message is dropped without notice.
        if (t != null) {
            handleMessage(t, msg);
        }
    }

    /**
     * Does nothing by default.
     */
    public void handleMessage(T t, Message msg) {
    }
}
