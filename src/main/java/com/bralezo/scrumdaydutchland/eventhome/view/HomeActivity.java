/*
 * Hosts the home screen, where a bottom navigation bar swaps tab fragments from
 * DefaultEventHomeNavigator into one container and logs each tab click to Firebase Analytics. It
 * also opens speaker, program and assessment detail screens by id and offers a feedback email. As
 * VersionChecker's listener it shows an update dialog that can't be cancelled. Back needs two
 * presses within a delay taken from resources. On destroy it unregisters HockeyApp update checks
 * and clears Glide's disk cache.
 */
package com.bralezo.scrumdaydutchland.eventhome.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.assessmentdetail.view.AssessmentDetailActivity;
import com.bralezo.scrumdaydutchland.common.application.BaseApplication;
import com.bralezo.scrumdaydutchland.common.base.BaseActivity;
import com.bralezo.scrumdaydutchland.common.base.BaseFragment;
import com.bralezo.scrumdaydutchland.common.util.AppUtils;
import com.bralezo.scrumdaydutchland.common.util.VersionChecker;
import com.bralezo.scrumdaydutchland.common.widget.BottomNavigationHelper;
import com.bralezo.scrumdaydutchland.eventhome.navigation.DefaultEventHomeNavigator;
import com.bralezo.scrumdaydutchland.eventhome.navigation.EventHomeNavigator;
import com.bralezo.scrumdaydutchland.programdetail.view.ProgramDetailActivity;
import com.bralezo.scrumdaydutchland.speakerdetail.view.SpeakerDetailActivity;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import net.hockeyapp.android.UpdateManager;

public class HomeActivity extends BaseActivity implements VersionChecker.UpdateListener,
    HomeNavigationListener {

  private FrameLayout fragmentContainer;
  private List<BaseFragment> fragments;
  /**
   * Set by the first back press and reset by a delayed callback; while it is true, back is passed
   * on to the system.
   */
  private boolean backPressed = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home_view);

    fragmentContainer = (FrameLayout) findViewById(R.id.view_fragment_container);
    findViewById(R.id.tv_feedback).setOnClickListener(v -> sendFeedbackEmail());

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    EventHomeNavigator mNavigator = new DefaultEventHomeNavigator();
    BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
    // The list must hold at least five fragments, because the tab switch reads indices 0 to 4.
    fragments = mNavigator.getTabs();

    mNavigator.addMenuItems(navigation.getMenu());
    BottomNavigationHelper.disableShiftMode(navigation);
    navigation.setOnNavigationItemSelectedListener(navigationListener);

    // Every onCreate, recreation included, puts the first tab into the container.
    showFragment(0, "tag_frag_home");
    // The activity is passed as both arguments, and onUpdateRequired below is its UpdateListener
    // callback.
    VersionChecker versionChecker = new VersionChecker(this, this);
    versionChecker.checkForceUpdate();
  }

  private void showFragment(int index, String tag) {
    // replace drops whatever fragment is in the container and adds the chosen one under the tag;
    // the commit runs asynchronously.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.view_fragment_container, fragments.get(index), tag)
        .commit();
  }

  private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = item -> {
    // The title is cast to String. Only a non-empty title is logged, with the parameter value
    // being the title, a space and the tab suffix string.
    String tabName = (String) item.getTitle();
    if (!TextUtils.isEmpty(tabName)) {
      FirebaseAnalytics analytics = BaseApplication.getAnalytics();
      Bundle analyticsParams = new Bundle();
      analyticsParams.putString(getString(R.string.tab_name), AppUtils.concat(tabName, " ", getString(R.string.tab)));
      analytics.logEvent(getString(R.string.click_tab), analyticsParams);
    }
    // Item ids 1 to 5 map to fragment indices 0 to 4. Returning false for any other id leaves that
    // item unselected.
    switch (item.getItemId()) {
      case 1:
        showFragment(0, "tag_frag_home");
        return true;
      case 2:
        showFragment(1, "tag_frag_program");
        return true;
      case 3:
        showFragment(2, "tag_frag_speaker");
        return true;
      case 4:
        showFragment(3, "tag_frag_assessment");
        return true;
      case 5:
        showFragment(4, "tag_frag_contact");
        return true;
      default:
        return false;
    }
  };

  @Override public void onDestroy() {
    super.onDestroy();
    stopUpdateChecks();

    // Glide's disk cache clear must run off the main thread, so it gets its own thread. The
    // application context is used because the activity is being destroyed.
    new Thread(() -> Glide.get(getApplicationContext()).clearDiskCache()).start();
  }

  private void stopUpdateChecks() {
    UpdateManager.unregister();
  }

  @Override public void openSpeakerDetail(String speakerId) {
    Intent intent = new Intent(this, SpeakerDetailActivity.class);
    intent.putExtra("SPEAKER_ID", speakerId);
    startActivity(intent);
  }

  @Override public void openProgramDetail(String eventId) {
    Intent intent = new Intent(this, ProgramDetailActivity.class);
    intent.putExtra("EVENT_ID", eventId);
    startActivity(intent);
  }

  @Override public void openAssessmentDetail(String title) {
    Intent intent = new Intent(this, AssessmentDetailActivity.class);
    intent.putExtra("ASSESSMENT_ID", title);
    startActivity(intent);
  }

  private void sendFeedbackEmail() {
    String emailString = getString(R.string.feedback_email);
    Bundle analyticsParams = new Bundle();
    analyticsParams.putString(getString(R.string.feedback_track), emailString);
    BaseApplication.getAnalytics().logEvent(getString(R.string.click_event), analyticsParams);
    // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email. The address is
    // also passed as EXTRA_EMAIL.
    Intent intent = new Intent(Intent.ACTION_SENDTO);
    intent.setData(Uri.parse("mailto:" + emailString));
    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ emailString });
    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
    try {
      // If no app can take the intent, a snackbar on the fragment container reports that no email
      // client exists.
      startActivity(Intent.createChooser(intent, "Send mail..."));
    } catch (android.content.ActivityNotFoundException ex) {
      Snackbar.make(fragmentContainer, R.string.no_email_client, Snackbar.LENGTH_LONG).show();
    }
  }

  @Override public void onUpdateRequired(String playStoreUrl) {
    AlertDialog alertDialog = new AlertDialog.Builder(this)
        .setTitle(R.string.app_update_alert_title)
        .setMessage(R.string.app_update_alert_message)
        .setCancelable(false)
        .setPositiveButton(R.string.app_update, null).create();
    // The positive button only exists once the dialog is shown, so its click listener is replaced
    // in onShow; a click then opens the store without dismissing the dialog.
    alertDialog.setOnShowListener(dialog -> {

      Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
      b.setOnClickListener(view -> openStoreUrl(playStoreUrl));
    });

    alertDialog.show();
  }

  private void openStoreUrl(String playStoreUrl) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl));
    // NEW_TASK starts the store page in its own task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }

  // A second back press within the configured delay leaves the screen.
  @Override public void onBackPressed() {
    if (backPressed) {
      super.onBackPressed();
      return;
    }

    Snackbar.make(fragmentContainer, R.string.double_back_msg, Snackbar.LENGTH_LONG).show();
    backPressed = true;
    // The resource must parse as a long count of milliseconds for postDelayed; otherwise
    // NumberFormatException is thrown.
    long delay = Long.parseLong(getString(R.string.back_press_time_delay));
    // The Handler is bound to the current, main, looper, so the reset runs on the UI thread.
    new Handler().postDelayed(() -> backPressed = false, delay);
  }
}
