/*
 * Robolectric tests of four things: the App process check, the launch intent, Answers logging and
 * the config stored under KEY_CONFIG_SETTING. Each test gets its own Application from Robolectric.
 * Tests that change the default Locale rely on the @After hook to restore it, because
 * defaultConfig reads the locale. The config tests write JSON directly into preferences and read
 * it back through getConfig, or compare the JSON of defaultConfig with literal text.
 */
package com.brinedor.weather.widget;

import android.content.Intent;

import com.brinedor.weather.ipc.data.WeatherConfig;
import com.brinedor.weather.widget.activity.MainActivity;
import com.brinedor.weather.widget.util.Analytics;
import com.brinedor.weather.widget.util.PreferenceStore;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Jobs 1, 12 and 14: the start, the settings and the analytics. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test changes the locale.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void startsInTheMainProcessAndLaunchesMainActivity() {
        assertSame(app, App.getInstance());
        assertTrue(FeatureChecker.isEnabled());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void analyticsEventsReachAnswers() {
        Analytics.logEvent("event");
        // Passes only if logging an event writes its name as the first log line under the Answers
        // tag.
        assertEquals("event", ShadowLog.getLogsForTag("Answers").get(0).msg);
    }

    @Test
    public void configIsReadFromStoredJson() {
        Locale.setDefault(Locale.GERMANY);
        // The stored Fahrenheit value must win over the German locale, whose default unit is 0.
        PreferenceStore.putString(app, "KEY_CONFIG_SETTING", "{\"temperatureUnit\":1,\"language\":0}");
        assertEquals(1, app.getConfig().getTemperatureUnit());
    }

    @Test
    public void savedConfigIsStoredAndNullIsIgnored() {
        app.saveConfig(new WeatherConfig(1, 0, "Paris"));
        // The null save must leave the earlier Paris config in place.
        app.saveConfig(null);
        assertEquals(1, app.getConfig().getTemperatureUnit());
        // Checks the stored text itself, so the location must survive the JSON write.
        assertTrue(PreferenceStore.getString(app, "KEY_CONFIG_SETTING", "").contains("\"location\":\"Paris\""));
    }

    @Test
    public void badJsonFallsBackToTheLocaleDefault() {
        Locale.setDefault(Locale.US);
        PreferenceStore.putString(app, "KEY_CONFIG_SETTING", "{not json");
        // Text that won't parse falls back to the US default, whose unit is 1, Fahrenheit.
        assertEquals(1, app.getConfig().getTemperatureUnit());
    }

    @Test
    public void localeDefaults() {
        // Only the US gets Fahrenheit; language is 1 for both the US and the UK, 2 for Russian and
        // 0 for German. location stays null, and Gson leaves null fields out, so it is absent from
        // each string.
        assertDefault(Locale.US, "{\"temperatureUnit\":1,\"language\":1}");
        assertDefault(Locale.UK, "{\"temperatureUnit\":0,\"language\":1}");
        assertDefault(new Locale("ru", "RU"), "{\"temperatureUnit\":0,\"language\":2}");
        assertDefault(Locale.GERMANY, "{\"temperatureUnit\":0,\"language\":0}");
    }

    private void assertDefault(Locale locale, String json) {
        Locale.setDefault(locale);
        // Compares the whole JSON text, so any additional non-null field would fail the match.
        assertEquals(json, new Gson().toJson(app.defaultConfig()));
    }
}
