package com.bralezo.scrumdaydutchland.speakerdetail.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.bralezo.ratingbar.SimpleRatingBar;
import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.common.util.AppUtils;
import com.bralezo.scrumdaydutchland.common.util.UrlBuilder;
import com.bralezo.scrumdaydutchland.programdetail.view.ProgramDetailActivity;
import com.bralezo.scrumdaydutchland.splash.model.Speaker;

/**
 * Shows one speaker, read from the cache under "SPEAKER_" plus the SPEAKER_ID extra, on the program
 * detail screen (its layout, speaker card, presenter, loading and error views), and rates the
 * speaker through the rate-speaker URL as that screen rates a session.
 */
public class SpeakerDetailActivity extends ProgramDetailActivity {

    private Speaker speaker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For SPEAKER_ID "7" the key is "SPEAKER_7". If it is not in the cache, speaker is null
        // and the screen gets no title, card or rating.
        speaker = (Speaker) cache.get(AppUtils.concat("SPEAKER_", getIntent().getStringExtra("SPEAKER_ID")));
        if (speaker != null) {
            ((TextView) findViewById(R.id.tv_program_detail_title)).setText(speaker.getName());
            addSpeakerView(speaker);
            // The card would open this same screen again.
            ViewGroup container = findViewById(R.id.view_program_detail_container);
            // This relies on addSpeakerView having just appended the card as the container's last
            // child.
            container.getChildAt(container.getChildCount() - 1).setOnClickListener(null);
            setupSpeakerRating();
        }
    }

    /** As ProgramDetailActivity's: a stored rating is shown read-only, else the user may rate. */
    private void setupSpeakerRating() {
        SimpleRatingBar ratingBar = findViewById(R.id.ratingBar);
        Button btnSubmit = findViewById(R.id.btn_rating);
        // Only a stored rating above 0 counts as rated.
        int rating = AppUtils.parseIntSafe(speaker.getUserRating());
        if (rating > 0) {
            ratingBar.setIndicator(true);
            btnSubmit.setVisibility(View.GONE);
            // Shows the stored rating by filling from 0 to it over one second, at even speed and
            // once.
            ratingBar.getAnimationBuilder().setRatingTarget(rating).setDuration(1000L)
                    .setRepeatCount(0).setRepeatMode(-1).setInterpolator(new LinearInterpolator())
                    .start();
        } else {
            ratingBar.setOnRatingBarChangeListener((bar, newRating, fromUser) -> {
                // setRating calls this listener again with 1, which is not below 1, so the
                // recursion stops after one round.
                if (newRating < 1f) {
                    bar.setRating(1.0F);
                }
                btnSubmit.setVisibility(View.VISIBLE);
                btnSubmit.setOnClickListener(v -> submitRating());
            });
        }
    }

    @Override
    protected void submitRating() {
        SimpleRatingBar ratingBar = findViewById(R.id.ratingBar);
        // A rating below one star is not sent. A cast truncates, so 3.7 is sent as 3.
        if (speaker != null && ratingBar.getRating() >= 1) {
            presenter.loadProgram(UrlBuilder.buildRateSpeakerUrl(this, (int) ratingBar.getRating(),
                    speaker.getId()));
        }
    }

    @Override
    public void showRating(int rating) {
        // Recording the rating on the speaker and re-running the setup turns the bar read-only and
        // hides the button.
        speaker.setUserRating(String.valueOf(rating));
        setupSpeakerRating();
    }
}
