/*
 * Switches a speaker screen between its list and an empty-state message.
 */
package com.bralezo.scrumdaydutchland.eventhome.view.speaker;

public interface SpeakerView {
    void showEmptyState();

    void showSpeakerList();
}
