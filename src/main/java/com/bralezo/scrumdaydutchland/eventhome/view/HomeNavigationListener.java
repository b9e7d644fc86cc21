/*
 * Callbacks that open the program, speaker and assessment detail screens by identifier.
 */
package com.bralezo.scrumdaydutchland.eventhome.view;

public interface HomeNavigationListener {
    void openProgramDetail(String programDetail);
    void openSpeakerDetail(String speakerDetail);
    void openAssessmentDetail(String assessmentDetail);
}
