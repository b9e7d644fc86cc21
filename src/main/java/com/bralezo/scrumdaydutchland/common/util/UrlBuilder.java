package com.bralezo.scrumdaydutchland.common.util;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.bralezo.scrumdaydutchland.R;

/**
 * Class to generate all urls in the app
 */
public class UrlBuilder {

    /**
     * This method allows to generate the get_response url
     * @param context Context that will be used to access the strings
     * @return Url generated
     */
    public static String buildGetResponseUrl(Context context) {

        // The query values are appended without URL encoding, so a device id or parameter
        // containing & or = would corrupt the query string.
        String baseUrl = context.getResources().getString(R.string.event_base_url);
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String apiMethod = context.getResources().getString(R.string.get_response);
        String deviceType = context.getResources().getString(R.string.device_type);

        // This produces base + method + "?deviceid=<id>&devicetype=<type>".
        return AppUtils.concat(baseUrl,
                apiMethod,
                "?",
                "deviceid",
                "=",
                deviceId,
                "&",
                "devicetype",
                "=",
                deviceType);
    }

    /**
     * Build the rate program url
     * @param context Context to access the strings
     * @param rating Rating to be sent
     * @param programId Id of the program to rate
     * @return Url generated
     */
    public static String buildRateProgramUrl(Context context, int rating, String programId) {

        String baseUrl = context.getResources().getString(R.string.event_base_url);
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String apiMethod = context.getResources().getString(R.string.rate_program);
        String deviceType = context.getResources().getString(R.string.device_type);

        // The parameter order is deviceid, devicetype, programid, rating. A null programId is
        // appended as the text "null".
        return AppUtils.concat(baseUrl,
                apiMethod,
                "?",
                "deviceid",
                "=",
                deviceId,
                "&",
                "devicetype",
                "=",
                deviceType,
                "&",
                "programid",
                "=",
                programId,
                "&",
                "rating",
                "=",
                rating );
    }

    /**
     * Build the rate speaker url
     * @param context Context to access the strings
     * @param rating Rating to be sent
     * @param speakerId Id of the speaker to rate
     * @return Url generated
     */
    public static String buildRateSpeakerUrl(Context context, int rating, String speakerId) {

        String baseUrl = context.getResources().getString(R.string.event_base_url);
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String apiMethod = context.getResources().getString(R.string.rate_speaker);
        String deviceType = context.getResources().getString(R.string.device_type);

        // This follows the same layout as the program URL, but with speakerid. The rating is
        // appended as its decimal value.
        return AppUtils.concat(baseUrl,
                apiMethod,
                "?",
                "deviceid",
                "=",
                deviceId,
                "&",
                "devicetype",
                "=",
                deviceType,
                "&",
                "speakerid",
                "=",
                speakerId,
                "&",
                "rating",
                "=",
                rating );
    }

    /**
     * Build the contact information url
     * @param context Context to access the strings
     * @param fName First Name
     * @param lName Last Name
     * @param phone Phone
     * @param email Email
     * @param info Info
     * @return Url generated
     */
    public static String buildContactInfoUrl(Context context,String fName,
                                             String lName, String phone,
                                             String email, String info) {

        String baseUrl = context.getResources().getString(R.string.event_base_url);
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String apiMethod = context.getResources().getString(R.string.contact_info);
        String deviceType = context.getResources().getString(R.string.device_type);

        // The free-text fields are URL-encoded, so spaces, & or # in the user's input reach the server as typed.
        // Phone is sent under the key "ic_phone".
        return AppUtils.concat(baseUrl,
                apiMethod,
                "?",
                "deviceid",
                "=",
                deviceId,
                "&",
                "devicetype",
                "=",
                deviceType,
                "&",
                "firstname",
                "=",
                Uri.encode(fName),
                "&",
                "lastname",
                "=",
                Uri.encode(lName),
                "&",
                "email",
                "=",
                Uri.encode(email),
                "&",
                "ic_phone",
                "=",
                Uri.encode(phone),
                "&",
                "info",
                "=",
                Uri.encode(info));
    }
}
