/*
 * Robolectric tests of the events list, an event's details and the giving screen. Each test starts
 * MainActivity afresh through AppHost and broadcasts the action the home screen sends. It then
 * calls AppHost.settle so the started services, background tasks and posts finish before the rows
 * are read. Row labels come from MediaTest's helpers, and buttons are found with GridsTest.button.
 */
package com.brilerex.agripros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * Reads the label of row i; every child of the row list is expected to be a LinearLayout.
     */
    static String row(MainActivity activity, int i) {
        return MediaTest.text((LinearLayout) MediaTest.rows(activity).getChildAt(i));
    }

    /**
     * The settle after the broadcast lets CalendarService run and the list be drawn before the
     * test looks at it.
     */
    static MainActivity events() {
        MainActivity activity = AppHost.start(null, null);
        activity.sendBroadcast(new Intent("HOME_TO_EVENTS"));
        AppHost.settle();
        return activity;
    }

    @Test
    public void theEventsListShowsUpcomingEventsInOrder() {
        // a device east of Greenwich asks from a time with a positive offset
        TimeZone zone = TimeZone.getDefault();
        // The zone is changed only while the activity launches and loads. The finally restores it
        // even if the launch throws, so later tests in the same JVM keep the original zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        MainActivity activity;
        try {
            activity = events();
        } finally {
            TimeZone.setDefault(zone);
        }

        assertTrue(AppHost.shownFragment(activity) instanceof CalendarListFragment);
        assertTrue(AppHost.servicesRun.contains("CalendarService"));
        // the past event is not asked for; parsing stops at the event without a title, so the tour after it is missing
        assertEquals(2, MediaTest.rows(activity).getChildCount());
        // A row is the date and time, a newline, then the title; the message shows the actual text
        // when the check fails.
        assertTrue(row(activity, 0), row(activity, 0).startsWith("Mar 2 ") && row(activity, 0).endsWith("\nGrowers' Meeting"));
        // an all-day event
        assertTrue(row(activity, 1), row(activity, 1).startsWith("Mar 14 ") && row(activity, 1).contains("12:00 AM\nSeed Swap"));
    }

    @Test
    public void anEventShowsItsDetailsLinkAndRsvp() {
        MainActivity activity = events();
        MediaTest.rows(activity).getChildAt(0).performClick();

        // Clicking the first event replaces the list rows with that event's details, so row 0 is
        // now its start line.
        assertTrue(row(activity, 0).startsWith("Starts: Mon, Mar 02, 2099"));
        // the text after "RSVP HERE" and after the single " - " is cut
        assertEquals("Soil testing results", row(activity, 1));
        assertEquals("This event asks you to RSVP.", row(activity, 2));
        GridsTest.button(MediaTest.rows(activity), "Open link").performClick();
        assertEquals("https://www.gracehill.example/rsvp", shadowOf(activity).getNextStartedActivity().getDataString());
        // The first event has a link but no address. The second event, opened after Back, has an
        // Email button.
        assertNull(GridsTest.button(MediaTest.rows(activity), "Email"));

        MediaTest.click(activity, "Back");
        MediaTest.rows(activity).getChildAt(1).performClick();
        GridsTest.button(MediaTest.rows(activity), "Email").performClick();
        // Email starts a chooser that wraps the mail intent. The address is the scheme-specific
        // part of that intent's data.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("swap@agripros.example", email.getData().getSchemeSpecificPart());
    }

    @Test
    public void theTwoHourRefreshLoadsTheOpenEventsAgain() {
        MainActivity activity = events();
        AppHost.servicesRun.clear();
        // Three hours back passes the two-hour limit, so the pause and resume below start the
        // refresh.
        MainActivity.lastUpdate = System.currentTimeMillis() - 3 * 60 * 60 * 1000;
        AppHost.controller.pause().resume();
        AppHost.settle();

        assertTrue(AppHost.servicesRun.contains("CalendarService"));
        // Still two rows: the list is redrawn, not appended to.
        assertEquals(2, MediaTest.rows(activity).getChildCount());
        assertTrue(row(activity, 0), row(activity, 0).endsWith("\nGrowers' Meeting"));
    }

    @Test
    public void givingOpensThePageOrAText() {
        MainActivity activity = AppHost.start(null, null);
        activity.sendBroadcast(new Intent("HOME_TO_GIVING"));
        AppHost.settle();
        assertTrue(AppHost.shownFragment(activity) instanceof GivingFragment);

        MediaTest.click(activity, "Give online");
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://public.serviceu.com/PaymentForm/"));
        MediaTest.click(activity, "Text to give");
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, text.getAction());
        // Text to give sends an SMS to a fixed number.
        assertEquals("sms:5555550100", text.getDataString());

        activity.onBackPressed();
        AppHost.settle();
        assertTrue(AppHost.shownFragment(activity) instanceof HomeFragment);
        // After Back, the static field for the giving screen is null. The call must throw
        // NullPointerException; reaching fail() means the screen was still held.
        try {
            MainActivity.givingFragment.backIntercepted();
            fail("the giving screen is no longer shown");
        } catch (NullPointerException expected) {
        }
    }
}
