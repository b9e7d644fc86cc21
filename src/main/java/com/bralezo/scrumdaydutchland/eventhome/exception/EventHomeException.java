/*
 * Subclass of AppException that only forwards a code string to its superclass constructor.
 */
package com.bralezo.scrumdaydutchland.eventhome.exception;

import com.bralezo.scrumdaydutchland.common.model.AppException;

public class EventHomeException extends AppException {

    public EventHomeException(String code) {
        super(code);
    }
}
