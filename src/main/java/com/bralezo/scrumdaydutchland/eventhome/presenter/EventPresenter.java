/*
 * Loads an event by id and cancels the loading in progress.
 */
package com.bralezo.scrumdaydutchland.eventhome.presenter;

public interface EventPresenter {

    void loadEvent(String eventId);

    void cancel();
}
