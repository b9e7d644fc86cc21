/*
 * Parses an event date into milliseconds remaining and splits durations into time units.
 */
package com.bralezo.scrumdaydutchland.eventhome.time;

public interface TimeConverter {
    long toMinutes(long duration);

    long toSeconds(long duration);

    long toHours(long duration);

    long toDays(long duration);

    long parseTimeUntil(String eventDate);
}
