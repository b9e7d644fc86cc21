/*
 * Keeps the three tab sub titles that Gson reads from the "titles" object of the event data, each
 * under its @SerializedName key. The values are read-only strings, and each is null when the key
 * is missing.
 */
package com.bralezo.scrumdaydutchland.splash.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The sub titles of the programme, speakers and assessments tabs.
 */
public class EventTitles implements Serializable {

    @Expose
    @SerializedName("program_title")
    private String programTitle;
    @Expose
    @SerializedName("speaker_title")
    private String speakerTitle;
    @Expose
    @SerializedName("assessment_title")
    private String assessmentTitle;

    public String getProgramTitle() {
        return programTitle;
    }

    public String getSpeakerTitle() {
        return speakerTitle;
    }

    public String getAssessmentTitle() {
        return assessmentTitle;
    }

}
