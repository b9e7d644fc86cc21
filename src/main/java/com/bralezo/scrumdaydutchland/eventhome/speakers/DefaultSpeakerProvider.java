/*
 * Pulls the speaker list out of the EventResponse stored under "EVENT_DATA" in a DataBundle.
 */
package com.bralezo.scrumdaydutchland.eventhome.speakers;

import com.bralezo.scrumdaydutchland.common.cache.DataBundle;
import com.bralezo.scrumdaydutchland.common.util.AppUtils;
import com.bralezo.scrumdaydutchland.splash.model.EventResponse;
import com.bralezo.scrumdaydutchland.splash.model.Speaker;

import java.util.ArrayList;
import java.util.List;

public class DefaultSpeakerProvider implements SpeakerProvider {
    @Override
    public List<Speaker> loadSpeakers(DataBundle dataBundle) {
        List<Speaker> items = new ArrayList<>();
        // A missing entry or an empty speaker list yields a new empty list. Otherwise the list
        // from getSpeakerList is returned as is. A value of another type fails the cast.
        EventResponse value = (EventResponse) dataBundle.get("EVENT_DATA");
        if (value != null && !AppUtils.isCollectionEmpty(value.getSpeakerList())) {
            items = value.getSpeakerList();
        }
        return items;
    }
}
