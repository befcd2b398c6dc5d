/*
 * Wraps custom-event logging so that callers don't need to check whether Answers was set up in the
 * current process.
 */
package com.brinedor.weather.widget.util;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class Analytics {

    /**
     * Sends the event to Answers; nothing is sent where Fabric was not started (outside the main process).
     */
    public static void logEvent(String name) {
        Answers answers = Answers.getInstance();
        if (answers != null) {
            answers.logCustom(new CustomEvent(name));
        }
    }
}
