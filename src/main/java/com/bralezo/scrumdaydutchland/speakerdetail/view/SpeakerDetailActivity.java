package com.bralezo.scrumdaydutchland.speakerdetail.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralezo.ratingbar.SimpleRatingBar;
import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.common.application.BaseApplication;
import com.bralezo.scrumdaydutchland.common.base.BaseActivity;
import com.bralezo.scrumdaydutchland.common.util.AppUtils;
import com.bralezo.scrumdaydutchland.common.util.UrlBuilder;
import com.bralezo.scrumdaydutchland.programdetail.presenter.ProgramDetailPresenter;
import com.bralezo.scrumdaydutchland.programdetail.presenter.ProgramDetailPresenterImpl;
import com.bralezo.scrumdaydutchland.programdetail.view.ProgramDetailView;
import com.bralezo.scrumdaydutchland.splash.model.Speaker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Shows one speaker, read from the cache under "SPEAKER_" plus the SPEAKER_ID extra, and lets the
 * user rate them. It reuses the program detail screen's layouts and its presenter, which sends the
 * rate-speaker URL as it sends a program's.
 */
public class SpeakerDetailActivity extends BaseActivity implements ProgramDetailView {

    private LinearLayout container;
    private SimpleRatingBar ratingBar;
    private Speaker speaker;
    private ProgramDetailPresenter presenter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_detail_view);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setupActionBar();
        String id = getIntent().getStringExtra("SPEAKER_ID");
        if (!TextUtils.isEmpty(id)) {
            speaker = (Speaker) cache.get(AppUtils.concat("SPEAKER_", id));
        }
        presenter = new ProgramDetailPresenterImpl(this);
        container = findViewById(R.id.view_program_detail_container);
        setupRating();
        if (speaker != null) {
            TextView tvTitle = findViewById(R.id.tv_program_detail_title);
            tvTitle.setText(speaker.getName());
            addSpeakerView();
        }
    }

    private void setupActionBar() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle("");
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
            ab.setCustomView(getLayoutInflater().inflate(R.layout.view_action_bar, null));
            ab.setDisplayShowCustomEnabled(true);
        }
        setWebsiteClickListener(findViewById(R.id.iv_cockpit_logo));
    }

    /** As ProgramDetailActivity's: a stored rating is shown read-only, else the user may rate. */
    private void setupRating() {
        CardView cardRatingView = findViewById(R.id.view_program_session_rating);
        cardRatingView.setLayoutParams(createItemParams());
        ratingBar = cardRatingView.findViewById(R.id.ratingBar);
        Button btnSubmit = cardRatingView.findViewById(R.id.btn_rating);
        if (speaker != null) {
            int rating = AppUtils.parseIntSafe(speaker.getUserRating());
            if (rating > 0) {
                ratingBar.setIndicator(true);
                btnSubmit.setVisibility(View.GONE);
                ratingBar.getAnimationBuilder()
                        .setRatingTarget((float) rating)
                        .setDuration(1000L)
                        .setRepeatCount(0)
                        .setRepeatMode(-1)
                        .setInterpolator(new LinearInterpolator())
                        .start();
            } else {
                ratingBar.setOnRatingBarChangeListener((bar, newRating, fromUser) -> {
                    if (newRating < 1f) {
                        ratingBar.setRating(1.0F);
                    }
                    btnSubmit.setVisibility(View.VISIBLE);
                    btnSubmit.setOnClickListener(v -> submitRating());
                });
            }
        }
    }

    private void submitRating() {
        if (speaker != null && ratingBar.getRating() >= 1) {
            Bundle params = new Bundle();
            params.putString(getString(R.string.speaker_rate), speaker.getName());
            BaseApplication.getAnalytics().logEvent(getString(R.string.click_event), params);
            presenter.loadProgram(UrlBuilder.buildRateSpeakerUrl(this, (int) ratingBar.getRating(),
                    speaker.getId()));
        }
    }

    private void addSpeakerView() {
        CardView speakerView = (CardView) LayoutInflater.from(this)
                .inflate(R.layout.view_program_detail_speaker_item, null);
        speakerView.setLayoutParams(createItemParams());
        Glide.with(this)
                .load(speaker.getPic())
                .thumbnail(0.1f)
                .apply(new RequestOptions().placeholder(R.drawable.ic_dummy_speaker)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into((ImageView) speakerView.findViewById(R.id.iv_speaker));
        ((TextView) speakerView.findViewById(R.id.tv_speaker_name)).setText(speaker.getName());
        ((TextView) speakerView.findViewById(R.id.tv_speaker_title)).setText(speaker.getTitle());
        ((TextView) speakerView.findViewById(R.id.tv_speaker_detail)).setText(speaker.getBio());
        if (!TextUtils.isEmpty(speaker.getSpeakerUrl())) {
            Button btnMore = speakerView.findViewById(R.id.btn_more_training);
            btnMore.setVisibility(View.VISIBLE);
            btnMore.setOnClickListener(v ->
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(speaker.getSpeakerUrl()))));
        }
        container.addView(speakerView);
    }

    private LinearLayout.LayoutParams createItemParams() {
        int[] margins = presenter.getMargins();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        return params;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {
        progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait), true, false);
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showNetworkError() {
        showError(getString(R.string.network_error));
    }

    @Override
    public void showError(String errorMessage) {
        Snackbar.make(container, errorMessage, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, v -> submitRating())
                .setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .show();
    }

    @Override
    public void showRating(int rating) {
        if (speaker != null) {
            speaker.setUserRating(String.valueOf(rating));
            setupRating();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.cancel();
        }
    }
}
