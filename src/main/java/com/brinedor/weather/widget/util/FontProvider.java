/*
 * Returns the system light sans-serif family at normal weight, creating it on each call.
 */
package com.brinedor.weather.widget.util;

import android.graphics.Typeface;

public class FontProvider {

    public static Typeface getTypeface() {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }
}
