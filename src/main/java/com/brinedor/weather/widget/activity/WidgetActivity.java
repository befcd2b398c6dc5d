/*
 * Shows a static instructions screen without a title bar; its back control only finishes the
 * activity.
 */
package com.brinedor.weather.widget.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.brinedor.weather.widget.R;

/**
 * How to add the widget to the home screen.
 */
public class WidgetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can't be requested once the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_video);
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
