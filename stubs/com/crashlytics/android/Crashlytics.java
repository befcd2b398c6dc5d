package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit of the Fabric SDK (not served by any registry): reports nothing.
 */
public class Crashlytics {

    @Override
    public String toString() {
        return "Crashlytics";
    }
}
