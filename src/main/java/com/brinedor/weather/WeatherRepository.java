/*
 * Keeps one repository for the whole process. It reads the widget catalog from a bundled JSON
 * asset and keeps the latest weather set as JSON in the default shared preferences. getInstance
 * builds it on the first call and ties it to the application context, so every later caller shares
 * one Gson and one context, whatever context it passes. getWidgets reads nothing until someone
 * subscribes. saveWeather and getCachedWeather write and read the same preference key.
 */
package com.brinedor.weather;

import android.content.Context;
import android.text.TextUtils;

import com.brinedor.weather.api.model.WidgetsBean;
import com.brinedor.weather.ipc.data.WeatherSetModel;
import com.brinedor.weather.widget.util.PreferenceStore;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import rx.Observable;

/**
 * The widget catalog that ships in the assets, and the last weather that the main app sent.
 */
public class WeatherRepository {
    private static final String weatherKey = "KEY_WEATHER_DATA";
    private static WeatherRepository instance;
    private final Context context;
    private final Gson gson = new Gson();

    private WeatherRepository(Context context) {
        // Keeps the application context rather than the one passed in, because the singleton
        // outlives any activity or service that first asks for it.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized, so two threads asking at once still get one instance; the context argument
     * matters only on the first call.
     */
    public static synchronized WeatherRepository getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherRepository(context);
        }
        return instance;
    }

    public Observable<List<WidgetsBean>> getWidgets() {
        // fromCallable defers opening the asset until subscription and sends an IOException or a
        // parse failure to onError instead of throwing here.
        return Observable.fromCallable(() -> {
            try (Reader reader = new InputStreamReader(context.getAssets().open("widgets.json"), "UTF-8")) {
                // The anonymous TypeToken keeps the List element type at run time, so Gson builds
                // WidgetsBean objects rather than maps.
                return gson.fromJson(reader, new TypeToken<List<WidgetsBean>>() {}.getType());
            }
        });
    }

    public void saveWeather(WeatherSetModel data) {
        // Gson turns a null argument into the text null, which getCachedWeather later parses back
        // to null.
        PreferenceStore.putString(context, weatherKey, gson.toJson(data));
    }

    /**
     * Null when nothing is stored or the JSON does not parse.
     */
    public WeatherSetModel getCachedWeather() {
        String jsonStr = PreferenceStore.getString(context, weatherKey, "");
        // Parsing is skipped when the key is missing, because the lookup then returns the empty
        // default.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                return gson.fromJson(jsonStr, WeatherSetModel.class);
            } catch (JsonSyntaxException e) {
                // A malformed value is only logged; the stored text stays as it is, and the method
                // falls through to return null.
                e.printStackTrace();
            }
        }
        return null;
    }
}
