/*
 * Opens the assessments tab on a launched home screen and checks the list: the subtitle, two rows
 * with title and question-and-time text, a divider decoration and the hidden empty-state text. A
 * tap on a row with a URL starts the assessment detail screen with its id and logs an attempt
 * event. A row without a URL starts nothing and only shows a snackbar. openTab stores the activity
 * in the home field, which tap then uses to read the next started intent, so openTab must run
 * first.
 */
package com.bralezo.scrumdaydutchland.eventhome.view.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralezo.scrumdaydutchland.EventApp;
import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.assessmentdetail.view.AssessmentDetailActivity;
import com.bralezo.scrumdaydutchland.common.decoration.DividerItemDecoration;
import com.bralezo.scrumdaydutchland.eventhome.view.HomeActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AssessmentFragmentTest {

    private HomeActivity home;

    @ClassRule
    public static final TestRule SERVER = EventApp.SERVER;

    /** Opens the assessments tab from the launcher and returns the laid-out list. */
    private RecyclerView openTab() {
        home = EventApp.launchHome().get();
        // 4 is the assessments tab, matching its navigation item id in HomeActivityTest's order.
        EventApp.showTab(home, 4);
        View root = home.getWindow().getDecorView();
        // Measuring and laying out the window at 1080 × 1920 makes the list bind its rows; without
        // it, findViewHolderForAdapterPosition finds no holder.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return home.findViewById(R.id.rv_assessment_list);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id))
                .getText().toString();
    }

    /**
     * Idles the main looper so a snackbar posted by the click is shown, and returns null when
     * nothing was started.
     */
    private Intent tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void listsTheAssessmentsAndOpensTheOneWithAUrl() {
        RecyclerView list = openTab();

        assertEquals("Test your Scrum knowledge",
                ((TextView) home.findViewById(R.id.tv_assessment_sub_title)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(list.getItemDecorationAt(0) instanceof DividerItemDecoration);
        assertEquals("Scrum basics", text(list, 0, R.id.tv_assessment_title));
        // Question count and duration are joined into one line.
        assertEquals("10 questions 15 min", text(list, 0, R.id.tv_assessment_question_time));
        assertEquals(View.GONE, home.findViewById(R.id.tv_no_assessment_available).getVisibility());

        Intent next = tap(list, 0);

        assertEquals(AssessmentDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("ASSESSMENT_ID"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.contains("assessment_attempt=Scrum basics")));
    }

    @Test
    public void anAssessmentWithoutAUrlOnlySaysItIsNotAvailable() {
        RecyclerView list = openTab();

        assertEquals("Product ownership", text(list, 1, R.id.tv_assessment_title));
        // Row 1 has no URL, so the click starts no activity.
        assertNull(tap(list, 1));
        assertEquals(home.getString(R.string.no_assessment_detail), EventApp.snackbarText(home));
    }
}
