/*
 * Watches the system broadcasts for package added and removed, and acts only when the package is
 * MainAppHelper.MAIN_APP_PACKAGE. Each such event is relayed as WidgetProvider's installed or
 * removed action, so the widget and the gallery screen can update. On install, when
 * MainAppHelper.shouldLaunchMainApp allows it, the receiver also opens the main app and starts the
 * periodic refresh alarm.
 */
package com.brinedor.weather.widget.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.brinedor.weather.widget.util.MainAppHelper;

public class InstallationReceiver extends BroadcastReceiver {

    public InstallationReceiver() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null || intent.getData() == null)
            return;
        String action = intent.getAction();
        // Package broadcasts carry a package: URI, so the scheme-specific part is the package
        // name.
        String pkgName = intent.getData().getSchemeSpecificPart();
        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED:
                if (MainAppHelper.MAIN_APP_PACKAGE.equals(pkgName)) {
                    WidgetProvider.sendBroadcastAction(context, WidgetProvider.ACTION_INSTALLED_MAINAPP);
                    if (MainAppHelper.shouldLaunchMainApp(context)) {
                        PackageManager packageManager = context.getPackageManager();
                        try {
                            Intent launchIntent = packageManager.getLaunchIntentForPackage(MainAppHelper.MAIN_APP_PACKAGE);
                            // NEW_TASK is needed to start an activity from a receiver context, and
                            // SINGLE_TOP with CLEAR_TOP reuse an existing main-app task. Any
                            // exception is swallowed, so the alarm below is still scheduled.
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(launchIntent);
                        } catch (Exception e) {
                        }
                        PeriodicRefreshReceiver.scheduleAlarm(context);
                    }
                }
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                if (MainAppHelper.MAIN_APP_PACKAGE.equals(pkgName)) {
                    WidgetProvider.sendBroadcastAction(context, WidgetProvider.ACTION_REMOVE_MAINAPP);
                }
                break;
        }
    }
}
