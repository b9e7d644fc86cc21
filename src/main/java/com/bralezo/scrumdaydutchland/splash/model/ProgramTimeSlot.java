package com.bralezo.scrumdaydutchland.splash.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One time slot of the programme and the sessions held in it.
 */
public class ProgramTimeSlot implements Serializable {

    @Expose
    @SerializedName("time")
    private String time;
    /**
     * The JSON key "sessions" fills the field named events.
     */
    @Expose
    @SerializedName("sessions")
    private List<Session> events;

    public String getTime() {
        return time;
    }

    public List<Session> getEvents() {
        return events;
    }

}
