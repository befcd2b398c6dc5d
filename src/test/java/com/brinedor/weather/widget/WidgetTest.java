/*
 * Drives the widget end to end on a Robolectric phone. Each test places the widget, installs or
 * removes the main app, or fires broadcasts, alarms and clicks, then reads what the host draws and
 * what the app started. JUnit builds a new instance for every test, so each one starts with a
 * fresh Phone and that phone's alarm shadow. Service starts, broadcasts and activity launches are
 * recorded by the application shadow. The helpers pop or count them, so a test drains the queue or
 * takes a count before the step it checks.
 */
package com.brinedor.weather.widget;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.weather.WeatherRepository;
import com.brinedor.weather.widget.receiver.PeriodicRefreshReceiver;
import com.brinedor.weather.widget.receiver.WidgetProvider;
import com.brinedor.weather.widget.service.WeatherClientService;
import com.brinedor.weather.widget.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 to 11 and 13: the main app coming and going, the widget, its refreshes and its clicks. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Phone phone = new Phone();
    /**
     * Taken from the same phone's application, so the alarms that the code under test schedules
     * and cancels show here.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) phone.app.getSystemService(Context.ALARM_SERVICE));

    /** Today 24/15 °C, then a warmer day that the widget does not show. */
    static String weather(int icon, boolean day, int unit) {
        // JSON in the form the widget receives it, with only the icon, the day flag and the unit
        // varying. The second daily entry (30/20) shows that the widget reads the first one,
        // because the expected text is always 24/15 or its Fahrenheit form.
        return "{\"weather\":{\"weatherModel\":{\"city\":\"Lisbon\",\"weatherDesc\":\"Clouds\",\"weatherIconID\":" + icon
                + ",\"lightDay\":" + day + ",\"currentTemp\":21},\"dailyModel\":{\"weathers\":[{\"tempMax\":24,"
                + "\"tempMin\":15},{\"tempMax\":30,\"tempMin\":20}]}},\"config\":{\"temperatureUnit\":" + unit + ",\"language\":1}}";
    }

    /**
     * The widget is placed before the main app is installed, because the install only launches the
     * main app while a widget exists. The services are then run, so the widget has its weather
     * before the id is returned.
     */
    private int widgetWithWeather(String weather) {
        int id = phone.placeWidget();
        phone.installMainApp(weather);
        phone.runServices();
        return id;
    }

    private String text(int widgetId, int viewId) {
        return ((TextView) phone.widgetView(widgetId).findViewById(viewId)).getText().toString();
    }

    private int visibility(int widgetId, int viewId) {
        return phone.widgetView(widgetId).findViewById(viewId).getVisibility();
    }

    /** The host draws the widget anew from what it was last given, as after a rotation. */
    private void redraw(int widgetId) {
        shadowOf(AppWidgetManager.getInstance(phone.app)).reconstructWidgetViewAsIfPhoneWasRotated(widgetId);
    }

    private Intent click(int widgetId, int viewId) {
        phone.widgetView(widgetId).findViewById(viewId).performClick();
        // getNextStartedActivity removes the oldest queued start and gives null if there is none.
        // A click that starts nothing therefore fails in the caller, and earlier starts must be
        // cleared first.
        return shadowOf(phone.app).getNextStartedActivity();
    }

    private int broadcasts(String action) {
        // Counts every broadcast sent since the test began, not just new ones, so tests compare
        // against a count taken before the step.
        return (int) shadowOf(phone.app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).count();
    }

    private String nextServiceAction() {
        Intent intent = shadowOf(phone.app).getNextStartedService();
        // Each call consumes one queued start; null means none is left.
        return intent == null ? null : intent.getAction();
    }

    /** Forgets the service starts so far: only what comes next counts. */
    private void drainServices() {
        // The condition itself pops one start on each pass, so the body stays empty.
        while (nextServiceAction() != null) {
        }
    }

    @Test
    public void installingTheMainAppLaunchesItWhileAWidgetIsPlaced() {
        phone.placeWidget();
        phone.installMainApp(weather(0, true, 0));
        assertEquals(1, broadcasts(WidgetProvider.ACTION_INSTALLED_MAINAPP));
        assertEquals(Phone.MAIN_APP, shadowOf(phone.app).getNextStartedActivity().getComponent().getPackageName());
        // A scheduled alarm shows that the periodic refresh was set up as well.
        assertNotNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void installWithoutWidgetLaunchesNothingAndOtherPackagesAreIgnored() {
        phone.installMainApp(weather(0, true, 0));
        // No widget is placed, so the install launches nothing.
        assertNull(shadowOf(phone.app).getNextStartedActivity());
        // Adding and removing another package must not become main-app events; the single install
        // event counted below is the main app's own.
        phone.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        phone.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.other")));
        Phone.idle();
        assertEquals(1, broadcasts(WidgetProvider.ACTION_INSTALLED_MAINAPP));
        assertEquals(0, broadcasts(WidgetProvider.ACTION_REMOVE_MAINAPP));
    }

    @Test
    public void placedWidgetSchedulesTheRefreshAndShowsTheCachedWeather() {
        // The weather is cached before the widget exists, so placing it can draw at once without
        // the service.
        WeatherRepository.getInstance(phone.app).saveWeather(Phone.weather(weather(0, true, 0)).weather);
        int id = phone.placeWidget();
        assertNotNull(alarms.peekNextScheduledAlarm());
        // Placing the widget also starts a request for fresh weather.
        assertEquals(WeatherClientService.REQUEST_WEATHER_DAT, nextServiceAction());
        assertEquals("Lisbon", text(id, R.id.tv_city));
    }

    @Test
    public void weatherFromTheMainAppIsSavedAndDrawnInItsUnit() {
        int id = widgetWithWeather(weather(2, true, 1));
        // Unit 1 from the received config is kept in the app-wide settings.
        assertEquals(1, App.getInstance().getConfig().getTemperatureUnit());
        assertEquals("Lisbon", WeatherRepository.getInstance(phone.app).getCachedWeather().getWeatherModel().getCity());
        assertEquals(View.VISIBLE, visibility(id, R.id.re_backgroud));
        assertEquals(View.GONE, visibility(id, R.id.loading_error));
        assertEquals("Clouds", text(id, R.id.tv_des));
        // Unit 1 shows Fahrenheit: 24 °C × 9/5 + 32 = 75.2 is shown as 75, and 15 °C gives exactly
        // 59.
        assertEquals("75°/59°", text(id, R.id.tv_max_min));
    }

    @Test
    public void celsiusSettingShowsCelsius() {
        // Unit 0 shows the values as sent, 24 and 15.
        assertEquals("24°/15°", text(widgetWithWeather(weather(2, true, 0)), R.id.tv_max_min));
    }

    @Test
    public void iconAndColoursForEachWeatherCodeByDayAndNight() {
        // Expected background for each weather code from 0 to 19 by day. The night table differs
        // only at codes 10 to 18; for example, code 10 is w_hazy by day and night_hazy at night.
        int[] day = {R.mipmap.w_sun, R.mipmap.night_clear, R.mipmap.w_few, R.mipmap.night_fewclouds, R.mipmap.w_scattered,
                R.mipmap.night_scattered_clouds, R.mipmap.w_brocken_clouds, R.mipmap.night_brocken_clouds, R.mipmap.w_fog,
                R.mipmap.night_fog, R.mipmap.w_hazy, R.mipmap.w_rain, R.mipmap.w_rain, R.mipmap.w_rain, R.mipmap.w_rain,
                R.mipmap.w_snow, R.mipmap.w_thunderstorm, R.mipmap.w_snow, R.mipmap.w_snow, R.mipmap.night_rain};
        int[] night = day.clone();
        night[10] = R.mipmap.night_hazy;
        night[11] = night[12] = night[13] = night[14] = R.mipmap.night_rain;
        night[15] = night[17] = night[18] = R.mipmap.night_snow;
        night[16] = R.mipmap.night_thunderstorm;
        int id = phone.placeWidget();
        // 40 cases: every code, once by day and once by night, all on one placed widget.
        for (int code = 0; code < 20; code++) {
            for (boolean isDay : new boolean[]{true, false}) {
                // The update broadcast carries the weather itself, so neither the service nor the
                // main app is needed here.
                phone.app.sendBroadcast(new Intent(WidgetProvider.ACTION_UPDATE_WEATHER)
                        .putExtra("INTENT_KEY_DATA", Phone.weather(weather(code, isDay, 0)).weather));
                Phone.idle();
                ImageView background = (ImageView) phone.widgetView(id).findViewById(R.id.iv_backgroud);
                ImageView refresh = (ImageView) phone.widgetView(id).findViewById(R.id.iv_refresh);
                assertEquals("code " + code + " day " + isDay, (isDay ? day : night)[code],
                        shadowOf(background.getDrawable()).getCreatedFromResId());
                assertEquals(isDay ? R.mipmap.refresh_day : R.mipmap.refresh_night,
                        shadowOf(refresh.getDrawable()).getCreatedFromResId());
                // The max/min text takes the max_min_day colour by day and white at night.
                assertEquals(isDay ? phone.app.getResources().getColor(R.color.max_min_day) : Color.WHITE,
                        ((TextView) phone.widgetView(id).findViewById(R.id.tv_max_min)).getCurrentTextColor());
            }
        }
    }

    @Test
    public void refreshButtonShowsTheSpinnerAndAsksForWeather() {
        int id = widgetWithWeather(weather(0, true, 0));
        // Counted first, because widgetWithWeather has already sent updates.
        int updates = broadcasts(WidgetProvider.ACTION_UPDATE_WEATHER);
        click(id, R.id.iv_refresh);
        phone.runServices();
        // After the click and the service run, the spinner replaces the refresh icon, and exactly
        // one more update broadcast has gone out.
        assertEquals(View.VISIBLE, visibility(id, R.id.progressbar));
        assertEquals(View.GONE, visibility(id, R.id.iv_refresh));
        assertEquals(updates + 1, broadcasts(WidgetProvider.ACTION_UPDATE_WEATHER));
        // the spinner alone changes, before the weather comes
        phone.app.sendBroadcast(new Intent(WidgetProvider.ACTION_CLICK_REFRESH));
        Phone.idle();
        // The host rebuilds the widget from its last full views. The city still being shown proves
        // that the refresh broadcast did not replace those views with ones lacking the weather.
        redraw(id);
        assertEquals("Lisbon", text(id, R.id.tv_city));
    }

    @Test
    public void periodicAlarmAsksForWeather() {
        widgetWithWeather(weather(0, true, 0));
        int updates = broadcasts(WidgetProvider.ACTION_UPDATE_WEATHER);
        // Fires the refresh alarm that placing the widget scheduled.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        phone.runServices();
        assertEquals(updates + 1, broadcasts(WidgetProvider.ACTION_UPDATE_WEATHER));
    }

    @Test
    public void periodicRefreshNeedsTheMainAppAndAWidget() {
        // The same broadcast is sent three times: with the main app but no widget, then with both,
        // then after the main app is removed. Only the middle one starts a request.
        Intent periodic = new Intent(PeriodicRefreshReceiver.PERIODIC_ALARM_ACTION);
        phone.installMainApp(weather(0, true, 0));
        phone.app.sendBroadcast(periodic);
        Phone.idle();
        assertNull(nextServiceAction());
        phone.placeWidget();
        // Placing the widget starts a request of its own, which must not be mistaken for the
        // alarm's.
        drainServices();
        phone.app.sendBroadcast(periodic);
        Phone.idle();
        assertEquals(WeatherClientService.REQUEST_WEATHER_DAT, nextServiceAction());
        phone.removeMainApp();
        phone.app.sendBroadcast(periodic);
        Phone.idle();
        assertNull(nextServiceAction());
    }

    @Test
    public void screenOnRefreshesAtMostEveryTenMinutes() {
        widgetWithWeather(weather(0, true, 0));
        Intent screenOn = new Intent(Intent.ACTION_SCREEN_ON);
        phone.app.sendBroadcast(screenOn);
        Phone.idle();
        assertEquals(WeatherClientService.REQUEST_WEATHER_DAT, nextServiceAction());
        phone.app.sendBroadcast(screenOn);
        Phone.idle();
        assertNull(nextServiceAction());
        // Moves the stored last screen-on time ten minutes back, so the gap reaches the limit and
        // the next screen-on refreshes again.
        PreferenceStore.putLong(phone.app, "screen_on", System.currentTimeMillis() - 10 * 60 * 1000);
        phone.app.sendBroadcast(screenOn);
        Phone.idle();
        assertEquals(WeatherClientService.REQUEST_WEATHER_DAT, nextServiceAction());
    }

    @Test
    public void removedWidgetStopsTheServiceAndTheAlarm() {
        phone.placeWidget();
        // Sent with the provider as its component, as the host does when the last widget of that
        // provider is removed.
        phone.app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
                .setComponent(new ComponentName(phone.app, WidgetProvider.class)));
        Phone.idle();
        assertEquals(WeatherClientService.class.getName(), shadowOf(phone.app).getNextStoppedService().getComponent().getClassName());
        // No alarm remains scheduled, so the periodic refresh is cancelled.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void withoutTheMainAppNothingIsDrawnAndClicksOpenTheStore() {
        // Binding to the main app's service fails, as it would if the main app were not installed.
        shadowOf(phone.app).declareComponentUnbindable(WeatherClientService.MAIN_APP_SERVICE);
        int id = phone.placeWidget();
        phone.runServices();
        // The failed binding leaves the error view shown.
        assertEquals(View.VISIBLE, visibility(id, R.id.loading_error));
        // Even after weather arrives by broadcast, clicks still lead to the store page for the
        // main app.
        phone.app.sendBroadcast(new Intent(WidgetProvider.ACTION_UPDATE_WEATHER)
                .putExtra("INTENT_KEY_DATA", Phone.weather(weather(0, true, 0)).weather));
        Phone.idle();
        // Redraws first, so the clicks hit views rebuilt from the last full update together with
        // its click intents.
        redraw(id);
        assertEquals(MainActivityTest.STORE + Phone.MAIN_APP, click(id, R.id.iv_setting).getDataString());
        assertEquals(MainActivityTest.STORE + Phone.MAIN_APP, click(id, R.id.re_backgroud).getDataString());
    }

    @Test
    public void withTheMainAppClicksOpenIt() {
        int id = widgetWithWeather(weather(0, true, 0));
        // Clears the launch caused by installing the main app, so the next started activities come
        // from the clicks.
        shadowOf(phone.app).clearNextStartedActivities();
        assertEquals("com.brinedor.weather.view.acitivity.OtherSettingActivity", click(id, R.id.iv_setting).getComponent().getClassName());
        assertEquals(Phone.MAIN_APP, click(id, R.id.re_backgroud).getComponent().getPackageName());
        // The widget-click broadcast on its own also opens the main app.
        phone.app.sendBroadcast(new Intent(WidgetProvider.ACTION_CLICK_WIDGET));
        Phone.idle();
        assertEquals(Phone.MAIN_APP, shadowOf(phone.app).getNextStartedActivity().getComponent().getPackageName());
    }
}
