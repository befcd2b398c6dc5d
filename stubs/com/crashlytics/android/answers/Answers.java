package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

/**
 * Stand-in for the Answers kit of the Fabric SDK (not served by any registry): logs each event under
 * the tag "Answers" and sends nothing anywhere.
 */
public class Answers {

    /**
     * The kit that Fabric was started with, or null before that.
     */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.getEventName());
    }

    @Override
    public String toString() {
        return "Answers";
    }
}
