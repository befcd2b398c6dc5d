/*
 * Runs the whole widget flow once as a JUnit test, either under a test runner or from main, and
 * prints what the views show instead of asserting anything. The order in start matters. The grid
 * has to load before a widget is placed, and the main app has to be installed before the first
 * runServices, so that the bind finds its service. A second runServices handles whatever the
 * refresh click starts.
 */
package com.brinedor.weather.widget;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinedor.weather.widget.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;


/**
 * The start: Robolectric plays the phone. App and MainActivity come up, one widget is placed, the
 * stand-in main app is installed with the weather of -Dweather=FILE, the services run, the widget's
 * refresh button is pressed, and what the screen and the widget show is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        // Goes through JUnitCore, so Robolectric's runner still sets up the Android environment
        // when the class runs from a plain main.
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exits with 0 only when every test passed, so a calling script can check the result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Created first: its constructor clears any repository singleton left over from an earlier
        // run in the same JVM.
        Phone phone = new Phone();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerview);
        // The catalog loads on a background thread; await pumps the main looper until the first
        // cell is bound, or stops after about five seconds.
        Phone.await(() -> grid.getChildCount() > 0);
        int widgetId = phone.placeWidget();
        // The weather property must be set, because read opens its value as a file path.
        phone.installMainApp(Phone.read(System.getProperty("weather")));
        // Drains the service starts queued by the steps above, so the weather reply is handled
        // before the refresh click.
        phone.runServices();
        View widget = phone.widgetView(widgetId);
        // Whatever this click starts is processed only by the following runServices.
        widget.findViewById(R.id.iv_refresh).performClick();
        phone.runServices();

        System.out.println("== MainActivity ==");
        print(main.findViewById(R.id.tv_down), "download text");
        print(main.findViewById(R.id.bt), "download button");
        print(main.findViewById(R.id.tv_sucess), "activated text");
        // Walks only the cells that the RecyclerView has laid out as children.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            System.out.println("grid item: " + text(item.findViewById(R.id.fragment_widget_title)) + " - "
                    + (item.findViewById(R.id.fragment_item_already_down).getVisibility() == View.VISIBLE
                    ? "downloaded" : "download button"));
        }
        System.out.println("== Widget ==");
        print(widget.findViewById(R.id.loading_error), "loading text");
        print(widget.findViewById(R.id.tv_city), "city");
        print(widget.findViewById(R.id.tv_des), "description");
        print(widget.findViewById(R.id.tv_max_min), "max/min");
        print(widget.findViewById(R.id.iv_temp), "temperature image");
        print(widget.findViewById(R.id.progressbar), "refresh spinner");
        System.out.println("== Analytics ==");
        // Lists every line logged under the Answers tag during the run, in order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
            System.out.println("event: " + item.msg);
        }
    }

    /** Shown: the view and each view that holds it are visible (a widget's view has no window here). */
    private static void print(View view, String label) {
        // ANDs the visibility of the view with that of every ancestor View, stopping at the first
        // parent that is not a View.
        boolean shown = true;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            shown &= v.getVisibility() == View.VISIBLE;
        }
        System.out.println(label + ": " + (shown ? "shown" : "hidden")
                + (view instanceof TextView ? " \"" + text(view) + "\"" : ""));
    }

    private static String text(View view) {
        // Callers pass only TextViews here; any other view would throw ClassCastException.
        return ((TextView) view).getText().toString();
    }
}
