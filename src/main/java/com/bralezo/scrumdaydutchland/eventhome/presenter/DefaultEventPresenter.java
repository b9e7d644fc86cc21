/*
 * Drives a ContactView through loading one event. loadEvent checks the network, shows progress and
 * runs an EventRequest with this presenter as its result listener. onSuccess or onError later hide
 * the progress and report the outcome. cancel stops the request only if one was ever created.
 */
package com.bralezo.scrumdaydutchland.eventhome.presenter;

import com.bralezo.scrumdaydutchland.common.model.AppError;
import com.bralezo.scrumdaydutchland.common.network.Callbacks;
import com.bralezo.scrumdaydutchland.common.util.AppUtils;
import com.bralezo.scrumdaydutchland.eventhome.request.EventRequest;
import com.bralezo.scrumdaydutchland.eventhome.exception.EventHomeDefaultException;
import com.bralezo.scrumdaydutchland.eventhome.exception.EventHomeException;
import com.bralezo.scrumdaydutchland.eventhome.view.contact.ContactView;

public class DefaultEventPresenter implements Callbacks.ResultListener, EventPresenter {

    private ContactView view;
    private EventRequest request;

    public DefaultEventPresenter(ContactView view) {
        this.view = view;
    }

    @Override
    public void loadEvent(String eventId) {
        if (AppUtils.isNetworkAvailable()) {
            view.showProgress();
            // One EventRequest is created lazily and reused for every later load, so cancel
            // reaches the task of the most recent load.
            if (request == null) {
                request = new EventRequest();
            }
            request.execute(new EventHomeException(eventId), this);
        } else {
            view.showNetworkError();
        }
    }

    @Override
    public void cancel() {
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void onSuccess(Callbacks callbacks, AppError data) {
        view.hideProgress();
        // Progress is hidden for any success, but success is shown only for an EventRequest answer
        // of type EventHomeDefaultException.
        if (callbacks instanceof EventRequest && data instanceof EventHomeDefaultException) {
            view.showSuccess();
        }
    }

    @Override
    public void onError(Callbacks callbacks, int errorCode, String message) {
        view.hideProgress();
        view.showError(message);
    }
}
