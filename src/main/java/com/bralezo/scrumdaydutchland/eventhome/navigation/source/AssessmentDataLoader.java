/*
 * Reads the assessments from the event response stored in a DataBundle under the key EVENT_DATA.
 * It returns a new list, which is empty when the response is missing or its assessment list is
 * empty.
 */
package com.bralezo.scrumdaydutchland.eventhome.navigation.source;

import com.bralezo.scrumdaydutchland.common.cache.DataBundle;
import com.bralezo.scrumdaydutchland.common.util.AppUtils;
import com.bralezo.scrumdaydutchland.splash.model.Assessment;
import com.bralezo.scrumdaydutchland.splash.model.EventResponse;

import java.util.ArrayList;
import java.util.List;

public class AssessmentDataLoader implements AssessmentDataSource {

    @Override
    public List<Assessment> loadAssessments(DataBundle dataBundle) {
        List<Assessment> assessmentList = new ArrayList<>();
        // The cast throws a ClassCastException if a value of another type is stored under this
        // key.
        EventResponse response = (EventResponse) dataBundle.get("EVENT_DATA");
        if (response != null && !AppUtils.isCollectionEmpty(response.getAssessmentList())) {
            assessmentList.addAll(response.getAssessmentList());
        }

        return assessmentList;
    }
}
