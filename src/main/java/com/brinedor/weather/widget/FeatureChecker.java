/*
 * Reports whether the widget's work may run, by checking that the application object has
 * registered itself.
 */
package com.brinedor.weather.widget;

public class FeatureChecker {

    /**
     * The widget's features run in the app's main process only, the one where App sets its instance.
     */
    public static boolean isEnabled() {
        return App.getInstance() != null;
    }
}
