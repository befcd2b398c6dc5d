/*
 * Checks through the package manager whether a package is installed, and through the widget
 * manager whether one of this app's widgets is placed. isRefreshAllowed requires both: the main
 * app installed and at least one widget on the home screen.
 */
package com.brinedor.weather.widget.util;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.brinedor.weather.widget.receiver.WidgetProvider;

public class MainAppHelper {
    public static final String MAIN_APP_PACKAGE = "com.brinedor.temperature.weather";

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks only for the basic package info; a missing package throws
            // NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isMainAppInstalled(Context context) {
        return isPackageInstalled(context, MAIN_APP_PACKAGE);
    }

    /**
     * True while at least one of this app's widgets is on the home screen.
     */
    public static boolean shouldLaunchMainApp(Context context) {
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
        // A null array and an empty array both count as no widget placed.
        return ids != null && ids.length > 0;
    }

    public static boolean isRefreshAllowed(Context context) {
        return isMainAppInstalled(context) && shouldLaunchMainApp(context);
    }
}
