/*
 * Checks the programme tab: the subtitle, one card per time slot after the no-data text, each
 * session line with its title and speakers, and what a tap on a session does. openProgramTab runs
 * a given edit of the cached event data after launch and before the tab is shown. This lets each
 * test reshape the programme or speakers the fragment builds from. The session helper reaches a
 * session line by slot and index through the card layout.
 */
package com.bralezo.scrumdaydutchland.eventhome.view.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralezo.scrumdaydutchland.EventApp;
import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.common.cache.DataBundle;
import com.bralezo.scrumdaydutchland.eventhome.view.HomeActivity;
import com.bralezo.scrumdaydutchland.programdetail.view.ProgramDetailActivity;
import com.bralezo.scrumdaydutchland.splash.model.EventResponse;
import com.bralezo.scrumdaydutchland.splash.model.Session;
import com.bralezo.scrumdaydutchland.splash.model.Speaker;
import com.google.gson.Gson;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProgramFragmentTest {

    @ClassRule
    public static final TestRule SERVER = EventApp.SERVER;

    /** Launches the app as a user would and opens the programme tab. */
    public static HomeActivity openProgramTab(Runnable beforeTab) {
        HomeActivity home = EventApp.launchHome().get();
        beforeTab.run();
        EventApp.showTab(home, 2);
        return home;
    }

    /**
     * Slot and index count from zero. For example, slot 2, index 1 is list child 3, then its first
     * child, then that view's child 2.
     */
    private static TextView session(HomeActivity home, int slot, int index) {
        ViewGroup list = home.findViewById(R.id.view_program_list_container);
        // Child 0 is the no-data text; each card holds its time, then one line per session.
        return (TextView) ((ViewGroup) ((ViewGroup) list.getChildAt(slot + 1)).getChildAt(0)).getChildAt(index + 1);
    }

    @Test
    public void listsTheProgrammeAndOpensASession() {
        HomeActivity home = openProgramTab(() -> { });

        assertEquals("One day of talks and workshops on agile work",
                ((TextView) home.findViewById(R.id.tv_program_sub_title)).getText().toString());
        ViewGroup list = home.findViewById(R.id.view_program_list_container);
        // The four children are the no-data text plus three time slots.
        assertEquals(4, list.getChildCount());
        assertEquals("10:15 - 11:15", ((TextView) list.getChildAt(3).findViewById(R.id.tv_program_time)).getText().toString());
        // A session line is its title, a newline, then "by " and the speakers joined with commas.
        assertEquals("Workshop: the retrospective toolbox\nby Sanne Bakker, Pieter Janssen",
                session(home, 2, 1).getText().toString());

        session(home, 0, 0).performClick(); // registration: no speakers
        shadowOf(Looper.getMainLooper()).idle();
        // A session without speakers opens nothing and only shows a snackbar.
        assertEquals(home.getString(R.string.no_program_detail), EventApp.snackbarText(home));
        assertNull(shadowOf(home).getNextStartedActivity());

        session(home, 1, 0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ProgramDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets the session's id as EVENT_ID.
        assertEquals("101", next.getStringExtra("EVENT_ID"));
    }

    @Test
    public void joinsOnlyTheNamedSpeakersFound() {
        // Speaker 5 is cached with an empty name. The workshop's id list mixes unknown ids, an
        // empty id, that speaker twice and two known ids.
        HomeActivity home = openProgramTab(() -> {
            DataBundle cache = DataBundle.getInstance();
            cache.put("SPEAKER_5", new Gson().fromJson("{\"id\":\"5\",\"name\":\"\"}", Speaker.class));
            Session workshop = ((EventResponse) cache.get("EVENT_DATA")).getProgramList().get(2).getEvents().get(1);
            workshop.getSpeakerIdList().clear();
            workshop.getSpeakerIdList().addAll(Arrays.asList("99", "3", "", "5", "4", "98", "5"));
        });
        // The line is unchanged, so unknown ids, the empty id and the speaker with an empty name
        // add nothing.
        assertEquals("Workshop: the retrospective toolbox\nby Sanne Bakker, Pieter Janssen",
                session(home, 2, 1).getText().toString());
    }

    @Test
    public void showsNoDataWithoutTimeSlots() {
        HomeActivity home = openProgramTab(() ->
                ((EventResponse) DataBundle.getInstance().get("EVENT_DATA")).getProgramList().clear());
        // With no time slots, the no-data text shows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_data_available).getVisibility());
    }
}
