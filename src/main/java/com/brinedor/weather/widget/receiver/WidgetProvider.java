/*
 * Draws and maintains the home-screen weather widget. Weather arrives either from the repository
 * cache in onUpdate or as a WeatherSetModel parcel in an ACTION_UPDATE_WEATHER broadcast.
 * updateWidget turns it into one RemoteViews that is applied to every instance of this provider.
 * Lifecycle callbacks start the 30-minute refresh alarm when widgets appear, and stop the service
 * and alarm when the last one goes. A refresh broadcast shows a spinner for five seconds, while
 * the installed and removed actions only log analytics.
 */
package com.brinedor.weather.widget.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.brinedor.weather.WeatherRepository;
import com.brinedor.weather.ipc.data.WeatherConfig;
import com.brinedor.weather.ipc.data.WeatherSetModel;
import com.brinedor.weather.ipc.data.api.WeatherDailyModel;
import com.brinedor.weather.ipc.data.api.WeatherModel;
import com.brinedor.weather.widget.App;
import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.service.WeatherClientService;
import com.brinedor.weather.widget.util.Analytics;
import com.brinedor.weather.widget.util.FontProvider;
import com.brinedor.weather.widget.util.MainAppHelper;
import com.brinedor.weather.widget.util.TextBitmapRenderer;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Appwidget 显示
 */
public class WidgetProvider extends AppWidgetProvider {

    public WidgetProvider() {
    }

    /**
     * Set once updateWidget has drawn a WeatherModel on this instance; onUpdate then stops
     * redrawing from the cache.
     */
    private boolean weatherLoaded = false;
    public static final String ACTION_CLICK_REFRESH = "com.brinedor.weather.widget.halo.CLICK_REFRESH";  // 刷新click按钮
    public static final String ACTION_CLICK_WIDGET = "com.brinedor.weather.widget.halo.CLICK_WIDGET";  // 整体 click按钮

    public static final String ACTION_INSTALLED_MAINAPP = "com.brinedor.weather.widget.halo.INSTALLED_MAINAPP";//Main app is installed
    public static final String ACTION_REMOVE_MAINAPP = "com.brinedor.weather.widget.halo.REMOVE_MAINAPP";  // Main app is removed

    public static final String ACTION_UPDATE_WEATHER = "com.brinedor.weather.widget.halo.ACTION_UPDATE_WEATHER"; // carries weather data


    /**
     * Sends an implicit broadcast with only the action set, so any receiver registered for that
     * action gets it, such as MainActivity's install receiver. Send failures are printed and
     * dropped.
     */
    public static void sendBroadcastAction(Context context, String action) {
        Intent intent = new Intent(action);
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the standard appwidget actions to onUpdate, onEnabled,
        // onDeleted and onDisabled; the switch below handles the custom actions.
        super.onReceive(context, intent);
        String action = intent.getAction();
        switch (action) {
            // Opens the main app. Any exception is caught and printed, so nothing opens when the
            // app cannot be launched.
            case ACTION_CLICK_WIDGET:
                try {
                    PackageManager packageManager = context.getPackageManager();
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(MainAppHelper.MAIN_APP_PACKAGE);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(launchIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ACTION_CLICK_REFRESH:
                ////点击了刷新
                showRefreshing(context);
                break;
            case ACTION_UPDATE_WEATHER:
                ////天气结果获取
                updateWidget(context, -1, intent.getParcelableExtra("INTENT_KEY_DATA"));
                break;
            case ACTION_INSTALLED_MAINAPP:
                Analytics.logEvent("成功下载天气app");
                break;
            case ACTION_REMOVE_MAINAPP:
                Analytics.logEvent("卸载天气app");
                break;
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Every update pass reschedules the alarm, which also requests fresh weather at once.
        PeriodicRefreshReceiver.scheduleAlarm(context);
        // Until weather has been drawn on this instance, any cached copy is shown so that a newly
        // placed widget has content.
        if (!weatherLoaded) {
            WeatherSetModel data = WeatherRepository.getInstance(context).getCachedWeather();
            if (data != null) {
                updateWidget(context, AppWidgetManager.INVALID_APPWIDGET_ID, data);
                Log.d("CCC", "data____" + data);
            }
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Analytics.logEvent("添加桌面小部件");
        PeriodicRefreshReceiver.scheduleAlarm(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        Analytics.logEvent("移除桌面小部件");
        // Runs when the last widget is removed: it stops the weather service and the alarm so that
        // no refresh keeps running without a widget.
        WeatherClientService.stop(context);
        PeriodicRefreshReceiver.cancelAlarm(context);
        super.onDisabled(context);
    }

    /**
     * Shows a five-second refresh indicator: the refresh icon is swapped for the progress bar at
     * once and swapped back by a timer task. The scheduleAlarm call triggers the actual weather
     * request.
     */
    private void showRefreshing(final Context context) {
        RemoteViews remote = new RemoteViews(context.getPackageName(), R.layout.weather_widget);
        ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);
        // Only visibility is set on these views, and they are applied with
        // partiallyUpdateAppWidget, so city, temperature and click intents already shown are kept.
        remote.setViewVisibility(R.id.iv_refresh, View.GONE);
        remote.setViewVisibility(R.id.progressbar, View.VISIBLE);
        PeriodicRefreshReceiver.scheduleAlarm(context);
        // Each call creates its own Timer thread; the task cancels that timer after its single
        // run, so the thread ends.
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                RemoteViews remote1 = new RemoteViews(context.getPackageName(), R.layout.weather_widget);
                remote1.setViewVisibility(R.id.iv_refresh, View.VISIBLE);
                remote1.setViewVisibility(R.id.progressbar, View.GONE);
                AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget), remote1);
                timer.cancel();
            }
        };
        timer.schedule(timerTask, 5000);

        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget), remote);

    }

    /**
     * Builds a complete RemoteViews from data. Null data or a missing WeatherModel returns early
     * and leaves the widget as it was.
     */
    public void updateWidget(Context context, int appWidgetId, WeatherSetModel data) {

        if (data != null) {
            WeatherModel weatherModel = data.getWeatherModel();
            if (weatherModel != null) {
                weatherLoaded = true;
            } else {
                return;
            }
            WeatherConfig config = App.getInstance().getConfig();
            ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);
            RemoteViews remote = new RemoteViews(context.getPackageName(), R.layout.weather_widget);
            // Every successful draw shows the weather container and hides the error view.
            remote.setViewVisibility(R.id.re_backgroud, View.VISIBLE);
            remote.setViewVisibility(R.id.loading_error, View.GONE);


            remote.setTextViewText(R.id.tv_city, weatherModel.getCity());
            remote.setTextViewText(R.id.tv_des, weatherModel.getWeatherDesc());
            int sizeInPixels = context.getResources().getDimensionPixelSize(R.dimen.widget_sp);
            // The icon from getWeatherIcon is the default background. At night, ids 10 to 18 are
            // then replaced with night images below; for example, id 15 becomes night_snow instead
            // of w_snow.
            remote.setImageViewResource(R.id.iv_backgroud, getWeatherIcon(weatherModel.getWeatherIconID()));
            // At night, the city and max/min text turn white and the night refresh icon is used;
            // by day, they use R.color.max_min_day and the day icon.
            if (!weatherModel.isLightDay()) {//night
                remote.setTextColor(R.id.tv_max_min, Color.WHITE);
                remote.setTextColor(R.id.tv_city, Color.WHITE);
                remote.setImageViewResource(R.id.iv_refresh, R.mipmap.refresh_night);

                switch (weatherModel.getWeatherIconID()) {
                    case 10: {
                        remote.setImageViewResource(R.id.iv_backgroud, R.mipmap.night_hazy);
                    }
                    break;
                    case 11: {
                        remote.setImageViewResource(R.id.iv_backgroud, R.mipmap.night_rain);
                    }
                    break;
                    case 12: {
                        remote.setImageViewResource(R.id.iv_backgroud, R.mipmap.night_rain);
                    }
                    break;
                    case 13: {
                        remote.setImageViewResource(R.id.iv_backgroud, R.mipmap.night_rain);
                    }
                    break;
                    case 14: {
                        remote.setImageViewResource(R.id.iv_backgroud, R.mipmap.night_rain);
                    }
                    break;
                    case 15: {
                        remote.setImageViewResource(R.id.iv_backgroud, R.mipmap.night_snow);
                    }
                    break;
                    case 16: {
                        remote.setImageViewResource(R.id.iv_backgroud, R.mipmap.night_thunderstorm);
                    }
                    break;
                    case 17: {
                        remote.setImageViewResource(R.id.iv_backgroud, R.mipmap.night_snow);
                    }
                    break;
                    case 18: {
                        remote.setImageViewResource(R.id.iv_backgroud, R.mipmap.night_snow);
                    }
                    break;
                }

            } else {
                remote.setTextColor(R.id.tv_max_min, App.getInstance().getResources().getColor(R.color.max_min_day));
                remote.setTextColor(R.id.tv_city, App.getInstance().getResources().getColor(R.color.max_min_day));
                remote.setImageViewResource(R.id.iv_refresh, R.mipmap.refresh_day);
                switch (weatherModel.getWeatherIconID()) {
                    case 10: {
                        remote.setImageViewResource(R.id.iv_backgroud, R.mipmap.w_hazy);
                    }
                    break;
                    case 11: {
                        remote.setImageViewResource(R.id.iv_backgroud, R.mipmap.w_rain);
                    }
                    break;
                    case 12: {
                        remote.setImageViewResource(R.id.iv_backgroud, R.mipmap.w_rain);
                    }
                    break;
                    case 13: {
                        remote.setImageViewResource(R.id.iv_backgroud, R.mipmap.w_rain);
                    }
                    break;
                    case 14: {
                        remote.setImageViewResource(R.id.iv_backgroud, R.mipmap.w_rain);
                    }
                    break;
                    case 15: {
                        remote.setImageViewResource(R.id.iv_backgroud, R.mipmap.w_snow);
                    }
                    break;
                    case 16: {
                        remote.setImageViewResource(R.id.iv_backgroud, R.mipmap.w_thunderstorm);
                    }
                    break;
                    case 17: {
                        remote.setImageViewResource(R.id.iv_backgroud, R.mipmap.w_snow);
                    }
                    break;
                    case 18: {
                        remote.setImageViewResource(R.id.iv_backgroud, R.mipmap.w_snow);
                    }
                    break;

                }

            }
            // Unit 0 shows getCurrentTemp and any other unit shows getCurrentTempFah; the int cast
            // drops the fraction, so 21.8 becomes 21°. The text is drawn into a bitmap with
            // FontProvider's typeface, because RemoteViews offers no way to set a Typeface on a
            // TextView.
            if (config.getTemperatureUnit() == 0) {
                remote.setImageViewBitmap(R.id.iv_temp, TextBitmapRenderer.render(context,
                        String.format(Locale.ENGLISH, "%d°", (int) weatherModel.getCurrentTemp()),
                        FontProvider.getTypeface(), sizeInPixels, Color.WHITE));
            } else {
                remote.setImageViewBitmap(R.id.iv_temp, TextBitmapRenderer.render(context,
                        String.format(Locale.ENGLISH, "%d°", (int) weatherModel.getCurrentTempFah()),
                        FontProvider.getTypeface(), sizeInPixels, Color.WHITE));
            }

            // Click intents are bound again on every full update, so they follow whether the main
            // app is installed at that moment.
            bindClickIntents(context, remote);

            WeatherDailyModel dailyModel = data.getDailyModel();
            if (dailyModel != null && dailyModel.getWeathers() != null) {
                List<WeatherDailyModel.WeatherDailyInfo> infos;
                // At most the first six daily entries are kept (seven become indices 0 to 5), but
                // only index 0 is written. For example, max 25.9 and min 14.2 in the chosen unit
                // show as 25°/14°.
                if (dailyModel.getWeathers().size() > 6) {
                    infos = dailyModel.getWeathers().subList(0, 6);
                } else {
                    infos = dailyModel.getWeathers();
                }
                for (int i = 0; i < infos.size(); i++) {
                    WeatherDailyModel.WeatherDailyInfo weatherDailyInfo = infos.get(i);
                    if (i == 0) {
                        if (config.getTemperatureUnit() == 0) {
                            remote.setTextViewText(R.id.tv_max_min, String.format(Locale.ENGLISH, "%d°/%d°", (int) weatherDailyInfo.getTempMax(), (int) weatherDailyInfo.getTempMin()));
                        } else {
                            remote.setTextViewText(R.id.tv_max_min, String.format(Locale.ENGLISH, "%d°/%d°", (int) weatherDailyInfo.getTempMaxFah(), (int) weatherDailyInfo.getTempMinFah()));
                        }
                    }
                }
            }
            // updateAppWidget with the ComponentName replaces the views of every instance of this
            // provider at once.
            AppWidgetManager.getInstance(context).updateAppWidget(thisWidget, remote);
        }
    }


    /**
     * Maps an icon id to a background drawable. Ids 0 to 9 alternate between day images (even) and
     * night images (odd), ids 10 to 18 are day images, and 19 is night_rain. Any other id, like 0,
     * keeps w_sun.
     */
    public int getWeatherIcon(int iconType) {
        int weatherIconID = R.mipmap.w_sun;
        if (iconType == 0) {

        } else if (iconType == 1) {
            weatherIconID = R.mipmap.night_clear;
        } else if (iconType == 2) {
            weatherIconID = R.mipmap.w_few;
        } else if (iconType == 3) {
            weatherIconID = R.mipmap.night_fewclouds;
        } else if (iconType == 4) {
            weatherIconID = R.mipmap.w_scattered;
        } else if (iconType == 5) {
            weatherIconID = R.mipmap.night_scattered_clouds;
        } else if (iconType == 6) {
            weatherIconID = R.mipmap.w_brocken_clouds;
        } else if (iconType == 7) {
            weatherIconID = R.mipmap.night_brocken_clouds;
        } else if (iconType == 8) {
            weatherIconID = R.mipmap.w_fog;
        } else if (iconType == 9) {
            weatherIconID = R.mipmap.night_fog;
        } else if (iconType == 10) {
            weatherIconID = R.mipmap.w_hazy;
        } else if (iconType == 11) {
            weatherIconID = R.mipmap.w_rain;
        } else if (iconType == 12) {
            weatherIconID = R.mipmap.w_rain;
        } else if (iconType == 13) {
            weatherIconID = R.mipmap.w_rain;
        } else if (iconType == 14) {
            weatherIconID = R.mipmap.w_rain;
        } else if (iconType == 15) {
            weatherIconID = R.mipmap.w_snow;
        } else if (iconType == 16) {
            weatherIconID = R.mipmap.w_thunderstorm;
        } else if (iconType == 17) {
            weatherIconID = R.mipmap.w_snow;
        } else if (iconType == 18) {
            weatherIconID = R.mipmap.w_snow;
        } else if (iconType == 19) {
            weatherIconID = R.mipmap.night_rain;
        }
        return weatherIconID;
    }

    /**
     * Points the settings button at the store page. The analytics event is logged when this
     * binding is built, not when the button is tapped.
     */
    public void bindDownloadIntent(Context context, RemoteViews remoteView) {
        try {
            Analytics.logEvent("下载天气app");
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brinedor.temperature.weather");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteView.setOnClickPendingIntent(R.id.iv_setting, pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Uses the same store intent for the whole background. With request code 0 and an equal
     * intent, this button and the settings button share one PendingIntent.
     */
    public void bindBackgroundDownloadIntent(Context context, RemoteViews remoteView) {
        try {
            Analytics.logEvent("下载天气app");
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brinedor.temperature.weather");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteView.setOnClickPendingIntent(R.id.re_backgroud, pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    // region bindClickIntents
    private void bindClickIntents(Context context, RemoteViews remoteViews) {
        // Installation is checked separately for the settings button and for the background, and
        // each falls back to the store page when the main app is missing.
        PackageManager packageManager = context.getPackageManager();

        // Setting button
        if (!MainAppHelper.isMainAppInstalled(context)) {
            bindDownloadIntent(context, remoteViews);
        } else {
            try {
                Intent intent = new Intent();
                // Targets the main app's OtherSettingActivity by explicit component name, with the
                // action set to the same string.
                intent.setAction("com.brinedor.weather.view.acitivity.OtherSettingActivity");
                ComponentName componentName = new ComponentName(MainAppHelper.MAIN_APP_PACKAGE, "com.brinedor.weather.view.acitivity.OtherSettingActivity");
                intent.setComponent(componentName);

                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.iv_setting, pendingIntent);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        // region Weather rootview button
        if (!MainAppHelper.isMainAppInstalled(context)) {
            bindBackgroundDownloadIntent(context, remoteViews);
        } else {
            Intent launchIntent = packageManager.getLaunchIntentForPackage(MainAppHelper.MAIN_APP_PACKAGE);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Tapping the background launches the main app; the flags bring an existing task
            // forward rather than stacking a new activity.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.re_backgroud, pendingIntent);

        }
        // endregion
        // region refresh button
        Intent intent = new Intent(context, WeatherClientService.class);
        // The refresh button starts WeatherClientService with ACTION_CLICK_REFRESH instead of
        // broadcasting to this provider, so a tap does not go through showRefreshing.
        intent.setAction(ACTION_CLICK_REFRESH);
        remoteViews.setOnClickPendingIntent(R.id.iv_refresh, PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // endregion
    }
    // endregion

}
