/*
 * Turns a button into a 60-second countdown. start disables the button and shows the seconds left
 * once a second through a CountDownTimer, and onFinish restores the button. The timer field also
 * serves as the running flag shared by start, onFinish and the detach hook.
 */
package com.bm.guake.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮. start() disables the button and shows the seconds left; when the count ends the
 * button is enabled again with the text it had before start().
 */
public class CountdownButton extends Button {

    private static final long COUNT_MILLIS = 60 * 1000;

    private CountDownTimer timer;
    private CharSequence defaultText;

    public CountdownButton(Context context) {
        super(context);
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // A restart cancels the running count but keeps the text saved on the first start, not the
        // countdown text shown now.
        if (timer != null) {
            timer.cancel();
        } else {
            defaultText = getText();
        }
        setEnabled(false);
        timer = new CountDownTimer(COUNT_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59400 ms left shows 60s and 400 ms left shows 1s.
                setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(defaultText);
                setEnabled(true);
            }
        };
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops further ticks from changing a button that is no longer on screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
