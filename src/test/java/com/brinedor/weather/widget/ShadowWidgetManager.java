/*
 * Lets the widget tests read what the code under test draws. Both calls end in the per-id views
 * that the Robolectric shadow keeps and returns through getViewFor.
 */
package com.brinedor.weather.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Completes the host: Robolectric leaves updateAppWidget(ComponentName, RemoteViews) empty, a phone
 * updates every widget of that provider. It also leaves partiallyUpdateAppWidget empty, a phone
 * applies the given changes to the widget as it stands.
 */
@Implements(AppWidgetManager.class)
public class ShadowWidgetManager extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        // With no widget of this provider placed, the id array is empty and nothing is drawn.
        updateAppWidget(getAppWidgetIds(provider), views);
    }

    @Implementation
    protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
        for (int id : appWidgetIds) {
            // reapply runs only the actions these views carry, so parts the partial update leaves
            // out keep their current state.
            views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
        }
    }
}
