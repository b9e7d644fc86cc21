/*
 * Holds one mutable URL string set at construction; it extends no exception type.
 */
package com.bralezo.scrumdaydutchland.common.model;

public class AppException {

    private String url;

    public AppException(String url) {
        super();
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
