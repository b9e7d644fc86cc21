/*
 * Checks DefaultTimeConverter's split of a millisecond duration into day, hour, minute and second
 * fields. It also checks the parse of a "day, English month abbreviation, year, time" string into
 * the milliseconds left until that moment, including past, empty and unreadable input.
 */
package com.bralezo.scrumdaydutchland.eventhome.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DefaultTimeConverterTest {

    private final DefaultTimeConverter converter = new DefaultTimeConverter();

    @Test
    public void splitsADurationIntoDaysHoursMinutesAndSeconds() {
        // 2 days, 3 h, 4 min and 5 s make 183,845,000 ms. The extra 999 ms (total 183,845,999)
        // must not round the seconds field up to 6.
        long duration = (((2 * 24 + 3) * 60 + 4) * 60 + 5) * 1000L + 999;

        assertEquals(2, converter.toDays(duration));
        assertEquals(3, converter.toHours(duration));
        assertEquals(4, converter.toMinutes(duration));
        assertEquals(5, converter.toSeconds(duration));
    }

    @Test
    public void measuresTheTimeUntilAFutureDateOnADutchDevice() {
        long expected = LocalDateTime.of(2100, 6, 14, 15, 30)
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() - System.currentTimeMillis();

        Locale device = Locale.getDefault();
        // The month in the string is English while the default locale is Dutch, so the parse must
        // not follow the device locale. The finally block restores the locale for later tests.
        Locale.setDefault(new Locale("nl", "NL"));
        long timeUntil;
        try {
            timeUntil = converter.parseTimeUntil("14 Jun 2100 15:30");
        } finally {
            Locale.setDefault(device);
        }

        // The expected value and the parse each read the clock at a different moment, so a
        // difference of up to 5 s is allowed.
        assertTrue(timeUntil + " vs " + expected, Math.abs(timeUntil - expected) < 5000);
    }

    @Test
    public void givesNoPositiveTimeForAPastEmptyOrUnreadableDate() {
        assertTrue(converter.parseTimeUntil("14 Jun 2000 15:30") < 0);
        // Empty input yields exactly 0, while a past date and text that is no date both yield a
        // negative result.
        assertEquals(0, converter.parseTimeUntil(""));
        assertTrue(converter.parseTimeUntil("next summer") < 0);
    }
}
