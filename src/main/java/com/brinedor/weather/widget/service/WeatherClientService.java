/*
 * A started service that no one binds to. It routes three actions. A REQUEST_WEATHER_DAT start
 * binds to the main app's service. Once connected, the service sends a single request that carries
 * the reply Messenger and the App binder. The reply handler stores the config and the weather,
 * broadcasts ACTION_UPDATE_WEATHER and unbinds. The bound flag links requestWeather, the reply,
 * the send failure and onDestroy, so the service binds at most once at a time and unbinds once.
 */
package com.brinedor.weather.widget.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.brinedor.weather.WeatherRepository;
import com.brinedor.weather.ipc.data.WeatherSetModel;
import com.brinedor.weather.widget.App;
import com.brinedor.weather.widget.receiver.PeriodicRefreshReceiver;
import com.brinedor.weather.widget.receiver.ScreenListenerReceiver;
import com.brinedor.weather.widget.receiver.WidgetProvider;
import com.brinedor.weather.widget.util.MainAppHelper;

/**
 * Asks the main weather app for the weather over a Messenger, and relays the widget's refresh click
 * and the periodic alarm to the receivers that handle them.
 */
public class WeatherClientService extends Service {
    public static final String REQUEST_WEATHER_DAT = "com.brinedor.weather.widget.haloservice.REQUEST_WEATHER_DAT";
    public static final ComponentName MAIN_APP_SERVICE =
            new ComponentName(MainAppHelper.MAIN_APP_PACKAGE, "com.brinedor.weather.ipc.WeatherService");
    public static final int MSG_REQUEST_WEATHER = 1;

    private final ScreenListenerReceiver screenReceiver = new ScreenListenerReceiver();
    /**
     * The handler runs on the main looper, so onReply runs on the same thread as the other service
     * callbacks and can change bound without locking.
     */
    private final Messenger replyMessenger = new Messenger(new Handler(Looper.getMainLooper(), this::onReply));
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Message request = Message.obtain(null, MSG_REQUEST_WEATHER);
            // replyTo gives the remote side the only way back into this process.
            request.replyTo = replyMessenger;
            // The binder goes into the data Bundle under INTENT_KEY_TOKEN; App.getInstance() must
            // be non-null here.
            request.getData().putBinder("INTENT_KEY_TOKEN", App.getInstance().getBinder());
            try {
                new Messenger(service).send(request);
            } catch (RemoteException e) {
                // When the send fails, the binding is released at once, so a later request can
                // bind again instead of waiting for a reply.
                e.printStackTrace();
                unbind();
            }
        }

        // Left empty: bound stays true after a disconnect, so requestWeather won't bind again
        // until unbind runs.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public static void startAction(Context context, String action) {
        context.startService(new Intent(context, WeatherClientService.class).setAction(action));
    }

    /**
     * stopService leads to onDestroy, which unregisters the screen receiver and drops any open
     * binding.
     */
    public static void stop(Context context) {
        context.stopService(new Intent(context, WeatherClientService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // screen broadcasts reach only receivers registered at run time
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Stays registered for the service's whole life and is unregistered in onDestroy, so
        // repeated starts keep exactly one registration.
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts the service with no pending start; that case
        // and unknown actions do nothing.
        String action = intent == null ? null : intent.getAction();
        if (REQUEST_WEATHER_DAT.equals(action)) {
            requestWeather();
        } else if (WidgetProvider.ACTION_CLICK_REFRESH.equals(action)
                || PeriodicRefreshReceiver.PERIODIC_ALARM_ACTION.equals(action)) {
            WidgetProvider.sendBroadcastAction(this, action);
        }
        // START_NOT_STICKY: after the process is killed, the system recreates the service only for
        // a new start.
        return START_NOT_STICKY;
    }

    /**
     * Binds to the main app, which answers the request; without the main app nothing happens.
     */
    private void requestWeather() {
        // A request that arrives while a binding is pending or open is ignored, so only one
        // request is ever in flight.
        if (!bound) {
            // bindService returns false when the component can't be found, for example when the
            // main app is absent; bound then stays false, and a later call tries again.
            bound = bindService(new Intent().setComponent(MAIN_APP_SERVICE), connection, BIND_AUTO_CREATE);
        }
    }

    private boolean onReply(Message reply) {
        Bundle data = reply.getData();
        // Needed before getParcelable, so that this app's WeatherSetModel and WeatherConfig
        // classes can be unmarshalled from a bundle that another process built.
        data.setClassLoader(getClassLoader());
        WeatherSetModel weather = data.getParcelable("INTENT_KEY_DATA");
        // A null config is passed on as it is; AppTest shows that saveConfig ignores null.
        App.getInstance().saveConfig(data.getParcelable("INTENT_KEY_CONFIG"));
        WeatherRepository.getInstance(this).saveWeather(weather);
        // The weather is kept twice: in the preferences cache and in the broadcast extra.
        sendBroadcast(new Intent(WidgetProvider.ACTION_UPDATE_WEATHER).putExtra("INTENT_KEY_DATA", weather));
        // A single reply ends the exchange, so the binding is released as soon as the reply is
        // handled.
        unbind();
        return true;
    }

    private void unbind() {
        if (bound) {
            // Cleared before unbindService, so a second call, such as onDestroy after a reply,
            // does nothing; unbinding a connection that is no longer bound would throw.
            bound = false;
            unbindService(connection);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        unbind();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients can't bind; the service runs only through starts.
        return null;
    }
}
