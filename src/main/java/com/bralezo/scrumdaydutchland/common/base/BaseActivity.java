/*
 * Base for the app's activities: it gives each activity the shared DataBundle cache once onCreate
 * has run. It also has a helper that makes a view open the website URL from resources in an
 * external viewer.
 */
package com.bralezo.scrumdaydutchland.common.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.common.cache.DataBundle;

@SuppressWarnings("PMD.AvoidDuplicateLiterals")
public class BaseActivity extends android.support.v7.app.AppCompatActivity {

    protected DataBundle cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cache = DataBundle.getInstance();
    }

    protected void setWebsiteClickListener(View view) {
        view.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.cockpit_website_url)))));

    }

}
