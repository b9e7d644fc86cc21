/*
 * Builds the assessments tab, a collapsing toolbar over a list of assessments read from the
 * inherited cache. onCreateView logs the screen to analytics, then sizes the toolbar and fills the
 * list or shows the empty view. The adapter gets this fragment as its click listener, so taps come
 * back to onAssessmentClick. That method logs a click event and then asks the host activity to
 * open the assessment or shows a snackbar. The recyclerView and emptyView fields are set in
 * setupList and must be set before showEmptyState or a snackbar uses them.
 */
package com.bralezo.scrumdaydutchland.eventhome.view.assessment;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.common.application.BaseApplication;
import com.bralezo.scrumdaydutchland.common.base.BaseFragment;
import com.bralezo.scrumdaydutchland.common.decoration.DividerItemDecoration;
import com.bralezo.scrumdaydutchland.common.util.AppUtils;
import com.bralezo.scrumdaydutchland.eventhome.adapter.AssessmentAdapter;
import com.bralezo.scrumdaydutchland.eventhome.listener.AssessmentClickListener;
import com.bralezo.scrumdaydutchland.eventhome.navigation.source.AssessmentDataLoader;
import com.bralezo.scrumdaydutchland.eventhome.view.HomeNavigationListener;
import com.bralezo.scrumdaydutchland.splash.model.Assessment;
import com.bralezo.scrumdaydutchland.splash.model.EventResponse;
import com.bralezo.scrumdaydutchland.splash.model.EventTitles;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class AssessmentFragment extends BaseFragment implements AssessmentClickListener {
    private FirebaseAnalytics analytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The analytics field is set here and used later by onAssessmentClick, so clicks rely on
        // this view having been created.
        analytics = BaseApplication.getAnalytics();
        analytics.setCurrentScreen(getActivity(), getString(R.string.assessment_tab),
                AssessmentFragment.class.getSimpleName());
        View view = inflater.inflate(R.layout.fragment_assessment_view, container, false);
        setupToolbar(view);
        setupList(view);
        return view;
    }

    private void setupToolbar(View view) {
        setWebsiteClickListener(view.findViewById(R.id.iv_cockpit_logo));
        final Toolbar toolbar = view.findViewById(R.id.assessment_fragment_toolbar);
        final View viewAssessmentTitle = view.findViewById(R.id.view_assessment_fragment_title);
        // The height is copied after layout, because getHeight returns 0 on a view that has not
        // been laid out yet; the toolbar then collapses down to exactly the title block's height.
        viewAssessmentTitle.post(() -> {
            CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.height = viewAssessmentTitle.getHeight();
            toolbar.setLayoutParams(layoutParams);
        });
    }

    private RecyclerView recyclerView;
    private TextView emptyView;

    private void setupList(View view) {
        recyclerView = view.findViewById(R.id.rv_assessment_list);
        emptyView = view.findViewById(R.id.tv_no_assessment_available);
        // The list comes from the same cache that holds the event data read below, so both reflect
        // whatever the cache held when the view was created.
        List<Assessment> assessments = new AssessmentDataLoader().loadAssessments(cache);
        TextView assessmentSubTitle = view.findViewById(R.id.tv_assessment_sub_title);
        EventResponse response = (EventResponse) cache.get("EVENT_DATA");
        if (response != null) {
            EventTitles titles = response.getTitle();
            // The subtitle becomes visible whenever event data exists, even with no titles or an
            // empty assessment title; in that case it keeps the text from the layout.
            assessmentSubTitle.setVisibility(View.VISIBLE);
            if (titles != null && !TextUtils.isEmpty(titles.getAssessmentTitle())) {
                assessmentSubTitle.setText(titles.getAssessmentTitle());
            }
        }
        // A non-empty list gets the adapter; otherwise the list is hidden and the empty message is
        // shown in its place.
        if (!AppUtils.isCollectionEmpty(assessments)) {
            // Nested scrolling is turned off so the list scrolls with the collapsing toolbar's
            // parent and not on its own.
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addItemDecoration(new DividerItemDecoration());
            AssessmentAdapter assessmentAdapter = new AssessmentAdapter(getActivity(), this, assessments);
            recyclerView.setAdapter(assessmentAdapter);
        } else {
            showEmptyState();
        }
    }

    public void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAssessmentClick(Assessment assessment) {
        // Analytics is logged whenever the title is non-empty, even if the assessment then has no
        // URL and only the snackbar appears.
        if (assessment != null && !TextUtils.isEmpty(assessment.getTitle())) {
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.assessment_attempt), assessment.getTitle());
            analytics.logEvent(getString(R.string.click_event), bundle);
        }
        // Navigation requires a non-empty URL but passes only the id; the host activity must
        // implement HomeNavigationListener or this cast throws ClassCastException.
        if (assessment != null && !TextUtils.isEmpty(assessment.getUrl())) {
            ((HomeNavigationListener) getActivity()).openAssessmentDetail(assessment.getId());
        } else {
            Snackbar.make(recyclerView, R.string.no_assessment_detail, Snackbar.LENGTH_LONG).show();
        }
    }
}
