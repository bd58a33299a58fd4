/*
 * Reacts to screen broadcasts using a wake lock handed in by its creator. Screen off takes the
 * lock, and screen on or user present gives it back. A null lock turns both into no-ops, and the
 * GPS status action is only logged.
 */
package com.up72.ihaodriver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

/**
 * 锁屏时持有唤醒锁，让轨迹采集继续；亮屏或解锁时释放
 */
public class TrackReceiver extends BroadcastReceiver {
    private PowerManager.WakeLock wakeLock = null;

    public TrackReceiver(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // The isHeld checks keep one acquire for each release, so repeated screen-off
            // broadcasts do not take the lock more than once.
            if (null != wakeLock && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            if (null != wakeLock && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } else if ("com.baidu.trace.action.GPS_STATUS".equals(action)) {
            Log.d("TrackReceiver", "GPS状态：" + intent.getExtras());
        }
    }
}
