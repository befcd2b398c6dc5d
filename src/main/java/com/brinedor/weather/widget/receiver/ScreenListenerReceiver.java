/*
 * Throttles screen-on refreshes to at most once every ten minutes, using a timestamp kept in
 * PreferenceStore. When a refresh is due, it restarts the periodic alarm if the main app is
 * installed; otherwise it broadcasts ACTION_CLICK_REFRESH for the widget. Screen-off is received
 * but ignored.
 */
package com.brinedor.weather.widget.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinedor.weather.widget.util.MainAppHelper;
import com.brinedor.weather.widget.util.PreferenceStore;

/**
 * 桌面点亮的事件
 */
public class ScreenListenerReceiver extends BroadcastReceiver {
    private static final String TAG = "ScreenListenerReceiver";
    private static final long MIN_INTERVAL_MILLIS = 10 * 60 * 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) return;
        switch (intent.getAction()) {
            case Intent.ACTION_SCREEN_ON:
                refreshIfDue(context);
                break;
            case Intent.ACTION_SCREEN_OFF:
                break;
        }
    }

    // 定时刷新
    private void refreshIfDue(Context context) {
        // With no stored value, the default 0 always passes. Example: stamp T, screen on at T+7
        // min gives 420,000 < 600,000, so nothing happens; at T+11 min a refresh starts. The stamp
        // is saved before the refresh, so a failed one still waits the full interval.
        long lastScreenOn = PreferenceStore.getLong(context, "screen_on", 0L);
        long now = System.currentTimeMillis();
        if (now - lastScreenOn >= MIN_INTERVAL_MILLIS) {
            PreferenceStore.putLong(context, "screen_on", now);
            if (MainAppHelper.isMainAppInstalled(context)) {
                PeriodicRefreshReceiver.scheduleAlarm(context);
            } else {
                WidgetProvider.sendBroadcastAction(context, WidgetProvider.ACTION_CLICK_REFRESH);
            }
        }
    }

}
