/*
 * Holds one assessment entry as Gson reads it from the event data. Each field takes the JSON key
 * in its @SerializedName, and all of them stay strings, even the question count and the time, so
 * callers parse them. With no setters, only deserialisation fills the fields, and being
 * Serializable lets an instance travel in an Intent or Bundle.
 */
package com.bralezo.scrumdaydutchland.splash.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One assessment: its title, number of questions, duration and the page that holds it.
 */
public class Assessment implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("questions")
    private String questions;
    @Expose
    @SerializedName("time")
    private String time;
    @Expose
    @SerializedName("url")
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getQuestions() {
        return questions;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

}
