/*
 * Robolectric tests of three things: how MainActivity reacts to the main app being installed and
 * removed, the two-entry catalog grid, and the way to WidgetActivity. The fields are built fresh
 * for each test method. Phone comes first, so the repository singleton is cleared before the
 * activity is set up and subscribes to the catalog. Store links are compared as full intent data
 * strings.
 */
package com.brinedor.weather.widget;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinedor.weather.widget.activity.MainActivity;
import com.brinedor.weather.widget.activity.WidgetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 to 4: the activation state, the widgets grid and the how-to-add screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Prefix of the store page address; the package name is appended to it.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";

    private final Phone phone = new Phone();
    /**
     * setup runs create, start and resume, so receivers are registered and views are laid out
     * before each test body starts.
     */
    private final ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
    private final Activity main = screen.get();

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void activationStateFollowsTheMainApp() throws Exception {
        // Before the install, the download prompt shows and the activated text is hidden.
        assertEquals(View.VISIBLE, visibility(R.id.tv_down));
        assertEquals(View.GONE, visibility(R.id.tv_sucess));
        main.findViewById(R.id.bt).performClick();
        // The bt button must open the main app's store page.
        assertEquals(STORE + Phone.MAIN_APP, shadowOf(main).getNextStartedActivity().getDataString());

        // Installing sends ACTION_PACKAGE_ADDED through Phone; the open activity must update
        // without being recreated.
        phone.installMainApp(Phone.read("stubs/weather.json"));
        assertEquals(View.VISIBLE, visibility(R.id.tv_sucess));
        assertEquals(View.GONE, visibility(R.id.bt));
        assertEquals(main.getString(R.string.tip_actived_widget), ((TextView) main.findViewById(R.id.tv_sucess)).getText().toString());

        // Removal must be picked up the same way, through ACTION_PACKAGE_REMOVED.
        phone.removeMainApp();
        assertEquals(View.VISIBLE, visibility(R.id.bt));
        assertEquals(View.GONE, visibility(R.id.tv_sucess));

        // After destroy, no registered receiver may belong to a class nested in MainActivity, so
        // an inner or anonymous receiver that stays registered fails the check.
        screen.destroy();
        assertTrue(shadowOf(phone.app).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver.getClass().getEnclosingClass() == MainActivity.class));
    }

    @Test
    public void gridShowsEachWidgetWithItsState() throws Exception {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerview);
        // Waits until both cells are bound; the first entry's package must count as installed and
        // the second's, the main app, not yet.
        Phone.await(() -> grid.getChildCount() == 2);
        View own = grid.getChildAt(0);
        View mainApp = grid.getChildAt(1);
        assertEquals("Halo weather widget", ((TextView) own.findViewById(R.id.fragment_widget_title)).getText().toString());
        assertEquals(View.VISIBLE, own.findViewById(R.id.fragment_item_already_down).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.fragment_item_down).getVisibility());
        assertEquals(View.GONE, mainApp.findViewById(R.id.fragment_item_already_down).getVisibility());
        // The second cell's download control must open the main app's store page.
        mainApp.findViewById(R.id.fragment_item_down).performClick();
        assertEquals(STORE + Phone.MAIN_APP, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void addTextOpensTheStepsAndBackClosesThem() {
        main.findViewById(R.id.tv_add).performClick();
        Intent steps = shadowOf(main).getNextStartedActivity();
        assertEquals(WidgetActivity.class.getName(), steps.getComponent().getClassName());
        // Builds WidgetActivity from the captured intent, because Robolectric doesn't launch
        // started activities by itself.
        Activity widgetActivity = Robolectric.buildActivity(WidgetActivity.class, steps).setup().get();
        widgetActivity.findViewById(R.id.back).performClick();
        // finish() only marks the activity as finishing here, which is exactly what isFinishing
        // reads.
        assertTrue(widgetActivity.isFinishing());
    }
}
