/*
 * Drives the home screen through Robolectric: the event header with its live countdown and link
 * intents, the bottom-navigation tabs with their analytics events, the feedback mail, double back
 * to exit, the forced-update dialog from remote config defaults, and the clearing of the image
 * disk cache on destroy. Each test starts from EventApp's launch helpers and advances the main
 * looper's virtual clock by hand so timed behaviour is exact. Results are read from views, started
 * intents, the FirebaseAnalytics log tag or shown dialogs. The private helpers read a view's text,
 * rebuild the countdown in seconds, match a logged analytics line and return the intent a click
 * starts.
 */
package com.bralezo.scrumdaydutchland.eventhome.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.TextView;

import com.bralezo.scrumdaydutchland.EventApp;
import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.common.cache.DataBundle;
import com.bralezo.scrumdaydutchland.eventhome.time.DefaultTimeConverter;
import com.bralezo.scrumdaydutchland.eventhome.view.assessment.AssessmentFragment;
import com.bralezo.scrumdaydutchland.eventhome.view.contact.ContactFragment;
import com.bralezo.scrumdaydutchland.eventhome.view.home.HomeFragment;
import com.bralezo.scrumdaydutchland.eventhome.view.program.ProgramFragment;
import com.bralezo.scrumdaydutchland.eventhome.view.speaker.SpeakerFragment;
import com.bralezo.scrumdaydutchland.splash.model.EventInfo;
import com.bralezo.scrumdaydutchland.splash.model.EventResponse;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @ClassRule
    public static final TestRule SERVER = EventApp.SERVER;

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Folds the four countdown fields back into total seconds. For example, 100 d, 0 h, 1 min and
     * 59 s give ((100 × 24 + 0) × 60 + 1) × 60 + 59 = 8,640,119.
     */
    private static long clockSeconds(HomeActivity home) {
        return ((Long.parseLong(text(home, R.id.tv_day)) * 24 + Long.parseLong(text(home, R.id.tv_hours))) * 60
                + Long.parseLong(text(home, R.id.tv_minutes))) * 60 + Long.parseLong(text(home, R.id.tv_seconds));
    }

    /**
     * Compares whole messages, so the expected string must include the logEvent prefix and the
     * exact bundle text.
     */
    private static boolean logged(String analytics) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.equals(analytics));
    }

    /**
     * Returns null when the click started nothing.
     */
    private static Intent opened(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void showsTheEventWithItsCountdown() throws ReflectiveOperationException {
        Intent started = EventApp.launch();
        // The cached event is set a known number of days ahead, so the countdown holds on any date.
        String date = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis() + Duration.ofDays(100).plusMinutes(2).toMillis()));
        // The date is written into the cached event through reflection before the activity is
        // built, so the screen shows this date instead of the fixture's. The format drops seconds,
        // losing up to 59 s, so the extra two minutes keep the days field at exactly 100 rather
        // than 99.
        Field eventDate = EventInfo.class.getDeclaredField("eventDate");
        eventDate.setAccessible(true);
        eventDate.set(((EventResponse) DataBundle.getInstance().get("EVENT_DATA")).getEventInfo(), date);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, started).setup();
        HomeActivity home = controller.get();
        // Waits through EventApp.await until the home content is visible before any header view is
        // read.
        EventApp.await(() -> home.findViewById(R.id.view_parent_home).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, home.findViewById(R.id.view_loading_error).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab_event_location).getVisibility());
        assertEquals("Scrum Day Dutchland 2027", text(home, R.id.tv_event_name));
        assertEquals("Congrescentrum De Werf, Utrecht", text(home, R.id.tv_event_location));
        assertEquals(date, text(home, R.id.tv_event_date_time));
        // The logo is a square one third of the screen width, computed with integer division.
        int third = home.getResources().getDisplayMetrics().widthPixels / 3;
        assertEquals(third, home.findViewById(R.id.iv_event_logo).getLayoutParams().width);
        assertEquals(third, home.findViewById(R.id.iv_event_logo).getLayoutParams().height);

        assertEquals("100", text(home, R.id.tv_day));
        // The shown countdown and a fresh parse of the shown date are taken at slightly different
        // moments, so up to 2 s of difference is allowed.
        long before = clockSeconds(home);
        long left = new DefaultTimeConverter().parseTimeUntil(text(home, R.id.tv_event_date_time)) / 1000;
        assertTrue(before + " vs " + left, Math.abs(before - left) <= 2);
        // Three seconds of virtual main-looper time pass, and the clock must then show exactly 3 s
        // less, so it ticks once per second on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(before - 3, clockSeconds(home));

        // The map link carries the event's coordinates, with the location name as the label in
        // parentheses.
        assertEquals("http://maps.google.com/maps?q=loc:52.0894,5.1077(Congrescentrum De Werf, Utrecht)",
                opened(home, R.id.fab_event_location).getDataString());
        assertEquals(home.getString(R.string.cockpit_website_url),
                opened(home, R.id.tv_powered_by).getDataString());

        // The clock stops with its view.
        TextView seconds = home.findViewById(R.id.tv_seconds);
        // The text is captured after destroy and compared again after three virtual seconds; any
        // tick still scheduled would change it.
        controller.pause().stop().destroy();
        String shown = seconds.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, seconds.getText().toString());
    }

    @Test
    public void showsTheTabOfEachLabelledNavigationItem() {
        HomeActivity home = EventApp.launchHome().get();
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        // The menu view is child 0 of the navigation view, and its children are the item views in
        // menu order.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigation.getChildAt(0);
        Class<?>[] tabs = {HomeFragment.class, ProgramFragment.class, SpeakerFragment.class,
                AssessmentFragment.class, ContactFragment.class};

        // Labels show for every item, and nothing is logged under the BNVHelper tag.
        assertEquals(LabelVisibilityMode.LABEL_VISIBILITY_LABELED, navigation.getLabelVisibilityMode());
        assertTrue(ShadowLog.getLogsForTag("BNVHelper").isEmpty());
        // Walks from the last tab to the first so that each click selects a different item than
        // the one before.
        for (int i = tabs.length - 1; i >= 0; i--) {
            menuView.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Item ids are expected to be the position plus one, the same numbers the tests pass
            // to EventApp.showTab.
            assertEquals(i + 1, navigation.getSelectedItemId());
            // The tab_name parameter is the item's menu title followed by " Tab".
            assertTrue(logged("logEvent: click_tab {tab_name=" + navigation.getMenu().getItem(i).getTitle() + " Tab}"));
            assertEquals(tabs[i], home.getSupportFragmentManager()
                    .findFragmentById(R.id.view_fragment_container).getClass());
            // Checks an unselected item's small label, taking item 1 when item 0 is the selected
            // one, so labels must stay visible off selection.
            TextView otherLabel = menuView.getChildAt(i == 0 ? 1 : 0)
                    .findViewById(android.support.design.R.id.smallLabel);
            assertEquals(View.VISIBLE, otherLabel.getVisibility());
        }
    }

    @Test
    public void writesTheFeedbackMail() {
        HomeActivity home = EventApp.launchHome().get();

        // The feedback link starts a chooser whose wrapped intent is the SENDTO mail.
        Intent chooser = opened(home, R.id.tv_feedback);

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + home.getString(R.string.feedback_email), mail.getDataString());
        assertEquals(home.getString(R.string.feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(logged("logEvent: click_event {feedback=" + home.getString(R.string.feedback_email) + "}"));
    }

    @Test
    public void leavesOnlyOnASecondBackWithinTheDelay() {
        HomeActivity home = EventApp.launchHome().get();
        // The resource holds the delay in milliseconds as a string.
        long delay = Long.parseLong(home.getString(R.string.back_press_time_delay));

        // The first back only shows a snackbar and arms the exit for the delay.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.double_back_msg), EventApp.snackbarText(home));

        // Once the delay plus 1 ms has passed, the next back counts as a first one again and
        // re-arms the window instead of finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay + 1));
        home.onBackPressed();
        assertFalse(home.isFinishing());

        // With delay d, this press comes d − 1 ms after the previous one, inside the window, so
        // the activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay - 1));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void promptsAForcedUpdateThatOpensTheStore() {
        // Remote config defaults are set before launch so the home screen reads a required update,
        // its version and the store URL when it starts.
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("force_update_required", true);
        defaults.put("force_update_current_version", "2.0");
        defaults.put("force_update_store_url", "https://store.example/app");
        FirebaseRemoteConfig.getInstance().setDefaults(defaults);

        HomeActivity home = EventApp.launchHome().get();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, and it is still showing after the positive button opens
        // the store URL, so the user cannot get past it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("https://store.example/app", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void clearsTheImageDiskCacheOnDestroy() {
        ActivityController<HomeActivity> controller = EventApp.launchHome();
        HomeActivity home = controller.get();
        // The image disk cache lives in a directory under the app cache dir, and its entries end
        // in ".0".
        File cache = new File(home.getCacheDir(), "image_manager_disk_cache");
        EventApp.await(() -> home.findViewById(R.id.view_parent_home).getVisibility() == View.VISIBLE);
        // Only files present once the home content is visible are tracked. The array must be
        // non-empty so that the deletion check below proves something.
        File[] cached = cache.listFiles((dir, name) -> name.endsWith(".0"));
        assertTrue(cached.length > 0);

        controller.pause().stop().destroy();

        // Deletion is awaited rather than checked at once, since the files need not be gone when
        // destroy returns.
        EventApp.await(() -> Arrays.stream(cached).noneMatch(File::exists));
    }
}
