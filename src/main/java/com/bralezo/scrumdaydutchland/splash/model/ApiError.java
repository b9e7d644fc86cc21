package com.bralezo.scrumdaydutchland.splash.model;

import com.bralezo.scrumdaydutchland.common.model.AppException;

/**
 * Holds the URL of the event data call; the URL is kept by the AppException base class.
 */
public class ApiError extends AppException {
    /**
     * The url names the call that failed; no other detail is kept.
     */
    public ApiError(String url) {
        super(url);
    }
}
