/*
 * Is the root object Gson builds from the event data answer, extending AppError and adding one
 * field per top-level section. Each section is read under the key in its @SerializedName. A key
 * the answer leaves out leaves its field null, so callers of the getters must allow for null lists
 * and objects.
 */
package com.bralezo.scrumdaydutchland.splash.model;

import com.bralezo.scrumdaydutchland.common.model.AppError;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The event data answer: event info, tab titles, speakers, programme, assessments and contact.
 */
public class EventResponse extends AppError {

    @Expose
    @SerializedName("event_info")
    private EventInfo eventInfo;
    /**
     * Holds the EventTitles read from the "titles" key, even though the field is named in the
     * singular.
     */
    @Expose
    @SerializedName("titles")
    private EventTitles title;
    @Expose
    @SerializedName("speakers")
    private List<Speaker> speakerList;
    @Expose
    @SerializedName("program")
    private List<ProgramTimeSlot> programList;
    @Expose
    @SerializedName("assessments")
    private List<Assessment> assessmentList;
    @Expose
    @SerializedName("event_contact")
    private EventContact eventContact;

    public EventInfo getEventInfo() {
        return eventInfo;
    }

    public EventTitles getTitle() {
        return title;
    }

    public List<Speaker> getSpeakerList() {
        return speakerList;
    }

    public List<ProgramTimeSlot> getProgramList() {
        return programList;
    }

    public List<Assessment> getAssessmentList() {
        return assessmentList;
    }

    /**
     * The getter name differs from the field name, but it returns the same event_contact object.
     */
    public EventContact getEventContactModel() {
        return eventContact;
    }

}
