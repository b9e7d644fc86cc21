/*
 * Follows a session's speaker card to the speaker detail screen and checks the texts, image and
 * training link shown there. It then rates the speaker and checks that the rating survives a fresh
 * app start. The program screen is built directly from an EVENT_ID extra once EventApp.launch has
 * run, and the speaker screen is built from the intent Robolectric recorded.
 */
package com.bralezo.scrumdaydutchland.speakerdetail.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralezo.ratingbar.SimpleRatingBar;
import com.bralezo.scrumdaydutchland.EventApp;
import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.common.cache.DataBundle;
import com.bralezo.scrumdaydutchland.programdetail.view.ProgramDetailActivity;
import com.bralezo.scrumdaydutchland.splash.model.Speaker;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpeakerDetailActivityTest {

    @ClassRule
    public static final TestRule SERVER = EventApp.SERVER;

    @Test
    public void showsTheSpeakerOfASessionAndRatesThem() {
        // Launching first loads the event data that the program screen for session 101 and the
        // later cache check rely on.
        EventApp.launch();
        ProgramDetailActivity program = Robolectric.buildActivity(ProgramDetailActivity.class,
                new Intent().putExtra("EVENT_ID", "101")).setup().get();
        ViewGroup sessionCards = program.findViewById(R.id.view_program_detail_container);
        // The last child of the session container is expected to be the speaker card.
        sessionCards.getChildAt(sessionCards.getChildCount() - 1).performClick();
        SpeakerDetailActivity detail = Robolectric.buildActivity(SpeakerDetailActivity.class,
                shadowOf(program).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The speaker's name is expected both in the reused program detail title view and in the
        // speaker name view.
        assertEquals("Anouk de Vries", text(detail, R.id.tv_program_detail_title));
        assertEquals("Anouk de Vries", text(detail, R.id.tv_speaker_name));
        assertEquals("Agile coach", text(detail, R.id.tv_speaker_title));
        assertEquals(((Speaker) DataBundle.getInstance().get("SPEAKER_1")).getBio(),
                text(detail, R.id.tv_speaker_detail));
        // The test server answers every /images/ path except the event background with
        // placeholder.png, so an image drawable is expected to be set.
        assertNotNull(((ImageView) detail.findViewById(R.id.iv_speaker)).getDrawable());
        detail.findViewById(R.id.btn_more_training).performClick();
        // Without checkActivities, Robolectric records the started intent without resolving it, so
        // the training URL can be read back from it.
        assertEquals("https://www.example.com/training/agile-leadership",
                shadowOf(detail).getNextStartedActivity().getDataString());

        SimpleRatingBar ratingBar = detail.findViewById(R.id.ratingBar);
        View submit = detail.findViewById(R.id.btn_rating);
        // This helper takes x in pixels, not stars, so this tap lands at 70% of the bar's width
        // with y = 1.
        touch(ratingBar, ratingBar.getWidth() * 0.7f);
        submit.performClick();
        // The button is expected to hide once the server answers. Idling two seconds of
        // main-looper time then runs delayed tasks due in that window before the bar is read.
        EventApp.await(() -> submit.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3f, ratingBar.getRating(), 0f);
        // A touch at x = 1 pixel must not change a rating that has already been submitted.
        touch(ratingBar, 1f);
        assertEquals(3f, ratingBar.getRating(), 0f);

        // The server stored it: a new start of the app gets the speaker rated.
        EventApp.launch();
        assertEquals("3", ((Speaker) DataBundle.getInstance().get("SPEAKER_1")).getUserRating());
    }

    private static void touch(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1f, 0));
    }

    private static String text(SpeakerDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
