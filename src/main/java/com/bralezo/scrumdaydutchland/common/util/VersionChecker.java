package com.bralezo.scrumdaydutchland.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class VersionChecker {

    private static final String TAG = "VersionChecker";

    private Context context;
    private UpdateListener listener;

    public VersionChecker(Context context, UpdateListener listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * Nothing happens unless the remote flag is true. When it is, any version string that differs
     * from the remote one, older or newer, triggers the callback. This reads whatever config
     * values are already active and does not fetch new ones.
     */
    public void checkForceUpdate(){

        // Query Firebase Remote Config to determine if an update is required or not
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // If a force update is required
        if(remoteConfig.getBoolean("force_update_required")){

            String currentVersion = remoteConfig.getString("force_update_current_version");
            String appVersion = getCurrentAppVersion(context);
            String updateUrl = remoteConfig.getString("force_update_store_url");

            if(TextUtils.equals(currentVersion, appVersion) == false && listener != null){
                // Let the listener direct users to the app store
                // with the URL taken from the remote config.
                listener.onUpdateRequired(updateUrl);
            }
        }
    }

    private String getCurrentAppVersion(Context context){

        // If the package lookup fails, this returns "". That never equals a non-empty remote
        // version, so an update would be requested.
        String version = "";

        try{
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            // In android version is like this 1.0.1-alpha for testing :(
            // we do not need this extra stuff
            version = version.replaceAll("[a-zA-Z]|-", "");

        }catch(PackageManager.NameNotFoundException exception){
            Log.e(TAG, exception.getMessage());
        }

        return version;
    }

    // An interface to notify the listeners
    public interface UpdateListener {

        /**
         * This callback is executed when the current app version
         * is not the same as the version that is online
         *
         * @param updateUrl URL to the app store
         */
        void onUpdateRequired(String updateUrl);
    }
}
