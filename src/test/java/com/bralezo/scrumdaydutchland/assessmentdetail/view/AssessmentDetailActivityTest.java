/*
 * Checks the assessment detail screen in Robolectric against the running event server. It reaches
 * the screen the way the app does: launch home, open assessment "1", and build the detail activity
 * from the intent home records. The detail first shows a waiting view over a JavaScript-enabled
 * WebView that is loading the server's assessment page. The test then calls the WebViewClient's
 * callbacks itself, because Robolectric's WebView loads nothing, and expects each callback to hide
 * the waiting view.
 */
package com.bralezo.scrumdaydutchland.assessmentdetail.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralezo.scrumdaydutchland.EventApp;
import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.eventhome.view.HomeActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssessmentDetailActivityTest {

    @ClassRule
    public static final TestRule SERVER = EventApp.SERVER;

    @Test
    public void loadsTheCachedAssessmentPageWithJavaScriptUntilItIsVisible() {
        HomeActivity home = EventApp.launchHome().get();
        // Calling openAssessmentDetail directly only records an intent on the shadow. That single
        // intent is reused below to build two separate detail activities.
        home.openAssessmentDetail("1"); // what a tap on the assessment "1" calls
        Intent next = shadowOf(home).getNextStartedActivity();
        AssessmentDetailActivity detail = Robolectric.buildActivity(AssessmentDetailActivity.class, next)
                .setup().get();

        WebView webView = detail.findViewById(R.id.wv_assessment_detail);
        View loading = detail.findViewById(R.id.view_assessment_loading);
        // The URL combines the server's port 8089 with the id "1", so the activity must have found
        // assessment "1" among the data the launch loaded.
        assertEquals("http://localhost:8089/assessment/1", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(detail.getString(R.string.please_wait),
                ((TextView) detail.findViewById(R.id.tv_progress)).getText().toString());

        shadowOf(webView).getWebViewClient().onPageCommitVisible(webView, "http://localhost:8089/assessment/1");

        assertEquals(View.GONE, loading.getVisibility());

        // Before API 23 a WebView only reports that the page finished.
        AssessmentDetailActivity older = Robolectric.buildActivity(AssessmentDetailActivity.class, next).setup().get();
        WebView olderWebView = older.findViewById(R.id.wv_assessment_detail);
        shadowOf(olderWebView).getWebViewClient().onPageFinished(olderWebView, "http://localhost:8089/assessment/1");
        assertEquals(View.GONE, older.findViewById(R.id.view_assessment_loading).getVisibility());
    }
}
