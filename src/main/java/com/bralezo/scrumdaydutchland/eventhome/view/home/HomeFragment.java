/*
 * Shows the home tab for the event held in the cache under "EVENT_DATA": its name, location and
 * date, a logo and background loaded with Glide, a countdown to the event date that updates every
 * second, and a button that opens a maps URL for the event's coordinates. onCreateView records the
 * screen with analytics, inflates the layout, creates the time converter and only then binds
 * views, because binding starts the countdown, which uses the converter. When there is a
 * background URL, a loading view stays up until Glide reports success or failure; showContent then
 * hides it and reveals the content and the location button. The running timer is cancelled in
 * onDestroyView.
 */
package com.bralezo.scrumdaydutchland.eventhome.view.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.common.application.BaseApplication;
import com.bralezo.scrumdaydutchland.common.base.BaseFragment;
import com.bralezo.scrumdaydutchland.common.util.AppUtils;
import com.bralezo.scrumdaydutchland.eventhome.time.DefaultTimeConverter;
import com.bralezo.scrumdaydutchland.eventhome.time.TimeConverter;
import com.bralezo.scrumdaydutchland.splash.model.EventInfo;
import com.bralezo.scrumdaydutchland.splash.model.EventResponse;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * <p>
 * This class <code> HomeFragment </code> work for back end screen functionality and
 * relation ship between layout view and layout.
 *
 * </p>
 */
public class HomeFragment extends BaseFragment {
    /**
     * Turns the event date string into the milliseconds left, and turns those milliseconds into
     * day, hour, minute and second values for the clock fields.
     */
    private TimeConverter interactor;
    private TextView dayText;
    private TextView hoursText;
    private TextView minutesText;
    private TextView secondsText;
    private FloatingActionButton locationFab;
    private View clockView;
    private View clockLabelView;
    private View loadingErrorView;
    private LinearLayout parentLayout;
    /**
     * Stays null when no event data is cached or the event time is not in the future, so
     * onDestroyView has to check it before cancelling.
     */
    private CountDownTimer countDownTimer;

    /**
     * Create View of the home screen
     *
     * @param inflater           layout Inflater
     * @param container          view group
     * @param savedInstanceState data
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseApplication.getAnalytics().setCurrentScreen(
                getActivity(), getString(R.string.home_tab), HomeFragment.class.getSimpleName()
        );
        View view = inflater.inflate(R.layout.fragment_home_view, container, false);
        // Must exist before bindViews, since startCountdown calls parseTimeUntil on it.
        interactor = new DefaultTimeConverter();
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        parentLayout = (LinearLayout) view.findViewById(R.id.view_parent_home);
        loadingErrorView = view.findViewById(R.id.view_loading_error);

        View poweredByLogo = view.findViewById(R.id.tv_powered_by);
        setWebsiteClickListener(poweredByLogo);

        // Clock fields must be bound before startCountdown, which may call hideClock at once.
        bindClockViews(view);
        ImageView eventLogo = (ImageView) view.findViewById(R.id.iv_event_logo);
        // The logo is a square one third of the screen width, e.g. a 1080 px wide screen gives a
        // 360 x 360 px logo.
        LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams((int) (getScreenWidth() * 0.33333334f), (int) (getScreenWidth() * 0.33333334f));
        logoLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        eventLogo.setLayoutParams(logoLayoutParams);

        // Without cached event data, only the logo size and the website listener are applied and
        // the layout keeps its default visibility.
        EventResponse eventResponse = (EventResponse) cache.get("EVENT_DATA");
        if (eventResponse != null && eventResponse.getEventInfo() != null) {
            final EventInfo eventInfo = eventResponse.getEventInfo();
            // showContent() uses the button and may already run while the background is being loaded
            locationFab = view.findViewById(R.id.fab_event_location);
            loadBackground(eventInfo.getEventBackground(), (ImageView) view.findViewById(R.id.iv_event_background));
            loadLogo(eventInfo.getEventLogo(), eventLogo);
            ((TextView) view.findViewById(R.id.tv_event_name)).setText(eventInfo.getEventName());
            ((TextView) view.findViewById(R.id.tv_event_location)).setText(eventInfo.getEventLocation());
            ((TextView) view.findViewById(R.id.tv_event_date_time)).setText(eventInfo.getEventDate());
            startCountdown(eventInfo.getEventDate());
            locationFab.setBackgroundTintList(getResources().getColorStateList(R.color.colorTitleSeprator));
            locationFab.setOnClickListener(v -> {
                String uri = AppUtils.concat(
                        "http://maps.google.com/maps?q=loc:",
                        eventInfo.getEventLocationLatitude(),
                        ",",
                        eventInfo.getEventLocationLongitude(),
                        "(",
                        eventInfo.getEventLocation(),
                        ")"
                );
                // ACTION_VIEW lets the system choose an app that can handle the maps URL.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            });
        }
    }

    private void bindClockViews(View view) {
        clockView = view.findViewById(R.id.view_clock_view);
        clockLabelView = view.findViewById(R.id.view_clock_label);
        dayText = (TextView) view.findViewById(R.id.tv_day);
        hoursText = (TextView) view.findViewById(R.id.tv_hours);
        minutesText = (TextView) view.findViewById(R.id.tv_minutes);
        secondsText = (TextView) view.findViewById(R.id.tv_seconds);
    }

    private void startCountdown(String dateString) {
        // A result of zero or less means there is nothing to count down, so the clock is hidden
        // straight away and no timer is created.
        long timeUntil = interactor.parseTimeUntil(dateString);
        if (timeUntil > 0) {
            // Runs for timeUntil milliseconds and calls onTick about every 1000 ms with the time
            // still left.
            countDownTimer = new CountDownTimer(timeUntil, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // All four fields are computed from the same remaining value, so the displayed
                    // parts stay consistent within one tick.
                    updateDay(millisUntilFinished);
                    updateHours(millisUntilFinished);
                    updateMinutes(millisUntilFinished);
                    updateSeconds(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // Once the countdown reaches its end, the clock and its labels are removed.
                    hideClock();
                }
            }.start();
        } else {
            hideClock();
        }
    }

    @Override
    public void onDestroyView() {
        // The clock belongs to this view; a recreated view starts its own.
        if (countDownTimer != null) {
            // Stops further ticks from writing to text views that belong to the destroyed view.
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    private void updateDay(long millisUntilFinished) {
        long days = interactor.toDays(millisUntilFinished);
        // Zero or negative values are shown as "0"; positive ones become text by concatenating
        // with an empty string.
        if (days > 0) {
            dayText.setText(AppUtils.concat(Long.valueOf(days), ""));
        } else {
            dayText.setText("0");
        }
    }

    private void updateHours(long millisUntilFinished) {
        long hours = interactor.toHours(millisUntilFinished);
        if (hours > 0) {
            hoursText.setText(AppUtils.concat(Long.valueOf(hours), ""));
        } else {
            hoursText.setText("0");
        }
    }

    private void updateMinutes(long millisUntilFinished) {
        long minutes = interactor.toMinutes(millisUntilFinished);
        if (minutes > 0) {
            minutesText.setText(AppUtils.concat(Long.valueOf(minutes), ""));
        } else {
            minutesText.setText("0");
        }
    }

    private void updateSeconds(long millisUntilFinished) {
        long seconds = interactor.toSeconds(millisUntilFinished);
        if (seconds > 0) {
            secondsText.setText(AppUtils.concat(Long.valueOf(seconds), ""));
        } else {
            secondsText.setText("0");
        }
    }

    private void hideClock() {
        // GONE rather than INVISIBLE, so the clock no longer takes up space in the layout.
        clockView.setVisibility(View.GONE);
        clockLabelView.setVisibility(View.GONE);
    }

    private void loadLogo(String url, ImageView imageView) {
        // A null or empty URL leaves the ImageView with whatever the layout gives it.
        if (!TextUtils.isEmpty(url)) {
            RequestOptions options = new RequestOptions();
            // ALL caches both the downloaded and the transformed image; thumbnail(0.10f) first
            // shows a copy at a tenth of the size.
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getActivity())
                    .load(AppUtils.buildScreenImageFileName(url))
                    .thumbnail(0.10f)
                    .apply(options)
                    .into(imageView);
        }
    }

    private void loadBackground(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            // The loading view stays visible until one of the listener callbacks calls
            // showContent.
            loadingErrorView.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions();
            options.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getActivity())
                    .load(AppUtils.buildScreenImageFileName(url))
                    .apply(options)
                    .thumbnail(0.10f)
                    .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                            showContent();
                            // Returning false lets Glide go on with its usual handling of the
                            // target after this callback.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            showContent();
                            return false;
                        }
                    })
                    .into(imageView);
        } else {
            // With no background to wait for, the content is shown at once.
            showContent();
        }
    }

    private void showContent() {
        loadingErrorView.setVisibility(View.GONE);
        parentLayout.setVisibility(View.VISIBLE);
        locationFab.setVisibility(View.VISIBLE);
    }
}
