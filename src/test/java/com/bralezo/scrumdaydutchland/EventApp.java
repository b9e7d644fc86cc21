package com.bralezo.scrumdaydutchland;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bralezo.scrumdaydutchland.common.cache.DataBundle;
import com.bralezo.scrumdaydutchland.eventhome.view.HomeActivity;
import com.bralezo.scrumdaydutchland.splash.view.SplashScreenActivity;

import org.robolectric.Robolectric;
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

    private EventApp() {
    }

    public static EventServer startServer() throws IOException {
        return EventServer.start(8089, Paths.get("stubs/server/event.json"));
    }

    /** Idles the main looper until the probe gives a value other than null or false. */
    public static <T> T await(Supplier<T> probe) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.get();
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

    /** Launches the app as its launcher does and waits for the splash to start the home screen. */
    public static Intent launch() {
        DataBundle.getInstance().clear();
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        return await(() -> shadowOf(splash).getNextStartedActivity());
    }

    public static ActivityController<HomeActivity> launchHome() {
        return Robolectric.buildActivity(HomeActivity.class, launch()).setup();
    }
}
