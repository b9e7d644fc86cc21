/*
 * Exercises the contact tab: the contact card with its call, mail and website actions, rows hidden
 * for missing values, and the contact form's opening, closing, validation, sending and retry.
 * Tests reach the tab through openContactTab, which may first swap the cached event data. They
 * read the test server's list of received contacts through EventApp.server to see whether a form
 * went out. Messages are found by walking the window's view tree for a snackbar text view with the
 * given text; its parent gives access to the snackbar's action button. The call permission flow is
 * driven by answering the permission request by hand.
 */
package com.bralezo.scrumdaydutchland.eventhome.view.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bralezo.scrumdaydutchland.EventApp;
import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.common.cache.DataBundle;
import com.bralezo.scrumdaydutchland.eventhome.view.HomeActivity;
import com.bralezo.scrumdaydutchland.splash.model.EventResponse;
import com.google.gson.Gson;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    @ClassRule
    public static final TestRule SERVER = EventApp.SERVER;

    @Test
    public void showsTheContactAndCallsMailsAndOpensTheSite() {
        // Null keeps the event data cached at launch.
        HomeActivity home = openContactTab(null);
        ShadowActivity shadow = shadowOf(home);
        assertEquals("Marieke Visser", text(home, R.id.tv_contact_name));
        assertEquals("Stationsplein 1, 3511 AA Utrecht", text(home, R.id.tv_contact_address));
        View logo = home.findViewById(R.id.iv_company_logo);
        // The company logo is a quarter of the screen width and is awaited until it becomes
        // visible.
        assertEquals(home.getResources().getDisplayMetrics().widthPixels / 4, logo.getLayoutParams().width);
        EventApp.await(() -> logo.getVisibility() == View.VISIBLE);

        home.findViewById(R.id.tv_contact_mobile).performClick();
        // A tap without the permission only requests CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // When the request is denied, no call is started.
        answerCallPermission(home, PackageManager.PERMISSION_DENIED);
        assertNull(shadow.getNextStartedActivity());
        // A second tap asks again; once granted, the call starts with the number as a tel: URI.
        home.findViewById(R.id.tv_contact_mobile).performClick();
        answerCallPermission(home, PackageManager.PERMISSION_GRANTED);
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+31612345678", call.getDataString());

        home.findViewById(R.id.tv_contact_email).performClick();
        // The email tap starts a chooser, and the mail intent is its wrapped EXTRA_INTENT.
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:info@example.com", mail.getDataString());
        home.findViewById(R.id.tv_contact_url).performClick();
        assertEquals("https://www.example.com/", shadow.getNextStartedActivity().getDataString());
        // Each action logs a click_event with its own key and value.
        assertTrue(logged("click_event {mobile=+31612345678}") && logged("click_event {email=info@example.com}")
                && logged("click_event {company_url=https://www.example.com/}"));
    }

    @Test
    public void missingContactValuesHideTheirRowsAndTellSo() {
        // Only a name and an empty mobile are given, so every other contact field is missing.
        HomeActivity home = openContactTab("{\"event_contact\":{\"name\":\"Marieke Visser\",\"mobile\":\"\"}}");
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_contact_name).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_contact_mobile).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_company_name).getVisibility());
        // Granting the permission up front sends the mobile tap straight to its value check
        // instead of a permission request.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        int[] rows = {R.id.tv_contact_mobile, R.id.tv_contact_email, R.id.tv_contact_url};
        int[] messages = {R.string.invalid_mobile_no_message, R.string.empty_email, R.string.no_web_url};
        // Each tap on a row with a missing or empty value shows its own message, in order: mobile,
        // then email, then URL.
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown(home, home.getString(messages[i])));
        }
        // None of the three taps started an activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void sendsTheFormToTheServerAndEmptiesIt() {
        HomeActivity home = openContactTab(null);
        View form = home.findViewById(R.id.view_send_personal);
        assertEquals(View.GONE, form.getVisibility());
        // The contact button opens the form with a real height and hides itself; the close button
        // reverses both.
        home.findViewById(R.id.btn_contact_us).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, form.getVisibility());
        assertTrue(form.getLayoutParams().height > 0);
        assertEquals(View.GONE, home.findViewById(R.id.btn_contact_us).getVisibility());
        home.findViewById(R.id.fab_close).performClick();
        EventApp.await(() -> form.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_contact_us).getVisibility());
        home.findViewById(R.id.btn_contact_us).performClick();

        // The count before sending is the index the new contact takes in the server's list.
        int before = EventApp.server.contacts().size();
        // submit takes the phone before the email, while the server fields are firstname,
        // lastname, email, ic_phone and info.
        submit(home, "Jan", "van den Berg", "0612345678", "jan@example.com", "Call me back");
        // A progress dialog is up while the request runs and is dismissed once the success message
        // shows.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        EventApp.await(() -> shown(home, home.getString(R.string.contact_info_success)));
        Map<String, String> sent = EventApp.server.contacts().get(before);
        assertEquals("Jan|van den Berg|jan@example.com|0612345678|Call me back", sent.get("firstname") + "|"
                + sent.get("lastname") + "|" + sent.get("email") + "|" + sent.get("ic_phone") + "|" + sent.get("info"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // On success the form closes, the contact button returns, and every field is emptied.
        EventApp.await(() -> form.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_contact_us).getVisibility());
        for (int id : new int[]{R.id.et_first_name, R.id.et_last_name, R.id.et_phone, R.id.et_email, R.id.et_message}) {
            assertEquals("", text(home, id));
        }
    }

    @Test
    public void theFormIsCheckedInOrderBeforeSending() {
        HomeActivity home = openContactTab(null);
        int before = EventApp.server.contacts().size();
        // The first name is checked first, so its message wins even with a malformed email.
        submit(home, "", "", "", "not-an-email", "");
        assertTrue(shown(home, home.getString(R.string.first_name_msg)));
        // With a first name present, a malformed email is reported even though a phone is given.
        submit(home, "Jan", "", "0612345678", "not-an-email", "");
        assertTrue(shown(home, home.getString(R.string.email_msg)));
        // With neither email nor phone, the message asks for one of the two.
        submit(home, "Jan", "", "", "", "");
        assertTrue(shown(home, home.getString(R.string.email_mobile_msg)));
        // No failed check sent anything, and the fields keep what was typed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, EventApp.server.contacts().size());
        assertEquals("Jan", text(home, R.id.et_first_name));
    }

    @Test
    public void aServerErrorOrNoNetworkOffersRetry() {
        HomeActivity home = openContactTab(null);
        int before = EventApp.server.contacts().size();
        // A first name of one space passes the local check, and the message shown afterwards
        // carries a retry action.
        submit(home, " ", "", "0612345678", "", "");
        EventApp.await(() -> shown(home, "Please give your first name."));
        assertEquals(home.getString(R.string.retry), retry(home, "Please give your first name.").getText().toString());

        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network nothing reaches the server, and the network error snackbar offers
        // retry.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        submit(home, "Jan", "", "0612345678", "", "");
        assertEquals(before, EventApp.server.contacts().size());
        // Restoring the network and tapping retry sends exactly one contact.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        retry(home, home.getString(R.string.network_error)).performClick();
        EventApp.await(() -> EventApp.server.contacts().size() == before + 1);
    }

    /**
     * Returns the action button inside the snackbar that shows the given message.
     */
    private static TextView retry(HomeActivity home, String text) {
        return snackbar(home.getWindow().getDecorView(), text).findViewById(android.support.design.R.id.snackbar_action);
    }

    /** Launches the app, optionally replaces the cached event data, and selects the contact tab. */
    private static HomeActivity openContactTab(String eventJson) {
        HomeActivity home = EventApp.launchHome().get();
        if (eventJson != null) {
            DataBundle.getInstance().put("EVENT_DATA", new Gson().fromJson(eventJson, EventResponse.class));
        }
        EventApp.showTab(home, 5);
        return home;
    }

    /** Answers the pending permission request as the system's permission screen does. */
    private static void answerCallPermission(HomeActivity home, int result) {
        Intent request = shadowOf(home).getNextStartedActivity();
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        }
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CALL_PHONE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    /**
     * Fills the five fields in form order, taps submit and idles the main looper so any snackbar
     * is shown.
     */
    private static void submit(HomeActivity home, String first, String last, String phone, String email, String message) {
        int[] ids = {R.id.et_first_name, R.id.et_last_name, R.id.et_phone, R.id.et_email, R.id.et_message};
        String[] values = {first, last, phone, email, message};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) home.findViewById(ids[i])).setText(values[i]);
        }
        home.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Prepends the logEvent prefix and compares whole messages.
     */
    private static boolean logged(String event) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.equals("logEvent: " + event));
    }

    private static boolean shown(HomeActivity home, String text) {
        return snackbar(home.getWindow().getDecorView(), text) != null;
    }

    /** The shown snackbar with the given text, or null. */
    private static View snackbar(View view, String text) {
        if (view.getId() == android.support.design.R.id.snackbar_text && text.equals(((TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        // Views that are not groups have no children, so the loop does not run for them.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = snackbar(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
