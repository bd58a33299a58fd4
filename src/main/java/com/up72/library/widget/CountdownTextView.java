/*
 * Disables the view and shows the seconds left on each tick of a CountDownTimer, restoring the
 * text saved at start when it finishes.
 */
package com.up72.library.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A button text that, once started, counts 60 seconds down disabled and then shows its text again.
 */
public class CountdownTextView extends TextView {

    private CountDownTimer timer;

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Saved before the countdown overwrites the text, so onFinish can put it back.
        final CharSequence text = getText();
        setEnabled(false);
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59,990 ms left shows 60 and 1 ms left shows 1, never 0.
                setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                setText(text);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            // Stops ticks on a detached view.
            timer.cancel();
        }
    }
}
