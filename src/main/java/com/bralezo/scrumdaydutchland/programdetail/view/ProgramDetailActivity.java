/*
 * Shows one program session: its title, description, a rating card and one card per speaker.
 * onCreate takes the session from the cache under PROGRAM_EVENT_ plus the EVENT_ID extra, and each
 * speaker under SPEAKER_ plus its ID. A chosen rating is sent through the presenter as a URL. On
 * success, showRating writes the value into the session and rebuilds the rating card in its
 * indicator form; on errors, a retry submits the rating again.
 */
package com.bralezo.scrumdaydutchland.programdetail.view;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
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
import com.bralezo.scrumdaydutchland.speakerdetail.view.SpeakerDetailActivity;
import com.bralezo.scrumdaydutchland.splash.model.Session;
import com.bralezo.scrumdaydutchland.splash.model.Speaker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ProgramDetailActivity extends BaseActivity
        implements ProgramDetailView {

    private LinearLayout speakerContainer;

    private SimpleRatingBar ratingBar;

    /**
     * Stays null when the intent lacks EVENT_ID or the cache has no entry for it; then no session
     * content is bound and submitRating does nothing.
     */
    private Session program;

    protected ProgramDetailPresenter presenter;

    /**
     * Kept so hideLoading can dismiss the dialog that showLoading opened.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_detail_view);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setupActionBar();
        Intent intent = getIntent();
        if (intent != null) {
            String id = intent.getStringExtra("EVENT_ID");
            if (id != null) {
                program = (Session) cache.get(AppUtils.concat("PROGRAM_EVENT_", id));
            }
        }
        // The presenter must exist before bindContent runs, because every card's layout params
        // come from presenter.getMargins().
        presenter = new ProgramDetailPresenterImpl(this);
        speakerContainer = findViewById(R.id.view_program_detail_container);
        bindTitle();
        bindContent();
    }

    private void setupActionBar() {
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle("");
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
            ab.setCustomView(getLayoutInflater().inflate(R.layout.view_action_bar, null));
            ab.setDisplayShowCustomEnabled(true);
        }
        setWebsiteClickListener(findViewById(R.id.iv_cockpit_logo));
    }

    /**
     * Returns null for an empty ID or an uncached speaker; addSpeakerView skips null, so such
     * speakers get no card.
     */
    private Speaker findSpeaker(String speakerId) {
        if (!TextUtils.isEmpty(speakerId)) {
            return (Speaker) cache.get(AppUtils.concat("SPEAKER_", speakerId));
        }
        return null;
    }

    private void bindTitle() {
        if (program != null) {
            TextView tvTitle = findViewById(R.id.tv_program_detail_title);
            tvTitle.setText(program.getDetail());
        }
    }

    /**
     * Speaker cards are appended to speakerContainer in the order of the session's speaker ID
     * list.
     */
    private void bindContent() {
        setupRating();
        bindDescription();

        if (program != null) {
            List<String> speakerIds = program.getSpeakerIdList();
            for (String speakerId : speakerIds) {
                addSpeakerView(findSpeaker(speakerId));
            }
        }
    }

    /**
     * showRating calls this again, so it must work on a card it has already set up; once a saved
     * rating is above 0, it takes the indicator branch.
     */
    private void setupRating() {
        CardView cardRatingView = findViewById(R.id.view_program_session_rating);
        cardRatingView.setLayoutParams(createItemParams());
        ratingBar = cardRatingView.findViewById(R.id.ratingBar);
        Button btnSubmit = cardRatingView.findViewById(R.id.btn_rating);
        if (program != null) {
            int rating = AppUtils.parseIntSafe(program.getUserRating());
            // A saved rating switches the bar to indicator mode, hides the submit button and
            // animates the bar to the saved value once, linearly, over 1000 ms.
            if (rating > 0) {
                ratingBar.setIndicator(true);
                btnSubmit.setVisibility(View.GONE);
                ratingBar.getAnimationBuilder()
                        .setRatingTarget(rating)
                        .setDuration(1000L)
                        .setRepeatCount(0)
                        .setRepeatMode(-1)
                        .setInterpolator(new LinearInterpolator())
                        .start();
            } else {
                // Ratings below 1 are raised to 1, so a drag to 0.5 becomes 1.0 and a submitted
                // rating is never 0. The submit button appears on the first change.
                ratingBar.setOnRatingBarChangeListener((baseRatingBar, newRating, fromUser) -> {
                    if (newRating < 1f) {
                        ratingBar.setRating(1.0F);
                    }
                    btnSubmit.setVisibility(View.VISIBLE);
                    btnSubmit.setOnClickListener(v -> submitRating());
                });
            }
        }
    }

    protected void submitRating() {
        // The cast truncates, so a bar at 3.5 submits 3. A bar under 1 or a missing session sends
        // nothing.
        if (program != null && ratingBar.getRating() >= 1) {
            Bundle params = new Bundle();
            params.putString(getString(R.string.program_rate), program.getDetail());
            BaseApplication.getAnalytics().logEvent(getString(R.string.click_event), params);
            presenter.loadProgram(UrlBuilder.buildRateProgramUrl(this, (int) ratingBar.getRating(),
                    program.getId()));
        }
    }

    private void bindDescription() {
        if (program != null && !TextUtils.isEmpty(program.getDescription())) {
            CardView cardView = findViewById(R.id.view_program_session);
            cardView.setVisibility(View.VISIBLE);
            cardView.setLayoutParams(createItemParams());
            TextView tvDescription = cardView.findViewById(R.id.tv_program_session);
            tvDescription.setText(program.getDescription());
        }
    }

    /**
     * Opens the speaker's own detail screen with the ID as SPEAKER_ID; an empty ID does nothing.
     */
    private void openSpeakerDetail(String speakerId) {
        if (!TextUtils.isEmpty(speakerId)) {
            Intent speakerIntent = new Intent(this, SpeakerDetailActivity.class);
            speakerIntent.putExtra("SPEAKER_ID", speakerId);
            startActivity(speakerIntent);
        }
    }

    protected void addSpeakerView(final Speaker speaker) {
        if (speaker != null) {
            CardView speakerView = (CardView) LayoutInflater.from(this)
                    .inflate(R.layout.view_program_detail_speaker_item, null);
            speakerView.setLayoutParams(createItemParams());
            RequestOptions requestOptions = new RequestOptions();
            ImageView speakerImage = speakerView.findViewById(R.id.iv_speaker);
            // Shows a placeholder until the picture loads, and caches both the source and the
            // transformed image on disk.
            requestOptions.placeholder(R.drawable.ic_dummy_speaker).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            // thumbnail(0.1f) first loads the picture at a tenth of its size, so something appears
            // before the full image.
            Glide.with(this)
                    .load(speaker.getPic())
                    .thumbnail(0.1f)
                    .apply(requestOptions)
                    .into(speakerImage);

            TextView tvName = speakerView.findViewById(R.id.tv_speaker_name);
            tvName.setText(speaker.getName());

            TextView tvTitle = speakerView.findViewById(R.id.tv_speaker_title);
            tvTitle.setText(speaker.getTitle());

            // The more button is made visible only when the speaker has a URL; otherwise it stays
            // as the layout has it.
            if (!TextUtils.isEmpty(speaker.getSpeakerUrl())) {
                Button btnMore = speakerView.findViewById(R.id.btn_more_training);
                btnMore.setVisibility(View.VISIBLE);
                btnMore.setOnClickListener(v -> {
                    // The URL comes from speaker data; when no app can open it, a message is shown.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(speaker.getSpeakerUrl())));
                    } catch (ActivityNotFoundException ex) {
                        Snackbar.make(speakerContainer, R.string.no_web_url, Snackbar.LENGTH_LONG).show();
                    }
                });
            }

            TextView tvDetail = speakerView.findViewById(R.id.tv_speaker_detail);
            tvDetail.setText(speaker.getBio());

            // Tapping the card opens that speaker's detail screen.
            speakerView.setOnClickListener(v -> openSpeakerDetail(speaker.getId()));

            speakerContainer.addView(speakerView);
        }
    }

    /**
     * Builds full-width, content-high params with margins from the presenter; the rating,
     * description and speaker cards all use them.
     */
    private LinearLayout.LayoutParams createItemParams() {
        int[] margins = presenter.getMargins();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        return params;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in setupActionBar closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {
        // The dialog is indeterminate and the user cannot cancel it, so it stays until hideLoading
        // runs from a presenter callback or from onDestroy.
        progressDialog = ProgressDialog.show(this, null,
                getString(R.string.please_wait), true, false);
    }

    @Override
    public void hideLoading() {
        // Checking isShowing keeps a repeat call, such as the one in onDestroy after a reply
        // already closed the dialog, from dismissing it twice.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showNetworkError() {
        // The snackbar stays until dismissed. Retry calls submitRating again, which rereads the
        // bar's current value.
        Snackbar.make(speakerContainer, getString(R.string.network_error),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, view -> submitRating())
                .setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .show();
    }

    @Override
    public void showError(String errorMessage) {
        // errorMessage is shown exactly as the request's error callback delivered it.
        Snackbar.make(speakerContainer, errorMessage, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, view -> submitRating())
                .setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .show();
    }

    @Override
    public void showRating(int rating) {
        // Saving the value on the session and rerunning setupRating turns the card into its
        // indicator form, with the submit button hidden.
        if (program != null) {
            program.setUserRating(String.valueOf(rating));
            setupRating();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a rate request still in flight, so no callback runs against this activity after
        // it is destroyed; its loading dialog is closed here instead.
        if (presenter != null) {
            presenter.cancel();
        }
        hideLoading();
    }
}
