/*
 * Gson fills each field from the session JSON under its @SerializedName key. The id and speaker id
 * list stay strings. userRating is the only field with a setter, so a rating can be recorded on
 * the object in memory after it was loaded.
 */
package com.bralezo.scrumdaydutchland.splash.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One programme session, its speakers' ids and this device's rating of it.
 */
public class Session implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("detail")
    private String detail;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * A session can list several speaker ids, and the list is null when the JSON leaves
     * speaker_ids out.
     */
    @Expose
    @SerializedName("speaker_ids")
    private List<String> speakerIdList;
    @Expose
    @SerializedName("user_rating")
    private String userRating;

    public String getId() {
        return id;
    }

    public String getDetail() {
        return detail;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getSpeakerIdList() {
        return speakerIdList;
    }

    public String getUserRating() {
        return userRating;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

}
