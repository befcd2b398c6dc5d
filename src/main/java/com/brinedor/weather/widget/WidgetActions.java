package com.brinedor.weather.widget;

/**
 * Every action is prefixed with the application id, e.g.
 * "com.brinedor.weather.widget.halo.CLICK_REFRESH", so it stays unique to this package.
 */
public class WidgetActions {
    public static final String ACTION_INSTALLED_MAINAPP = BuildConfig.APPLICATION_ID+".INSTALLED_MAINAPP";
    public static final String ACTION_REMOVE_MAINAPP = BuildConfig.APPLICATION_ID+".REMOVE_MAINAPP";

    public static final String ACTION_CLICK_REFRESH = BuildConfig.APPLICATION_ID+".CLICK_REFRESH";
    public static final String ACTION_CLICK_WIDGET = BuildConfig.APPLICATION_ID+".CLICK_WIDGET";
    public static final String ACTION_UPDATE_WEATHER = BuildConfig.APPLICATION_ID+".ACTION_UPDATE_WEATHER";
    public static final String ACTION_UPTIME = BuildConfig.APPLICATION_ID +".UPTIME";
    private static final String HALO_PACKAGE = "com.brinedor.weather.widget.halo";

}
