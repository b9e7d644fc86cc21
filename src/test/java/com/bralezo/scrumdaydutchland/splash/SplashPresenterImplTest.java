/*
 * Checks how the splash handles failure. With no network, the splash screen is expected to show a
 * snackbar with a retry action. For a bad answer, the presenter is expected to pass either the
 * server's own error text or a mapped app string to showError. The second test points a presenter
 * with a throwaway view at three URLs, each failing in a different way.
 */
package com.bralezo.scrumdaydutchland.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.R;
import android.view.View;
import android.widget.TextView;

import com.bralezo.scrumdaydutchland.EventApp;
import com.bralezo.scrumdaydutchland.splash.presenter.SplashPresenterImpl;
import com.bralezo.scrumdaydutchland.splash.view.SplashScreenActivity;
import com.bralezo.scrumdaydutchland.splash.view.SplashView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The error paths the splash rests on. */
@RunWith(RobolectricTestRunner.class)
public class SplashPresenterImplTest {

    @ClassRule
    public static final TestRule SERVER = EventApp.SERVER;

    @Test
    public void withoutNetworkTheSplashOffersARetry() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);

        // The test waits until the decor view holds the snackbar text view, then reads it.
        View bar = EventApp.await(() -> splash.getWindow().getDecorView().findViewById(R.id.snackbar_text));
        // Unqualified R here is the design library's R, which holds the snackbar ids, so app
        // strings need the app's fully qualified R.
        assertEquals(app.getString(com.bralezo.scrumdaydutchland.R.string.network_error), ((TextView) bar).getText().toString());
        TextView retry = splash.getWindow().getDecorView().findViewById(R.id.snackbar_action);
        assertEquals(app.getString(com.bralezo.scrumdaydutchland.R.string.retry), retry.getText().toString());
    }

    @Test
    public void showsTheServersErrorTextOrTheMappedMessage() {
        Application app = RuntimeEnvironment.getApplication();
        // All three required values are present, so the server's rate handler reaches its id
        // check. With 999 unknown, it returns retval error with this exact text.
        assertEquals("There is no program with id 999.",
                errorFor("http://localhost:8089/rateprogram?deviceid=d&programid=999&rating=3"));
        // No route matches /nothing, so the server answers 404 with plain text "not found", which
        // is expected to map to err_loading_data.
        assertEquals(app.getString(com.bralezo.scrumdaydutchland.R.string.err_loading_data),
                errorFor("http://localhost:8089/nothing"));
        // Port 1 is not the test server's port, and the failed connection is expected to map to
        // err_connect_exception.
        assertEquals(app.getString(com.bralezo.scrumdaydutchland.R.string.err_connect_exception),
                errorFor("http://localhost:1/getresponse"));
    }

    private static String errorFor(String url) {
        // One-element arrays let the anonymous view store results that this method then reads,
        // since captured locals must be effectively final.
        String[] error = new String[1];
        boolean[] loaded = new boolean[1];
        new SplashPresenterImpl(new SplashView() {
            @Override public void showError(String message) { error[0] = message; }
            @Override public void showProgress() { }
            @Override public void hideProgress() { }
            // Storing "network" turns a wrongly taken network path into a plain mismatch in the
            // caller's assertEquals.
            @Override public void showNetworkError() { error[0] = "network"; }
            @Override public void onDataLoaded() { loaded[0] = true; }
        }).load(url);
        String message = EventApp.await(() -> error[0]);
        // An error answer must not also report the data as loaded.
        assertFalse(loaded[0]);
        return message;
    }
}
