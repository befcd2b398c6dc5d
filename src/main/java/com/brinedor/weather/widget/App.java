/*
 * Application subclass that, only in the app's main process, creates the Gson instance, publishes
 * itself as the static singleton and starts crash reporting. It caches one WeatherConfig, stores
 * it in preferences as JSON, and falls back to a locale-derived default when nothing is stored.
 * Config access relies on onCreate having run in the main process, since gson is set only there.
 */
package com.brinedor.weather.widget;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.brinedor.weather.ipc.data.WeatherConfig;
import com.brinedor.weather.widget.util.PreferenceStore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import io.fabric.sdk.android.Fabric;

import java.util.List;
import java.util.Locale;

public class App extends Application {

    /**
     * Stays null in any process other than the main one, because onCreate assigns it only after
     * the process check.
     */
    private static App instance;
    private static final String configKey = "KEY_CONFIG_SETTING";
    private Gson gson;
    private WeatherConfig config;
    private IBinder binder = new Binder();
    public static App getInstance(){
        return instance;
    }
    private int status = 0; //default


    @Override
    public void onCreate() {
        super.onCreate();
        if (isMainProcess()){
            gson = new GsonBuilder().create();
            instance = this;
            initFabric();
        }

    }

    /**
     * Matches both this pid and a process name equal to the application id; a null process list
     * throws inside the try and yields false.
     */
    private boolean isMainProcess(){
        ActivityManager activityManager = (ActivityManager) getSystemService(Application.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        int myPid = android.os.Process.myPid();
        boolean isMainProcess = false;
        try {
            for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                if (procInfo.pid == myPid && BuildConfig.APPLICATION_ID.equals(procInfo.processName)) {
                    isMainProcess = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMainProcess;
    }

    private void initFabric(){
        final Fabric fabric = new Fabric.Builder(this)
                .kits(new Crashlytics(), new Answers())
                .debuggable(true)
                .build();
        Fabric.with(fabric);
    }

    public IBinder getBinder(){
        return binder;
    }

    /**
     * Null is ignored; the cache is updated before the write, so a failed write still leaves
     * getConfig returning the new value in this process.
     */
    public void saveConfig(WeatherConfig config){
        if(config!=null) {
            this.config = config;
            try {
                PreferenceStore.putString(this, configKey, gson.toJson(config));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolution order is the memory cache, then stored JSON, then the default; the default is
     * cached but not written to preferences.
     */
    public WeatherConfig getConfig(){
        if(config==null){
            config = loadConfig();
        }
        if(config==null){
            config = defaultConfig();
        }
        return config;
    }

    /**
     * Returns null when nothing is stored, when the stored string is empty, or when the JSON is
     * malformed.
     */
    private WeatherConfig loadConfig(){
        String jsonStr = PreferenceStore.getString(this, configKey, "");
        if(!TextUtils.isEmpty(jsonStr)){
            try{
                return gson.fromJson(jsonStr, WeatherConfig.class);
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Example: en_US gives country 1 and language 1, ru_RU gives 0 and 2, and de_DE gives 0 and 0.
     */
    public WeatherConfig defaultConfig(){
        // 1 for a US locale, 0 otherwise
        int country = 0;
        if(Locale.getDefault().getCountry().equals(Locale.US.getCountry())){
            country = 1;
        }
        // 1 for English, 2 for Russian, 0 for anything else
        int language = 0;
        if(!Locale.getDefault().getLanguage().startsWith(Locale.ENGLISH.getLanguage())){
            if("ru".equals(Locale.getDefault().getLanguage())){
                language = 2;
            }else{
                language = 0;
            }
        }else{
            language = 1;
        }

        return new WeatherConfig(country, language, null);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
