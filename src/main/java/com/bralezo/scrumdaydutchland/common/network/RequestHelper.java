package com.bralezo.scrumdaydutchland.common.network;

import android.text.TextUtils;

import com.android.volley.Request;

/**
 * RequestHelper is a utility class that allows to add request to a global queu
 */
public class RequestHelper {


    /**
     * Adds a requests to a queue in order to be handled asynchronously
     *
     * @param request Request to be added
     * @param tag     Tag to id the request
     * @param <T>     Class to be parse the response
     */
    public static <T> void addToQueue(Request<T> request, String tag) {

        // Set the tag on the request.
        request.setTag(TextUtils.isEmpty(tag) ? VolleyQueue.TAG : tag);

        // Add the request to the RequestQueue.
        VolleyQueue.getRequestQueue()
                .add(request);

    }

    /**
     * Adds a requests to a queue in order to be handled asynchronously
     *
     * @param request Request to be added
     * @param <T>     Class to be parse the response
     */
    public static <T> void addToQueue(Request<T> request) {
        // A null tag falls back to VolleyQueue.TAG in the two-argument overload.
        addToQueue(request, null);
    }

    /**
     * Cancel the given request
     *
     * @param request Request to be cancelled
     * @param <T>     Class to be parse the response
     */
    public static <T> void cancelRequest(Request<T> request) {
        // This only cancels the given request. Requests sharing its tag are not affected.
        request.cancel();
    }
}
