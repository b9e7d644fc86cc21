/*
 * Contract for reading the list of speakers out of a DataBundle.
 */
package com.bralezo.scrumdaydutchland.eventhome.speakers;

import com.bralezo.scrumdaydutchland.common.cache.DataBundle;
import com.bralezo.scrumdaydutchland.splash.model.Speaker;

import java.util.List;

public interface SpeakerProvider {
    List<Speaker> loadSpeakers(DataBundle dataBundle);
}
