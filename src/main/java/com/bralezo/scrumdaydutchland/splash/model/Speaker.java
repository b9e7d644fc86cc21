/*
 * Gson fills the fields from the speaker JSON under their @SerializedName keys, all as strings.
 * userRating alone can be changed after loading.
 */
package com.bralezo.scrumdaydutchland.splash.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One speaker of the event, with this device's rating of them.
 */
public class Speaker implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("bio")
    private String bio;
    @Expose
    @SerializedName("pic")
    private String pic;
    @Expose
    @SerializedName("speaker_url")
    private String speakerUrl;
    @Expose
    @SerializedName("user_rating")
    private String userRating;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getBio() {
        return bio;
    }

    public String getPic() {
        return pic;
    }

    public String getSpeakerUrl() {
        return speakerUrl;
    }

    public String getUserRating() {
        return userRating;
    }

    /**
     * SpeakerDetailActivity.showRating stores the returned rating here as a string, then parses it
     * again. Any value above 0 switches the rating bar to a read-only indicator, so the same
     * speaker is not rated twice from that object.
     */
    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

}
