/*
 * Callback receiving a tapped speaker's id, possibly null, and the displayed name.
 */
package com.bralezo.scrumdaydutchland.eventhome.listener;

public interface SpeakerClickListener {
    void onSpeakerClick(String speakerId, String speakerName);
}
