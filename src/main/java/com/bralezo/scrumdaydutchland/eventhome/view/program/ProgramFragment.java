/*
 * Builds the program tab from the cached event response: a subtitle, then one card per time slot
 * listing its sessions and their speaker names, or a "no data" text when the slot list is empty.
 * Speaker names are looked up in the cache under "SPEAKER_" plus the speaker id. Tapping a session
 * that has an id and speaker ids logs an analytics event and asks the hosting activity to open
 * that session's detail; otherwise a snackbar is shown. onCreateView binds the text views and
 * creates the index provider before bindProgramList, which needs both.
 */
package com.bralezo.scrumdaydutchland.eventhome.view.program;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.common.application.BaseApplication;
import com.bralezo.scrumdaydutchland.common.base.BaseFragment;
import com.bralezo.scrumdaydutchland.common.util.AppUtils;
import com.bralezo.scrumdaydutchland.eventhome.ids.DefaultIndexProvider;
import com.bralezo.scrumdaydutchland.eventhome.ids.IndexProvider;
import com.bralezo.scrumdaydutchland.eventhome.view.HomeNavigationListener;
import com.bralezo.scrumdaydutchland.splash.model.EventResponse;
import com.bralezo.scrumdaydutchland.splash.model.EventTitles;
import com.bralezo.scrumdaydutchland.splash.model.ProgramTimeSlot;
import com.bralezo.scrumdaydutchland.splash.model.Session;
import com.bralezo.scrumdaydutchland.splash.model.Speaker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

/**
 * This class extends <code> Fragment </code> for manage layout view
 * and back end functionality for manage UI
 */
public class ProgramFragment extends BaseFragment {
    private TextView noDataView;
    private IndexProvider interactor;
    private TextView subTitleView;
    /**
     * Kept in a field so the session click listeners can log events.
     */
    private FirebaseAnalytics analyticsHandler;

    /**
     * create view of Program Fragment view and relation with it's layout
     *
     * @param inflater           layout inflater
     * @param container          view group
     * @param savedInstanceState data
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        analyticsHandler = BaseApplication.getAnalytics();
        analyticsHandler.setCurrentScreen(
                getActivity(), getString(R.string.program_tab), ProgramFragment.class.getSimpleName()
        );
        View view = inflater.inflate(R.layout.fragment_program_view, container, false);
        noDataView = (TextView) view.findViewById(R.id.tv_no_data_available);
        subTitleView = (TextView) view.findViewById(R.id.tv_program_sub_title);
        // Must be set before bindProgramList, because addProgramItems reads the card margins from
        // it.
        interactor = new DefaultIndexProvider();
        bindToolbar(view);
        bindProgramList(view);
        return view;
    }

    private void bindToolbar(View view) {
        View logo = view.findViewById(R.id.iv_cockpit_logo);
        setWebsiteClickListener(logo);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.program_fragment_toolbar);
        final View title = view.findViewById(R.id.view_program_fragment_title);
        // post defers this until after layout, so getHeight returns the title's measured height;
        // the toolbar then takes that height, and the cast needs the toolbar's parent to be a
        // CollapsingToolbarLayout.
        title.post(() -> {
            CollapsingToolbarLayout.LayoutParams tbLayoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            tbLayoutParams.height = title.getHeight();
            toolbar.setLayoutParams(tbLayoutParams);
        });
    }

    private void bindProgramList(View view) {
        LinearLayout programListParent = (LinearLayout) view.findViewById(R.id.view_program_list_container);
        addProgramItems(programListParent);
    }

    private void addProgramItems(LinearLayout programListParent) {
        EventResponse eventInfo = (EventResponse) cache.get("EVENT_DATA");
        // With no cached response, neither the subtitle nor the no-data text is made visible.
        if (eventInfo != null) {
            List<ProgramTimeSlot> programTimeSlots = eventInfo.getProgramList();
            EventTitles titles = eventInfo.getTitle();
            subTitleView.setVisibility(View.VISIBLE);
            // Without a program title the subtitle is still shown, using the text from the layout.
            if (titles != null && !TextUtils.isEmpty(titles.getProgramTitle())) {
                subTitleView.setText(titles.getProgramTitle());
            }
            if (!AppUtils.isCollectionEmpty(programTimeSlots)) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // Fetched once and reused for every card, so all cards get the same margins.
                int[] indices = interactor.getIndices();
                for (ProgramTimeSlot timeSlot : programTimeSlots) {
                    CardView programCard = createProgramCard(inflater, indices);
                    LinearLayout cardLayout = (LinearLayout) programCard.findViewById(R.id.view_program_item_parent);
                    ((TextView) cardLayout.findViewById(R.id.tv_program_time)).setText(timeSlot.getTime());
                    List<Session> events = timeSlot.getEvents();
                    addEventItems(inflater, events, cardLayout);
                    programListParent.addView(programCard);
                }
            } else {
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    private CardView createProgramCard(LayoutInflater inflater, int[] indices) {
        LinearLayout.LayoutParams layoutParams;
        // Inflated without a parent, so the layout params are set in code just after.
        CardView programCard = (CardView) inflater.inflate(R.layout.view_programlist_item, null);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Entries 0 to 3 are used as the left, top, right and bottom margins, so the array needs
        // at least four values.
        layoutParams.setMargins(indices[0], indices[1], indices[2], indices[3]);
        programCard.setLayoutParams(layoutParams);
        return programCard;
    }

    private void addEventItems(LayoutInflater inflater, List<Session> events, LinearLayout cardLayout) {
        if (!AppUtils.isCollectionEmpty(events)) {
            for (final Session event : events) {
                TextView eventTextItem = (TextView) inflater.inflate(R.layout.view_program_item, null);
                bindEventItem(event, eventTextItem);
                cardLayout.addView(eventTextItem);
            }
        }
    }

    private void bindEventItem(final Session event, TextView eventTextItem) {
        String eventDetail = event.getDetail();
        List<String> speakerIdList = event.getSpeakerIdList();
        StringBuilder builder = new StringBuilder();
        // A null speaker list counts as size zero, so only the detail text is shown.
        for (int index = 0, size = speakerIdList == null ? 0 : speakerIdList.size(); index < size; index++) {
            final String speakerId = speakerIdList.get(index);
            if (TextUtils.isEmpty(speakerId)) continue;
            Speaker speaker = (Speaker) cache.get(AppUtils.concat("SPEAKER_", speakerId));
            // Ids with no cached speaker, or a speaker with no name, are skipped without leaving
            // an empty slot in the list.
            if (speaker == null || TextUtils.isEmpty(speaker.getName())) continue;
            // ", " goes before every name but the first, e.g. speakers Ann and Bob give "Ann,
            // Bob".
            builder.append(builder.length() > 0 ? AppUtils.concat(",", " ") : "").append(speaker.getName());

        }
        // E.g. detail "Keynote" with Ann and Bob gives "Keynote", a newline, the "by" string, a
        // space and "Ann, Bob"; if no name was found, only the detail is shown.
        String eventDataString = !TextUtils.isEmpty(builder.toString()) ?
                AppUtils.concat(eventDetail, "\n", getString(R.string.by), " ", builder.toString())
                : eventDetail;
        eventTextItem.setText(eventDataString);
        eventTextItem.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_program_orange_bullet, 0, 0, 0
        );
        eventTextItem.setOnClickListener(v -> {
            // Checks the raw id list, so a session whose ids match no cached speaker still opens
            // its detail if it has an id.
            if (TextUtils.isEmpty(event.getId()) || AppUtils.isCollectionEmpty(speakerIdList)) {
                Snackbar.make(eventTextItem, R.string.no_program_detail, Snackbar.LENGTH_LONG).show();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.program_detail), event.getDetail());
                analyticsHandler.logEvent(getString(R.string.click_event), bundle);
                openEventDetail(event.getId());
            }
        });
    }

    /**
     * The cast throws ClassCastException if the hosting activity does not implement
     * HomeNavigationListener.
     */
    public void openEventDetail(String eventId) {
        ((HomeNavigationListener) getActivity()).openProgramDetail(eventId);
    }
}
