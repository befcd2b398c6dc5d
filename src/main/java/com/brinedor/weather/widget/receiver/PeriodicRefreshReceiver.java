/*
 * Runs the timed weather refresh. scheduleAlarm requests weather from WeatherClientService
 * immediately, then sets an inexact repeating wakeup alarm every 30 minutes; cancelAlarm removes
 * that alarm. onReceive starts the same weather request when it receives PERIODIC_ALARM_ACTION.
 * Nothing is scheduled or requested while FeatureChecker.isEnabled is false, and onReceive also
 * requires MainAppHelper.isRefreshAllowed.
 */
package com.brinedor.weather.widget.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.brinedor.weather.widget.FeatureChecker;
import com.brinedor.weather.widget.service.WeatherClientService;
import com.brinedor.weather.widget.util.MainAppHelper;

/**
 * 定时器事件
 */
public class PeriodicRefreshReceiver extends BroadcastReceiver {

    public static final int ONE_MINUTE_MILLIS = 60 * 1000;
    public static final int ONE_HOUR_MILLIS = 60 * 60 * 1000;
    public static final long EXTRA_DELAY_MILLIS = 1000 * 1000;
    public static final int ONE_SECOND_MILLIS = 1000;

    //定时器事件
    public static final String PERIODIC_ALARM_ACTION = "com.brinedor.weather.widget.halo.receiver.action.widget.PERIODIC_ALARM";

    public PeriodicRefreshReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!FeatureChecker.isEnabled() || !MainAppHelper.isRefreshAllowed(context)) {
            return;
        }
        if (intent != null) {
            String action = intent.getAction();
            if (action == null)
                return;
            switch (action) {
                //定时器响应
                case PERIODIC_ALARM_ACTION:
                    WeatherClientService.startAction(context, WeatherClientService.REQUEST_WEATHER_DAT);
                    break;
            }
        }
    }

    /**
     * Safe to call repeatedly: the matching alarm is cancelled before it is set again, so only one
     * exists for this PendingIntent. Every call also triggers an immediate weather request.
     */
    public static void scheduleAlarm(Context context) {
        if (!FeatureChecker.isEnabled()) {
            return;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        WeatherClientService.startAction(context, WeatherClientService.REQUEST_WEATHER_DAT);
        // The alarm's PendingIntent starts WeatherClientService directly with
        // PERIODIC_ALARM_ACTION. Request code 0 together with the same component and action is
        // what cancelAlarm must reproduce to match it.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                new Intent(context, WeatherClientService.class)
                        .setAction(PERIODIC_ALARM_ACTION), PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pendingIntent);

        // The first run is 30 minutes (1,800,000 ms) from now on the elapsed-realtime clock, which
        // keeps counting during sleep and ignores wall-clock changes; the system may batch or
        // shift deliveries.
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + 30 * ONE_MINUTE_MILLIS,
                30 * ONE_MINUTE_MILLIS,
                pendingIntent);
    }

    /**
     * Stops the periodic refresh by rebuilding the same service PendingIntent. Unlike
     * scheduleAlarm, it runs whether or not the feature is enabled.
     */
    public static void cancelAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                new Intent(context, WeatherClientService.class)
                        .setAction(PERIODIC_ALARM_ACTION), PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(pendingIntent);
    }

}
