/*
 * Contract for extracting the list of assessments from a DataBundle, implemented by
 * AssessmentDataLoader.
 */
package com.bralezo.scrumdaydutchland.eventhome.navigation.source;

import com.bralezo.scrumdaydutchland.common.cache.DataBundle;
import com.bralezo.scrumdaydutchland.splash.model.Assessment;

import java.util.List;

public interface AssessmentDataSource {

    List<Assessment> loadAssessments(DataBundle dataBundle);
}
