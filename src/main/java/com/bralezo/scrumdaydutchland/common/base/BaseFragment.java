/*
 * Base for the app's fragments, with the same cache and website-link helper as BaseActivity. It
 * adds a keyboard-hiding helper and a screen width that is measured lazily and stored in
 * BaseApplication, so all fragments share one value.
 */
package com.bralezo.scrumdaydutchland.common.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bralezo.scrumdaydutchland.common.application.BaseApplication;
import com.bralezo.scrumdaydutchland.common.cache.DataBundle;

@SuppressWarnings("PMD.AvoidDuplicateLiterals")
public class BaseFragment extends Fragment {

    protected DataBundle cache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // cache is null until onCreate(Bundle) has run.
        super.onCreate(savedInstanceState);
        cache = DataBundle.getInstance();
    }

    /**
     * The host must be a BaseActivity or the cast throws. The first call with an attached activity
     * measures the display's pixel width, and later calls return the stored value without
     * measuring again.
     */
    public int getScreenWidth() {

        // If getActivity() is null and the width is not yet measured, this returns -1.
        BaseActivity activity = (BaseActivity) getActivity();

        if (BaseApplication.getScreenWidth() == -1 && activity != null) {

            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            BaseApplication.setScreenWidth(metrics.widthPixels);
        }

        return BaseApplication.getScreenWidth();
    }

    protected void hideKeyboard(View currentFocus, int flag) {
        // getActivity() must not be null here, so call this only while the fragment is attached.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            // The view's window token tells the input method which window's keyboard to close.
            if (currentFocus != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), flag);
            } else {
                imm.hideSoftInputFromWindow(null, flag);
            }
        }
    }

    protected void setWebsiteClickListener(View view) {
        view.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(com.bralezo.scrumdaydutchland.R.string.cockpit_website_url)))));

    }
}
