/*
 * Gson fills these fields from the event_info object of the event data. Each field keeps the JSON
 * key in its @SerializedName, and every value, coordinates included, stays a string. No setters
 * exist, so only deserialisation sets them, and Serializable lets the object be put in an Intent
 * or Bundle.
 */
package com.bralezo.scrumdaydutchland.splash.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The event itself: name, place, date ("dd MMM yyyy HH:mm") and its logo and background images.
 */
public class EventInfo implements Serializable {

    @Expose
    @SerializedName("event_name")
    private String eventName;
    @Expose
    @SerializedName("event_location")
    private String eventLocation;
    /**
     * Latitude and longitude arrive as strings, so code that places the event on a map must parse
     * them and deal with a missing or malformed value itself.
     */
    @Expose
    @SerializedName("event_location_latitude")
    private String eventLocationLatitude;
    @Expose
    @SerializedName("event_location_longitude")
    private String eventLocationLongitude;
    @Expose
    @SerializedName("event_date")
    private String eventDate;
    @Expose
    @SerializedName("event_logo")
    private String eventLogo;
    @Expose
    @SerializedName("event_background")
    private String eventBackground;

    public String getEventName() {
        return eventName;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public String getEventLocationLatitude() {
        return eventLocationLatitude;
    }

    public String getEventLocationLongitude() {
        return eventLocationLongitude;
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getEventLogo() {
        return eventLogo;
    }

    public String getEventBackground() {
        return eventBackground;
    }

}
