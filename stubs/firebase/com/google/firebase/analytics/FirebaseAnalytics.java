/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), which is not
 * served for the support library. It sends nothing anywhere: it logs the screens and events it is
 * given to logcat under the tag "FirebaseAnalytics".
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        String activityName = activity == null ? null : activity.getClass().getSimpleName();
        Log.d(TAG, "setCurrentScreen: " + screenName + " (class " + screenClassOverride
                + ", activity " + activityName + ")");
    }

    @SuppressWarnings("deprecation") // Bundle.get(String), the one getter for any value type
    public void logEvent(String name, Bundle params) {
        // This stub logs any event name and every parameter without checks; Firebase Analytics
        // checks names and parameters.
        StringBuilder text = new StringBuilder("logEvent: ").append(name).append(" {");
        if (params != null) {
            String separator = "";
            for (String key : params.keySet()) {
                text.append(separator).append(key).append('=').append(params.get(key));
                separator = ", ";
            }
        }
        Log.d(TAG, text.append('}').toString());
    }
}
