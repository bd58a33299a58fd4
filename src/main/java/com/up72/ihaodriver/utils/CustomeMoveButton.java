/*
 * Drives a floating window through the shared LayoutParams from the application. A press records
 * the raw start point and the window position. Movement beyond the system touch slop switches to
 * dragging and moves the window by the finger's offset. A release that never crossed the slop
 * counts as a tap.
 */
package com.up72.ihaodriver.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.up72.ihaodriver.IHaoApplication;

/**
 * 悬浮窗按钮：拖动时移动悬浮窗，未移动的点击回调 OnSpeakListener
 */
public class CustomeMoveButton extends ImageView {
    /**
     * System distance in pixels a finger may drift before a press counts as a drag.
     */
    private final int touchSlop;
    private float downX, downY;
    private int startX, startY;
    /**
     * Reset on every press and stays true until the next press once the slop is crossed.
     */
    private boolean moved;
    private OnSpeakListener onSpeakListener;

    public CustomeMoveButton(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSpeakListener(OnSpeakListener onSpeakListener) {
        this.onSpeakListener = onSpeakListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // MainActivity添加悬浮窗时用的就是Application里的这份参数
        WindowManager.LayoutParams params = ((IHaoApplication) getContext().getApplicationContext()).getMywmParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during the drag,
                // so view-relative positions would shift under the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // For example, with a slop of 8, a press at x 100 moving to 130 gives dx 30, so
                // dragging starts and params.x becomes startX plus 30.
                if (!moved && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    moved = true;
                }
                if (moved) {
                    params.x = startX + (int) dx;
                    params.y = startY + (int) dy;
                    WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                    // The window is re-laid out on every move event while dragging.
                    wm.updateViewLayout(this, params);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && onSpeakListener != null) {
                    onSpeakListener.onSpeakListener();
                }
                break;
        }
        // Consuming every event is what keeps MOVE and UP arriving at this view after DOWN.
        return true;
    }

    public interface OnSpeakListener {
        void onSpeakListener();
    }
}
