/*
 * Turns an event date string into signed milliseconds from now and splits a duration into day,
 * hour, minute and second parts.
 */
package com.bralezo.scrumdaydutchland.eventhome.time;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DefaultTimeConverter implements TimeConverter {
    private static final String TAG = "DefaultTimeConverter";

    @Override
    public long parseTimeUntil(String eventDate) {
        // Empty or null input gives 0. An unparseable date leaves dateTime at 0, so the result
        // becomes minus the current time.
        long difference = 0;
        if (!TextUtils.isEmpty(eventDate)) {
            // Month names must be English abbreviations such as "Oct"; the date is read in the
            // device's default time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
            long dateTime = 0;
            try {
                dateTime = simpleDateFormat.parse(eventDate).getTime();
            } catch (ParseException e) {
                Log.e(TAG, e.toString());
            }
            long currentTime = System.currentTimeMillis();
            difference = dateTime - currentTime;
        }
        return difference;
    }

    @Override
    public long toDays(long duration) {
        // Each part is the remainder left after the larger units. For 90,061,000 ms this gives 1
        // day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute and 90,061 % 60 = 1 second. Negative
        // durations give negative parts.
        return duration / (1000 * 60 * 60 * 24);
    }

    @Override
    public long toHours(long duration) {
        return duration / (1000 * 60 * 60) % 24;
    }

    @Override
    public long toMinutes(long duration) {
        return duration / (1000 * 60) % 60;
    }

    @Override
    public long toSeconds(long duration) {
        return duration / 1000 % 60;
    }
}
