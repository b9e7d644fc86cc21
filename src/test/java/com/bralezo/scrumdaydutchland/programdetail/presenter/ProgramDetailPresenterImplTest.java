/*
 * Drives the program detail presenter against a recording fake view and checks which view calls it
 * makes and in what order. One test feeds onSuccess answers directly. The other sends real
 * requests to the local test server, then removes the network through Robolectric's connectivity
 * shadow.
 */
package com.bralezo.scrumdaydutchland.programdetail.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.bralezo.scrumdaydutchland.EventApp;
import com.bralezo.scrumdaydutchland.programdetail.interactor.ProgramDetailInteractor;
import com.bralezo.scrumdaydutchland.programdetail.request.RatingResponse;
import com.bralezo.scrumdaydutchland.programdetail.view.ProgramDetailView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgramDetailPresenterImplTest {

    /**
     * As a JUnit class rule, EventApp.SERVER wraps the whole class once rather than each test, so
     * both tests share whatever it sets up.
     */
    @ClassRule
    public static final TestRule SERVER = EventApp.SERVER;

    /** Records the calls it gets, in order. */
    private static class FakeView implements ProgramDetailView {
        /**
         * Each entry is a short tag plus its argument, so one list equality checks which calls
         * were made, their arguments and their order.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void showError(String message) { calls.add("error " + message); }
        @Override public void showRating(int rating) { calls.add("rating " + rating); }
        @Override public void showLoading() { calls.add("loading"); }
        @Override public void hideLoading() { calls.add("hide"); }
        @Override public void showNetworkError() { calls.add("network"); }
    }

    private static RatingResponse answer(String rating) {
        RatingResponse response = new RatingResponse();
        response.setRating(rating);
        return response;
    }

    @Test
    public void showsOnlyARatingAboveZero() {
        FakeView view = new FakeView();
        ProgramDetailPresenterImpl presenter = new ProgramDetailPresenterImpl(view);
        ProgramDetailInteractor caller = new ProgramDetailInteractor();

        // A fresh interactor is passed as the caller. The answers "0", a non-number and null must
        // each give only a hide, while "4" must give a hide followed by the rating.
        presenter.onSuccess(caller, answer("0"));
        presenter.onSuccess(caller, answer("four"));
        presenter.onSuccess(caller, answer(null));
        presenter.onSuccess(caller, answer("4"));

        assertEquals(List.of("hide", "hide", "hide", "hide", "rating 4"), view.calls);
    }

    @Test
    public void reportsServerAndNetworkErrors() {
        FakeView view = new FakeView();
        ProgramDetailPresenterImpl presenter = new ProgramDetailPresenterImpl(view);

        // Every required query value is present, and the test expects programid 999 to be unknown
        // to the server. The server's rate handler then answers retval error with "There is no
        // program with id 999.", and the test expects that text to reach showError.
        presenter.loadProgram("http://localhost:8089/rateprogram?deviceid=d&devicetype=android&programid=999&rating=3");
        // The request completes off the test thread, so the test waits for all three calls before
        // comparing.
        EventApp.await(() -> view.calls.size() == 3);
        assertEquals(List.of("loading", "hide", "error There is no program with id 999."), view.calls);

        view.calls.clear();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is expected to give only showNetworkError, with no loading or
        // hide. The check follows the call directly, with no wait.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        presenter.loadProgram("http://localhost:8089/rateprogram?deviceid=d&devicetype=android&programid=101&rating=3");
        assertEquals(List.of("network"), view.calls);
    }
}
