/*
 * Drives Robolectric's shadows to act as the device around the app. The constructor resets the
 * repository singleton by reflection. installMainApp registers the main app's launcher activity,
 * binds MAIN_APP_SERVICE to a WeatherService built from the JSON file, then sends the package
 * broadcast. runServices feeds the queued service starts to one WeatherClientService controller.
 * Main-looper work runs only when idle or await is called, so each step that posts work ends by
 * pumping the looper.
 */
package com.brinedor.weather.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.brinedor.weather.WeatherRepository;
import com.brinedor.weather.ipc.WeatherService;
import com.brinedor.weather.ipc.data.WeatherConfig;
import com.brinedor.weather.ipc.data.WeatherSetModel;
import com.brinedor.weather.widget.receiver.WidgetProvider;
import com.brinedor.weather.widget.service.WeatherClientService;
import com.brinedor.weather.widget.util.MainAppHelper;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part under Robolectric, for the launcher and the tests: installs and removes the
 * stand-in main app, places a widget, and runs the services that the app starts.
 */
public class Phone {
    /**
     * The same package name that the app checks, so the installs made here are the ones it looks
     * for.
     */
    public static final String MAIN_APP = MainAppHelper.MAIN_APP_PACKAGE;

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the first queued start and reused afterwards, so onCreate runs once, as for a
     * service that keeps running.
     */
    private ServiceController<WeatherClientService> service;
    /**
     * Keeps counting across runs, so each startCommand gets a new start id.
     */
    private int startId;

    /** What a weather JSON file holds: the main app's weather and its settings. */
    static class WeatherFile {
        /**
         * Gson fills both fields by name from the file's weather and config objects.
         */
        WeatherSetModel weather;
        WeatherConfig config;
    }

    public static String read(String path) throws IOException {
        // Reads the whole file as UTF-8; a missing file throws IOException to the caller.
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    public static WeatherFile weather(String json) {
        // Gson fills the model classes even though they have no no-argument constructor.
        return new Gson().fromJson(json, WeatherFile.class);
    }

    /** A new app comes up in each test, the repository must not keep the last one's. */
    public Phone() {
        try {
            // Sets the private static instance to null, so the next getInstance builds a
            // repository on this test's application context.
            Field repository = WeatherRepository.class.getDeclaredField("instance");
            repository.setAccessible(true);
            repository.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed or removed field fails at once, rather than letting the old instance leak
            // into the test.
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        // Runs every task posted to the main looper so far, including tasks that those tasks post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that a background thread hands back. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds; on timeout it returns quietly and leaves
        // the failure to the caller's assertion.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Installs the main app with its launch activity and its weather service, as Android does. */
    public void installMainApp(String weatherJson) {
        WeatherFile file = weather(weatherJson);
        ComponentName launch = new ComponentName(MAIN_APP, MAIN_APP + ".MainActivity");
        // Gives the main app a MAIN/LAUNCHER activity that package queries can find.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launch);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launch, filter);
        // From here on, bindService to MAIN_APP_SERVICE connects to this binder, so the client's
        // request is answered in-process with the file's weather and config.
        shadowOf(app).setComponentNameAndServiceForBindService(WeatherClientService.MAIN_APP_SERVICE,
                new WeatherService(file.weather, file.config).getBinder());
        // Sent last, after the activity and the service exist, so receivers that react to it see a
        // complete install.
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED);
    }

    public void removeMainApp() {
        // After deletePackage, package lookups for the main app fail again.
        shadowOf(app.getPackageManager()).deletePackage(MAIN_APP);
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED);
    }

    /** Robolectric drops the manifest filter's data scheme: the host puts it back before broadcasting. */
    private void packageBroadcast(String action) {
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            // Changes only the filters that listen for this action and lack the scheme, so
            // repeated calls never add the scheme twice.
            if (receiver.intentFilter.hasAction(action) && !receiver.intentFilter.hasDataScheme("package")) {
                receiver.intentFilter.addDataScheme("package");
            }
        }
        // Receivers whose filter has the package scheme match only an intent with a package: data
        // URI.
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + MAIN_APP)));
        idle();
    }

    public int placeWidget() {
        // Creates a widget for WidgetProvider with the given layout; idle lets the provider's
        // update work run before the id is returned.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.weather_widget);
        idle();
        return id;
    }

    public View widgetView(int id) {
        // Returns the view that Robolectric inflated for this widget id, which reflects the
        // RemoteViews the provider has pushed.
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
    }

    /** Runs each service start that the app asked for, in one running service, as Android does. */
    public WeatherClientService runServices() {
        Intent intent;
        // getNextStartedService takes starts off the queue one at a time, so starts added while
        // one is handled are picked up in the same loop.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(WeatherClientService.class, intent).create();
            }
            // withIntent makes the service see each start's own intent and action.
            service.withIntent(intent).startCommand(0, ++startId);
            idle();
        }
        // Returns null when the app never asked to start a service.
        return service == null ? null : service.get();
    }
}
