package com.bralezo.scrumdaydutchland;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.widget.TextView;

import com.bralezo.scrumdaydutchland.common.cache.DataBundle;
import com.bralezo.scrumdaydutchland.eventhome.view.HomeActivity;
import com.bumptech.glide.Glide;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.Supplier;

import eventserver.EventServer;

/**
 * Runs the app's screens against the event server stand-in, idling the main looper while the
 * server answers on other threads.
 */
public final class EventApp {

    /** The running event server stand-in, while {@link #SERVER} runs it. */
    public static EventServer server;

    /** Runs the event server stand-in around a test class: {@code @ClassRule}. */
    public static final ExternalResource SERVER = new ExternalResource() {
        @Override
        protected void before() throws IOException {
            // Port 8089 is fixed; tests expect URLs on localhost:8089. The stub path is relative
            // to the working directory.
            server = EventServer.start(8089, Paths.get("stubs/server/event.json"));
        }

        @Override
        protected void after() {
            server.stop();
        }
    };

    private EventApp() {
    }

    /** Idles the main looper until the probe gives a value other than null or false. */
    public static <T> T await(Supplier<T> probe) {
        // 400 passes with 25 ms sleeps give about ten seconds before timing out.
        for (int i = 0; i < 400; i++) {
            // Each pass runs main-thread work the server answers have posted since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.get();
            // Excluding Boolean.FALSE lets a boolean probe signal "not yet".
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Starts the launcher activity that the manifest declares, as the launcher does. */
    public static Activity startLauncher() {
        // Clearing the cache makes each launch load the event data as a fresh start would.
        DataBundle.getInstance().clear();
        // Glide outlives a test, and a load an earlier test left running would never complete.
        Glide.tearDown();
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent is null when the manifest declares no launcher activity, and the next
        // line then fails.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches the app and waits for the splash to start the home screen. */
    public static Intent launch() {
        Activity splash = startLauncher();
        // Returns the intent the splash started; the home activity itself is not built here.
        return await(() -> shadowOf(splash).getNextStartedActivity());
    }

    /** Selects a bottom-navigation item of the home screen, as a tap on it does. */
    public static void showTab(HomeActivity home, int itemId) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        // Runs the tab switch before returning, so callers see the selected tab.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the snackbar the activity shows. */
    public static String snackbarText(Activity activity) {
        TextView text = activity.getWindow().getDecorView()
                .findViewById(android.support.design.R.id.snackbar_text);
        // Throws NullPointerException when no snackbar is showing.
        return text.getText().toString();
    }

    public static ActivityController<HomeActivity> launchHome() {
        return Robolectric.buildActivity(HomeActivity.class, launch()).setup();
    }
}
