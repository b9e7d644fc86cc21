/*
 * Splash screen that shows the app version, starts the schedule download through the presenter
 * when created, and opens the home screen once the data is ready. Errors and a missing network
 * appear as indefinite snackbars whose retry action repeats the load. The resumed flag and the
 * cache check in onResume make navigation happen only in the foreground. A result that arrives
 * while paused is picked up on the next resume. Destroying the activity cancels any pending
 * request.
 */
package com.bralezo.scrumdaydutchland.splash.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.common.base.BaseActivity;
import com.bralezo.scrumdaydutchland.common.util.AppUtils;
import com.bralezo.scrumdaydutchland.common.util.UrlBuilder;
import com.bralezo.scrumdaydutchland.eventhome.view.HomeActivity;
import com.bralezo.scrumdaydutchland.splash.presenter.SplashPresenter;
import com.bralezo.scrumdaydutchland.splash.presenter.SplashPresenterImpl;

public class SplashScreenActivity extends BaseActivity implements SplashView {

    private static final String TAG = SplashScreenActivity.class.getSimpleName();
    private RelativeLayout rootLayout;
    private ProgressBar progressBar;
    private SplashPresenter presenter;
    /**
     * True between onResume and onPause; onDataLoaded reads it to decide whether to navigate now.
     */
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        rootLayout = findViewById(R.id.view_splash);
        progressBar = findViewById(R.id.progress_bar);
        TextView versionView = findViewById(R.id.tv_app_version);
        versionView.setText(getAppVersion());

        // The presenter must exist before loadData, which calls it right away.
        presenter = new SplashPresenterImpl(this);
        loadData();
    }

    private void loadData(){
        presenter.load(UrlBuilder.buildGetResponseUrl(this));
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkError() {
        // LENGTH_INDEFINITE keeps the message until the user acts. Retry calls loadData, which
        // checks the network again.
        Snackbar.make(rootLayout, getString(R.string.network_error), Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, view -> loadData())
                .setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark)).show();
    }

    @Override
    public void showError(String error) {
        Snackbar.make(rootLayout, error, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, view -> loadData())
                .setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark)).show();
    }

    @Override
    public void onDataLoaded() {
        // Only navigate while the activity is in the foreground; onResume handles the rest
        if(resumed){
            openHome();
        }
    }

    private void openHome(){
        // Finishing the splash before starting home keeps it out of the back stack, so back from
        // home does not return here.
        finish();
        startActivity(new Intent(this, HomeActivity.class));
    }

    private String getAppVersion(){
        // Stays empty if the package lookup fails; otherwise it becomes the version label, a dash
        // and the versionName.
        String version = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
            version = AppUtils.concat(getString(R.string.application_version), "-", version);

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return version;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Opens home when the event data was stored while the activity was paused, or was already
        // cached before this resume.
        if(cache.get("EVENT_DATA") != null ){
            openHome();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending request is cancelled so a late response does not reach this destroyed screen.
        if(presenter != null)
            presenter.cancel();
    }
}
