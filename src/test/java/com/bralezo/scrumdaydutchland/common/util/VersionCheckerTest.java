/*
 * Tests VersionChecker.checkForceUpdate by putting Firebase Remote Config defaults for the three
 * force-update keys and capturing the URL the checker passes to its callback. A request is
 * expected only when the update is required and the remote version differs from the app's own. The
 * "1.0" case means the test expects the app's version to be 1.0.
 */
package com.bralezo.scrumdaydutchland.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckerTest {

    private static final String STORE_URL = "https://store.example/app";

    /**
     * This stays null unless the callback fires. JUnit creates a new instance for each test
     * method, so no URL carries over between tests.
     */
    private String requestedUrl;

    /**
     * required is an Object so a Boolean can go into the defaults map. Each call sets all three
     * keys on the shared instance, so values from an earlier test are overwritten.
     */
    private void check(Object required, String remoteVersion) {
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("force_update_required", required);
        defaults.put("force_update_current_version", remoteVersion);
        defaults.put("force_update_store_url", STORE_URL);
        FirebaseRemoteConfig.getInstance().setDefaults(defaults);
        new VersionChecker(RuntimeEnvironment.getApplication(), url -> requestedUrl = url)
                .checkForceUpdate();
    }

    @Test
    public void asksForTheUpdateWhenRequiredAndTheVersionDiffers() {
        check(true, "1.1");
        assertEquals(STORE_URL, requestedUrl);
    }

    @Test
    public void asksNothingWhenTheVersionMatches() {
        check(true, "1.0");
        assertNull(requestedUrl);
    }

    @Test
    public void asksNothingWhenNotRequired() {
        check(false, "1.1");
        assertNull(requestedUrl);
    }
}
