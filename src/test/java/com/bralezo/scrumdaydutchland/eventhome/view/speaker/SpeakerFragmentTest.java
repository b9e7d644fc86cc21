/*
 * Covers the speaker tab end to end: the list with name, title and photo, a search that ignores
 * case and surrounding spaces, its empty state, and the clear icon on the search field. It also
 * checks that taps open a speaker's detail, show a snackbar or do nothing. Two extra entries are
 * added to the cached speaker list before the tab opens, one without an id and one null, to test
 * rows that cannot be opened. The row helper lays the list out before each lookup so the requested
 * view holder exists.
 */
package com.bralezo.scrumdaydutchland.eventhome.view.speaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralezo.scrumdaydutchland.EventApp;
import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.common.cache.DataBundle;
import com.bralezo.scrumdaydutchland.eventhome.view.HomeActivity;
import com.bralezo.scrumdaydutchland.speakerdetail.view.SpeakerDetailActivity;
import com.bralezo.scrumdaydutchland.splash.model.EventResponse;
import com.bralezo.scrumdaydutchland.splash.model.Speaker;
import com.google.gson.Gson;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeakerFragmentTest {

    @ClassRule
    public static final TestRule SERVER = EventApp.SERVER;

    @Test
    public void listsSearchesAndOpensSpeakers() {
        HomeActivity home = EventApp.launchHome().get();
        List<Speaker> speakers = ((EventResponse) DataBundle.getInstance().get("EVENT_DATA")).getSpeakerList();
        // The fixture's four speakers plus these two give six rows; the null entry is counted too.
        speakers.add(new Gson().fromJson("{\"name\":\"Nameless Guest\"}", Speaker.class));
        speakers.add(null);
        EventApp.showTab(home, 3);
        RecyclerView list = home.findViewById(R.id.rv_speaker_list);
        EditText search = home.findViewById(R.id.et_speaker_search);
        TextView empty = home.findViewById(R.id.tv_no_speaker_available);

        assertEquals("Meet the people on stage",
                ((TextView) home.findViewById(R.id.tv_speaker_subtitle)).getText().toString());
        assertEquals(6, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Anouk de Vries", text(first, R.id.tv_speaker_name));
        assertEquals("Agile coach", text(first, R.id.tv_speaker_title));
        assertNotNull(((ImageView) first.findViewById(R.id.iv_speaker)).getDrawable());

        // Leading and trailing spaces and letter case are ignored, so this matches only Sanne
        // Bakker; the filtered count is awaited.
        search.setText("  sANNE ");
        EventApp.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Sanne Bakker", text(row(list, 0), R.id.tv_speaker_name));

        search.setText("nobody");
        // A search with no match hides the list and shows the empty text.
        EventApp.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // A tap on the clear icon at the field's right edge empties it and restores every speaker.
        assertNotNull(search.getCompoundDrawables()[2]);
        // A touch down one pixel in from the right edge, at mid-height, lands on the clear icon.
        long now = SystemClock.uptimeMillis();
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                search.getRight() - 1, search.getHeight() / 2f, 0));
        assertEquals("", search.getText().toString());
        EventApp.await(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(6, list.getAdapter().getItemCount());

        // Clearing the log makes the first FirebaseAnalytics entry the one from this click.
        ShadowLog.clear();
        row(list, 1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SpeakerDetailActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 is the speaker with id 2.
        assertEquals("2", next.getStringExtra("SPEAKER_ID"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg
                .contains("speaker_detail=Joris van den Berg"));

        // Row 4 is the guest added without an id, so the tap starts no activity and only shows a
        // snackbar.
        row(list, 4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.no_speaker_detail), EventApp.snackbarText(home));
        // Row 5 is the null entry, and its tap starts nothing.
        row(list, 5).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Measures with unspecified height so every row is laid out, then looks up the holder; without
     * the layout pass the lookup finds nothing.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
