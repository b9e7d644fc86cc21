/*
 * Tests SpeakerFilter's two halves separately. performFiltering builds the matches, and
 * publishResults copies them into the list the adapter shows and tells the SpeakerView whether it
 * is empty. The helper runs both halves on one thread in the order a Filter uses them. The test
 * covers a trimmed, case-insensitive match on part of a name, a speaker without a name that must
 * not break matching, a miss that leaves the list empty, and an empty query that restores the full
 * list.
 */
package com.bralezo.scrumdaydutchland.eventhome.filter;

import static org.junit.Assert.assertEquals;

import com.bralezo.scrumdaydutchland.eventhome.adapter.SpeakerAdapter;
import com.bralezo.scrumdaydutchland.eventhome.view.speaker.SpeakerView;
import com.bralezo.scrumdaydutchland.splash.model.Speaker;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeakerFilterTest {

    /**
     * Records each view callback in order, so the final assertion checks both which state was
     * shown and how many publishes ran.
     */
    private final StringBuilder shownStates = new StringBuilder();

    private final SpeakerView view = new SpeakerView() {
        @Override
        public void showEmptyState() {
            shownStates.append("empty ");
        }

        @Override
        public void showSpeakerList() {
            shownStates.append("list ");
        }
    };

    @Test
    public void matchesTrimmedNamePartsIgnoringCaseSkipsNamelessAndRestoresAllWhenEmpty() {
        Speaker anouk = speaker("{\"name\":\"Anouk de Vries\"}");
        // Plain Gson leaves the missing name null, so the filter must get past a speaker whose
        // name is null.
        Speaker nameless = speaker("{\"id\":\"9\"}");
        Speaker pieter = speaker("{\"name\":\"Pieter Janssen\"}");
        List<Speaker> all = Arrays.asList(anouk, nameless, pieter);
        List<Speaker> shown = new ArrayList<>(all);
        // all is the source the filter searches. shown is the list the adapter holds, and the
        // filter changes it in place, which is why the assertions read shown directly.
        SpeakerFilter filter = new SpeakerFilter(
                new SpeakerAdapter(RuntimeEnvironment.getApplication(), null, shown), all, shown, view);

        filter(filter, "  de VRIES ");
        assertEquals(Collections.singletonList(anouk), shown);
        // Filtering runs off the main thread and leaves the list the adapter reads to publishing.
        var results = filter.performFiltering("bakker");
        assertEquals(Collections.singletonList(anouk), shown);
        filter.publishResults("bakker", results);
        assertEquals(Collections.emptyList(), shown);
        filter(filter, "");
        assertEquals(all, shown);
        // The three publishes were "de vries", "bakker" and "", and each one reported a state: a
        // list, then empty, then the full list again.
        assertEquals("list empty list ", shownStates.toString());
    }

    private static void filter(SpeakerFilter filter, String text) {
        filter.publishResults(text, filter.performFiltering(text));
    }

    private static Speaker speaker(String json) {
        return new Gson().fromJson(json, Speaker.class);
    }
}
