package com.brinedor.weather.ipc;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.brinedor.weather.ipc.data.WeatherConfig;
import com.brinedor.weather.ipc.data.WeatherSetModel;

/**
 * Stand-in for the main weather app's WeatherService (another program, package
 * com.brinedor.temperature.weather): the binder that it hands to a bound client answers each request
 * with the weather and the settings that this stand-in was given.
 */
public class WeatherService extends Handler {
    private final WeatherSetModel weather;
    private final WeatherConfig config;

    public WeatherService(WeatherSetModel weather, WeatherConfig config) {
        super(Looper.getMainLooper());
        this.weather = weather;
        this.config = config;
    }

    public IBinder getBinder() {
        return new Messenger(this).getBinder();
    }

    @Override
    public void handleMessage(Message request) {
        Message reply = Message.obtain(null, request.what);
        reply.getData().putParcelable("INTENT_KEY_DATA", weather);
        reply.getData().putParcelable("INTENT_KEY_CONFIG", config);
        try {
            request.replyTo.send(reply);
        } catch (RemoteException e) {
            Log.w("WeatherService", "client gone", e);
        }
    }
}
