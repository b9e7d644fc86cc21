/*
 * Runs one JUnit test under Robolectric with native graphics, so drawing a view into a Bitmap
 * gives real pixels. The test starts the launcher activity and snapshots it, then waits for the
 * intent the splash fires and builds the home activity from it, because Robolectric does not start
 * the next activity itself. Once the home layout's parent view is visible, it prints every visible
 * non-empty text and snapshots the home screen. EventApp.await drives the main looper throughout
 * while the server answers on other threads.
 */
package com.bralezo.scrumdaydutchland;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralezo.scrumdaydutchland.eventhome.view.HomeActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start: runs the event server stand-in and the app from its launcher activity in
 * Robolectric, prints what the home screen shows and writes a PNG of each screen under
 * target/screens. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Reuses EventApp's rule, so the event server starts before start() runs and stops after the
     * class finishes.
     */
    @ClassRule
    public static final TestRule SERVER = EventApp.SERVER;

    @Test
    public void start() throws IOException {
        Activity splash = EventApp.startLauncher();
        snapshot(splash, "splash");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                EventApp.await(() -> org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity()))
                .setup().get();
        // Printing waits for this view to become visible, so it does not walk the screen before
        // the home layout is shown.
        EventApp.await(() -> home.findViewById(R.id.view_parent_home).getVisibility() == View.VISIBLE);
        printTexts(home.getWindow().getDecorView());
        snapshot(home, "home");
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with all of its children, even ones that are
        // themselves marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void snapshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. Bitmap.createBitmap throws if that
        // width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on the first run and does nothing if the folder exists.
        // Its result is not checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
