/*
 * Carries the URL for a program request; the interactor reads it back through getUrl().
 */
package com.bralezo.scrumdaydutchland.programdetail.request;

import com.bralezo.scrumdaydutchland.common.model.AppException;

public class ProgramRequest extends AppException {
    public ProgramRequest(String url) {
        super(url);
    }
}
