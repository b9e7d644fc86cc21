/*
 * Adds an exposed Gson "rating" field to the status fields inherited from AppError, so one reply
 * can fill both.
 */
package com.bralezo.scrumdaydutchland.common.model;

public class BaseResponse extends AppError {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("rating")
    private String rating;

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

}
