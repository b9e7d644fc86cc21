/*
 * Starts the app through EventApp.launch and checks that the splash hands over to HomeActivity
 * with the event data cached in DataBundle.
 */
package com.bralezo.scrumdaydutchland.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bralezo.scrumdaydutchland.EventApp;
import com.bralezo.scrumdaydutchland.common.cache.DataBundle;
import com.bralezo.scrumdaydutchland.eventhome.view.HomeActivity;
import com.bralezo.scrumdaydutchland.splash.model.EventResponse;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @ClassRule
    public static final TestRule SERVER = EventApp.SERVER;

    @Test
    public void loadsTheEventDataAndOpensHome() {
        Intent next = EventApp.launch();

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        DataBundle cache = DataBundle.getInstance();
        // One key of each kind is checked: the whole response under EVENT_DATA, plus single
        // speaker, program and assessment entries.
        assertTrue(cache.get("EVENT_DATA") instanceof EventResponse);
        assertNotNull(cache.get("SPEAKER_1"));
        assertNotNull(cache.get("PROGRAM_EVENT_100"));
        assertNotNull(cache.get("ASSESSMENT_1"));
    }
}
