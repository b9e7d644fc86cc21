/*
 * Carries the contact entries that Gson reads from the event_contact object of the event data,
 * each under the JSON key in its @SerializedName. Every value is kept as a string exactly as
 * received, so nothing here checks the phone, email, link or logo fields. There are no setters, so
 * the values change only through deserialisation.
 */
package com.bralezo.scrumdaydutchland.splash.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The organiser's contact details shown on the contact tab.
 */
public class EventContact implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("company")
    private String company;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("logo")
    private String logo;

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getUrl() {
        return url;
    }

    public String getLogo() {
        return logo;
    }

}
