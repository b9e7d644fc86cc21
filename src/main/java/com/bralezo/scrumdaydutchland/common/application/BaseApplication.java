/*
 * Holds process-wide state that is set up once at launch: the application instance, a cached
 * screen width and the Firebase Analytics handle, all in static fields read through static
 * getters. onCreate registers remote-config defaults from string resources for three force-update
 * keys, starts a fetch and activates the fetched values only on success. Until activation, reads
 * of those keys return the defaults.
 */
package com.bralezo.scrumdaydutchland.common.application;

import android.app.Application;
import android.util.Log;

import com.bralezo.scrumdaydutchland.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

public class BaseApplication extends Application {

    private static BaseApplication instance;
    /**
     * -1 means the width has not been measured yet; BaseFragment.getScreenWidth fills it in on
     * first use.
     */
    private static int screenWidth = -1;
    @SuppressWarnings("unused")
    private static int screenHeight = -1;
    private static FirebaseAnalytics analytics;

    private static final String TAG = "BaseApplication";

    public BaseApplication() {
        super();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    private static void setInstance(BaseApplication instance) {
        BaseApplication.instance = instance;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenWidth(int screenWidth) {
        BaseApplication.screenWidth = screenWidth;
    }

    public static FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    private static void setAnalytics(FirebaseAnalytics analytics) {
        BaseApplication.analytics = analytics;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // This is set first so that getInstance returns this object from the start of onCreate;
        // before this line it returns null.
        setInstance(this);

        // Firebase remote config

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        Map<String, Object> remoteConfigDefaultsMap = new HashMap<>();
        remoteConfigDefaultsMap.put("force_update_required", getString(R.string.update_required));
        remoteConfigDefaultsMap.put("force_update_current_version", getString(R.string.app_version));
        remoteConfigDefaultsMap.put("force_update_store_url", getString(R.string.app_url));
        remoteConfig.setDefaults(remoteConfigDefaultsMap);
        // 60L is the cache expiration in seconds, so a fetch within a minute of the last
        // successful one can be answered from the cache.
        remoteConfig.fetch(60L).addOnCompleteListener(task -> {
            // remoteConfig.activateFetched() runs only when task.isSuccessful() is true; otherwise
            // nothing is logged or retried.
            if (task.isSuccessful()) {
                Log.d(TAG, "remote config is fetched.");
                remoteConfig.activateFetched();
            }
        });

        setAnalytics(FirebaseAnalytics.getInstance(this.getApplicationContext()));
    }
}
