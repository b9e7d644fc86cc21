/*
 * Shows the event's speakers in a RecyclerView, with a search field that narrows the list.
 * onCreateView records the screen in analytics, inflates the layout and sizes the toolbar. It then
 * builds the list from speakers loaded out of the cache and fills the subtitle from the cached
 * event data. Typed text runs through searchWatcher into SpeakerFilter, which is given this
 * fragment as its SpeakerView, and a touch on the trailing icon clears the text. Tapping a speaker
 * logs an analytics event and asks the host activity to open that speaker's detail.
 */
package com.bralezo.scrumdaydutchland.eventhome.view.speaker;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.common.application.BaseApplication;
import com.bralezo.scrumdaydutchland.common.base.BaseFragment;
import com.bralezo.scrumdaydutchland.common.util.AppUtils;
import com.bralezo.scrumdaydutchland.eventhome.adapter.SpeakerAdapter;
import com.bralezo.scrumdaydutchland.eventhome.speakers.DefaultSpeakerProvider;
import com.bralezo.scrumdaydutchland.eventhome.filter.SpeakerFilter;
import com.bralezo.scrumdaydutchland.eventhome.listener.SpeakerClickListener;
import com.bralezo.scrumdaydutchland.eventhome.view.HomeNavigationListener;
import com.bralezo.scrumdaydutchland.splash.model.EventResponse;
import com.bralezo.scrumdaydutchland.splash.model.EventTitles;
import com.bralezo.scrumdaydutchland.splash.model.Speaker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class SpeakerFragment extends BaseFragment implements SpeakerClickListener,
        SpeakerView {

    private EditText searchField;

    private RecyclerView speakerList;

    private TextView emptyView;

    private SpeakerFilter speakerFilter;

    private FirebaseAnalytics analytics;

    /**
     * Shows the trailing clear icon only while the field holds text, so clearTouchListener finds a
     * right-hand drawable only when there is something to clear; the text then goes to the filter.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                searchField.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, android.R.drawable.ic_menu_close_clear_cancel, 0);
            } else {
                searchField.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
            }
            // speakerFilter stays null when no speakers were loaded, but this watcher is still
            // attached in that case, so filtering is simply skipped.
            if (speakerFilter != null) {
                speakerFilter.filter(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * A touch counts as hitting the icon when its x is within the icon's width of the field's
     * right edge; with a right edge of 700 and a 48-px icon, x from 652 is accepted. Returning
     * true consumes the touch, and false leaves it to the field.
     */
    private View.OnTouchListener clearTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Clears the search text when the trailing clear icon is touched
            Drawable[] drawables = searchField.getCompoundDrawables();
            // Compound drawables come back in left, top, right, bottom order, so index 2 is the
            // trailing icon set by searchWatcher.
            if (drawables.length > 2) {
                Drawable clearDrawable = drawables[2];
                if (clearDrawable != null &&
                        (event.getAction() == MotionEvent.ACTION_UP ||
                                event.getAction() == MotionEvent.ACTION_DOWN)
                        && event.getRawX() >= searchField.getRight()
                        - clearDrawable.getBounds().width()) {
                    searchField.setText("");
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        analytics = BaseApplication.getAnalytics();
        analytics.setCurrentScreen(getActivity(), getString(R.string.speaker_tab),
                SpeakerFragment.class.getSimpleName());
        View view = inflater.inflate(R.layout.fragment_speaker_view, container, false);
        setupToolbar(view);
        setupViews(view);
        return view;
    }

    private void setupToolbar(View view) {
        setWebsiteClickListener(view.findViewById(R.id.iv_cockpit_logo));
        Toolbar toolbar = view.findViewById(R.id.speaker_fragment_toolbar);
        View titleView = view.findViewById(R.id.view_speaker_fragment_title);
        // post runs after the title view has been laid out, when getHeight returns its measured
        // size rather than 0; the toolbar is then given that same height.
        titleView.post(() -> {
            CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.height = titleView.getHeight();
            toolbar.setLayoutParams(layoutParams);
        });
    }

    private void setupViews(View view) {
        searchField = view.findViewById(R.id.et_speaker_search);
        speakerList = view.findViewById(R.id.rv_speaker_list);
        emptyView = view.findViewById(R.id.tv_no_speaker_available);

        // The local speakerList holds the loaded Speaker data and shadows the RecyclerView field,
        // so in this method the view is reached only as this.speakerList.
        DefaultSpeakerProvider speakerProvider = new DefaultSpeakerProvider();
        List<Speaker> speakerList = speakerProvider.loadSpeakers(cache);
        if (!AppUtils.isCollectionEmpty(speakerList)) {
            // items is a separate ArrayList from the loaded list, so changes made to the adapter's
            // list leave the loaded one as it was; the filter receives both lists.
            List<Speaker> items = new ArrayList<>();
            items.addAll(speakerList);

            ViewCompat.setNestedScrollingEnabled(this.speakerList, false);
            this.speakerList.setHasFixedSize(true);
            this.speakerList.setLayoutManager(new LinearLayoutManager(getActivity()));
            SpeakerAdapter adapter = new SpeakerAdapter(getActivity(),
                    this, items);
            this.speakerList.setAdapter(adapter);
            speakerFilter = new SpeakerFilter(adapter, speakerList, items, this);

            TextView tvTitle = view.findViewById(R.id.tv_speaker_subtitle);
            EventResponse eventResponse = (EventResponse) cache.get("EVENT_DATA");
            // The subtitle becomes visible whenever event data is cached, but its text is replaced
            // only by a non-empty speaker title; otherwise it keeps the layout's text.
            if (eventResponse != null) {
                EventTitles eventTitles = eventResponse.getTitle();
                tvTitle.setVisibility(View.VISIBLE);
                if (eventTitles != null && !TextUtils.isEmpty(eventTitles.getSpeakerTitle())) {
                    tvTitle.setText(eventTitles.getSpeakerTitle());
                }
            }
        } else {
            showEmptyState();
        }
        searchField.addTextChangedListener(searchWatcher);
        searchField.setOnTouchListener(clearTouchListener);
    }

    @Override
    public void onSpeakerClick(String speakerId, String name) {
        // An empty ID cannot be opened, so a snackbar is shown instead. The cast requires the host
        // activity to implement HomeNavigationListener, or it throws ClassCastException.
        if (!TextUtils.isEmpty(speakerId)) {
            Bundle params = new Bundle();
            params.putString(getString(R.string.speaker_detail), name);
            analytics.logEvent(getString(R.string.click_event), params);
            ((HomeNavigationListener) getActivity()).openSpeakerDetail(speakerId);
        } else {
            Snackbar.make(speakerList, R.string.no_speaker_detail, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Called by setupViews when no speakers load; SpeakerFilter also holds this fragment as its
     * SpeakerView.
     */
    @Override
    public void showEmptyState() {
        speakerList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSpeakerList() {
        speakerList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }
}
