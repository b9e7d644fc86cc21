/*
 * Serializable model for a server reply's status fields, which Gson maps from "retval", "Version"
 * and "result". Only retval and result carry @Expose, so a Gson instance that excludes unexposed
 * fields skips version and jsonResponse.
 */
package com.bralezo.scrumdaydutchland.common.model;

import java.io.Serializable;

public class AppError implements Serializable {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("retval")
    private String retval;
    @com.google.gson.annotations.SerializedName("Version")
    private String version;
    private String jsonResponse;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("result")
    private String result;

    public String getRetval() {
        return retval;
    }

    public void setRetval(String retval) {
        this.retval = retval;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getJsonResponse() {
        return jsonResponse;
    }

    public void setJsonResponse(String jsonResponse) {
        this.jsonResponse = jsonResponse;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
