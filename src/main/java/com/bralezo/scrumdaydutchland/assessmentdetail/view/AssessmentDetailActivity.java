/*
 * Shows an assessment's web page in a WebView with JavaScript enabled, and keeps a loading view
 * with a "please wait" text on screen until the page appears. The assessment id comes from the
 * "ASSESSMENT_ID" intent extra. It is looked up in the shared DataBundle cache under a key built
 * by AppUtils.concat from "ASSESSMENT_" and the id, so an earlier screen must have stored the
 * Assessment under that key.
 */
package com.bralezo.scrumdaydutchland.assessmentdetail.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.common.base.BaseActivity;
import com.bralezo.scrumdaydutchland.common.util.AppUtils;
import com.bralezo.scrumdaydutchland.splash.model.Assessment;

@SuppressWarnings({"PMD.CollapsibleIfStatements", "PMD.AvoidDuplicateLiterals"})
public class AssessmentDetailActivity extends BaseActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_detail);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }

        WebView webView = (WebView) findViewById(R.id.wv_assessment_detail);
        webView.getSettings().setJavaScriptEnabled(true);
        Intent intent = this.getIntent();
        if (intent != null) {
            String assessmentId = intent.getStringExtra("ASSESSMENT_ID");
            if (assessmentId != null) {
                // If the cache entry is missing or its URL is empty, nothing loads, so no page
                // callback runs to hide the loading view.
                Assessment assessment = (Assessment) cache.get(AppUtils.concat("ASSESSMENT_", assessmentId));
                if (assessment != null && !TextUtils.isEmpty(assessment.getUrl())) {
                    webView.loadUrl(assessment.getUrl());
                    webView.requestFocus();
                }
            }
        }

        final View loadingView = findViewById(R.id.view_assessment_loading);

        TextView tvProgress = (TextView) loadingView.findViewById(R.id.tv_progress);

        tvProgress.setText(R.string.please_wait);

        // onPageCommitVisible is only called from API 23 on; onPageFinished hides the loading view
        // below that.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                loadingView.setVisibility(View.GONE);
                super.onPageCommitVisible(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hiding a view that is already gone does no harm, so it does not matter that both
                // callbacks run on API 23 and up.
                loadingView.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

        });
    }

}
