/*
 * Subclass of AppError with no added members or behavior.
 */
package com.bralezo.scrumdaydutchland.eventhome.exception;

import com.bralezo.scrumdaydutchland.common.model.AppError;

public class EventHomeDefaultException extends AppError {}
