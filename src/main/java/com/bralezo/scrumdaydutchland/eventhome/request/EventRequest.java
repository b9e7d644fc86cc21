/*
 * Sends an event request as a POST to the URL taken from the given EventHomeException. GsonRequest
 * turns the answer into an EventHomeDefaultException and reports it to the listener.
 */
package com.bralezo.scrumdaydutchland.eventhome.request;

import com.android.volley.Request;
import com.bralezo.scrumdaydutchland.common.network.Callbacks;
import com.bralezo.scrumdaydutchland.common.network.GsonRequest;
import com.bralezo.scrumdaydutchland.common.network.RequestHelper;
import com.bralezo.scrumdaydutchland.eventhome.exception.EventHomeDefaultException;
import com.bralezo.scrumdaydutchland.eventhome.exception.EventHomeException;

public class EventRequest implements Callbacks<EventHomeException, Callbacks.ResultListener> {

    private GsonRequest task;

    public void execute(final EventHomeException eventNumber, Callbacks.ResultListener callback) {
        // Each call replaces task, so cancel only reaches the request started last.
        task = new GsonRequest(this, Request.Method.POST, eventNumber.getUrl(),
                null, callback, EventHomeDefaultException.class);
        RequestHelper.addToQueue(task);
    }

    public void cancel() {
        if (task != null) {
            RequestHelper.cancelRequest(task);
        }
    }
}
