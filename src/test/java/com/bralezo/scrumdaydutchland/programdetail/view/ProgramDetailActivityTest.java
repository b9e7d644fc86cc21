/*
 * Walks the session rating flow from the home program tab: it taps the keynote card, rates the
 * session by dispatching touch events on the rating bar, and checks that the rating reaches the
 * cached session and locks the bar. It then reopens the screen from the same intent to check that
 * it starts read-only. Last, it checks the message shown when no app can open the speaker page.
 * Ratings go to the local test server, so the checks after submitting wait instead of asserting at
 * once.
 */
package com.bralezo.scrumdaydutchland.programdetail.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralezo.ratingbar.SimpleRatingBar;
import com.bralezo.scrumdaydutchland.EventApp;
import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.common.cache.DataBundle;
import com.bralezo.scrumdaydutchland.eventhome.view.HomeActivity;
import com.bralezo.scrumdaydutchland.eventhome.view.program.ProgramFragmentTest;
import com.bralezo.scrumdaydutchland.splash.model.Session;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgramDetailActivityTest {

    @ClassRule
    public static final TestRule SERVER = EventApp.SERVER;

    /** Taps the bar at the given number of stars from its left edge. */
    private static void touch(SimpleRatingBar bar, float stars) {
        // Maps a star count onto the width between the paddings, five stars across. For example,
        // with width 520 and paddings of 10 each, 3.5 stars gives x = 10 + 3.5 * 500 / 5 = 360.
        float x = bar.getPaddingLeft() + stars * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 5f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap, placed at half the bar's height.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void ratesASessionAgainstTheServer() {
        HomeActivity home = ProgramFragmentTest.openProgramTab(() -> { });
        // The third child of the program list is expected to be the keynote card. The tap goes to
        // child 1 of that card's first child. Robolectric only records the activity this starts,
        // so the test takes the recorded intent and builds the screen from it by hand.
        ViewGroup keynoteCard = (ViewGroup) ((ViewGroup) home.findViewById(R.id.view_program_list_container)).getChildAt(2);
        ((ViewGroup) keynoteCard.getChildAt(0)).getChildAt(1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();

        ProgramDetailActivity detail = Robolectric.buildActivity(ProgramDetailActivity.class, intent).setup().get();
        // Idling the main looper runs the work queued during setup before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = detail.findViewById(R.id.tv_program_detail_title);
        assertEquals("Opening keynote: Why Scrum still works", title.getText().toString());
        int[] at = new int[2];
        title.getLocationInWindow(at);
        // The title's y in the window must be at least the action bar's height, meaning the title
        // is not drawn under the bar.
        assertTrue("title below the action bar", at[1] >= detail.getSupportActionBar().getHeight());
        assertEquals("Anouk de Vries", ((TextView) detail.findViewById(R.id.tv_speaker_name)).getText().toString());
        SimpleRatingBar bar = detail.findViewById(R.id.ratingBar);
        View submit = detail.findViewById(R.id.btn_rating);

        // A touch at 0.2 stars is expected to count as one full star.
        touch(bar, 0.2f);
        assertEquals(1f, bar.getRating(), 0f);
        // A second touch at 3.5 stars must make the submit button visible. After submitting, the
        // cached session is expected to read "3".
        touch(bar, 3.5f);
        assertEquals(View.VISIBLE, submit.getVisibility());
        submit.performClick();

        // The keynote's cached Session for id 101 is expected to receive the user rating once the
        // server answers, so the test waits for it.
        Session keynote = (Session) DataBundle.getInstance().get("PROGRAM_EVENT_101");
        EventApp.await(() -> keynote.getUserRating());
        assertEquals("3", keynote.getUserRating());
        assertEquals(View.GONE, submit.getVisibility());
        // Once a rating is saved, a touch at five stars must leave the bar at 3.
        touch(bar, 5f);
        EventApp.await(() -> bar.getRating() == 3f);

        // Once rated, the screen opens read-only.
        ProgramDetailActivity again = Robolectric.buildActivity(ProgramDetailActivity.class, intent).setup().get();
        SimpleRatingBar againBar = again.findViewById(R.id.ratingBar);
        EventApp.await(() -> againBar.getRating() == 3f);
        touch(againBar, 1f);
        assertEquals(3f, againBar.getRating(), 0f);
        assertEquals(View.GONE, again.findViewById(R.id.btn_rating).getVisibility());

        // With no app to open the speaker's page, the tap shows a message.
        shadowOf(again.getApplication()).checkActivities(true);
        again.findViewById(R.id.btn_more_training).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(again.getString(R.string.no_web_url), EventApp.snackbarText(again));
    }
}
