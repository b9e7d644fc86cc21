/*
 * Sends a GET request to the URL carried by a ProgramRequest through RequestHelper's queue.
 * GsonRequest parses the reply as a RatingResponse and reports to the given listener. The latest
 * request is kept so that cancel() can remove it from the queue.
 */
package com.bralezo.scrumdaydutchland.programdetail.interactor;

import com.android.volley.Request;
import com.bralezo.scrumdaydutchland.common.network.Callbacks;
import com.bralezo.scrumdaydutchland.common.network.GsonRequest;
import com.bralezo.scrumdaydutchland.common.network.RequestHelper;
import com.bralezo.scrumdaydutchland.programdetail.request.ProgramRequest;
import com.bralezo.scrumdaydutchland.programdetail.request.RatingResponse;

public class ProgramDetailInteractor implements Callbacks<ProgramRequest, Callbacks.ResultListener> {

    private GsonRequest request;

    @Override
    public void execute(ProgramRequest params, final ResultListener listener) {
        // The body is null; a new request replaces the one kept for
        // cancel().
        request = new GsonRequest(this, Request.Method.GET, params.getUrl(),
                null, listener, RatingResponse.class);
        RequestHelper.addToQueue(request);
    }

    @Override
    public void cancel() {
        // Before the first execute call there is nothing to cancel.
        if (request != null) {
            RequestHelper.cancelRequest(request);
        }
    }
}
