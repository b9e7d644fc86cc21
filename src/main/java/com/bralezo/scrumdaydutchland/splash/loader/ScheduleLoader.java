/*
 * Sends a GET request for the URL carried by an ApiError, parsed as EventResponse, to the given
 * listener through the shared request queue. The latest request is kept so that cancel can
 * withdraw it.
 */
package com.bralezo.scrumdaydutchland.splash.loader;

import com.android.volley.Request;
import com.bralezo.scrumdaydutchland.common.network.Callbacks;
import com.bralezo.scrumdaydutchland.common.network.GsonRequest;
import com.bralezo.scrumdaydutchland.common.network.RequestHelper;
import com.bralezo.scrumdaydutchland.splash.model.ApiError;
import com.bralezo.scrumdaydutchland.splash.model.EventResponse;

public class ScheduleLoader implements Callbacks<ApiError, Callbacks.ResultListener> {
    private GsonRequest request;

    public void execute(ApiError apiError, Callbacks.ResultListener listener) {
        // Each call replaces the stored request, so cancel only reaches the most recent one. The
        // loader passes itself as the callbacks argument.
        request = new GsonRequest(this, Request.Method.GET, apiError.getUrl(), null, listener, EventResponse.class);
        RequestHelper.addToQueue(request);
    }

    /**
     * Safe to call before execute; it does nothing when no request exists.
     */
    public void cancel(){
        if(request != null){
            RequestHelper.cancelRequest(request);
        }
    }
}
