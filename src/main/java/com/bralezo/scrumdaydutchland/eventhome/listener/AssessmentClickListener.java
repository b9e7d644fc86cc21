/*
 * Callback receiving the tapped assessment, which is null for a null list entry.
 */
package com.bralezo.scrumdaydutchland.eventhome.listener;

import com.bralezo.scrumdaydutchland.splash.model.Assessment;

public interface AssessmentClickListener {
    void onAssessmentClick(Assessment assessment);
}
