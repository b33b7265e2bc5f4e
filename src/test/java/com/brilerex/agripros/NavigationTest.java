/*
 * Robolectric tests that drive MainActivity through its tab bar, swipes, home tiles, Back
 * handling, notification settings, push messages, launch actions and a timed reload, and check
 * which fragment AppHost reports as shown after each step. Small static helpers at the top find
 * images by drawable resource, click tabs, feed swipes and open the home screen. Each helper and
 * most test steps call AppHost.settle after acting and before asserting, so assertions read the
 * state that follows the action. Some tests rely on static fields of MainActivity and other
 * classes that the app reads or sets, such as the notes map, the last update time and the
 * notification link.
 */
package com.brilerex.agripros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import java.util.concurrent.TimeUnit;
import com.google.firebase.messaging.RemoteMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Depth-first search, checking the view itself before its children, for the first ImageView
     * whose drawable Robolectric records as created from the given resource id; returns null if
     * none matches.
     */
    static ImageView imageOf(View root, int drawable) {
        // An ImageView with no drawable is skipped rather than dereferenced, and a non-matching
        // ImageView still falls through to the loop, which does nothing for it because it is not a
        // ViewGroup.
        if (root instanceof ImageView && ((ImageView) root).getDrawable() != null
                && shadowOf(((ImageView) root).getDrawable()).getCreatedFromResId() == drawable) {
            return (ImageView) root;
        }
        // The instanceof test in the loop condition makes a plain view end the loop at once, so
        // leaves need no separate branch.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ImageView found = imageOf(((ViewGroup) root).getChildAt(i), drawable);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Tabs are found by an Integer tag, 0 to 3, so the int argument is boxed and must equal the
     * tag object the bar set.
     */
    static void tab(MainActivity activity, int tag) {
        ((LinearLayout) activity.findViewById(R.id.tabBarLinearLayout)).findViewWithTag(tag).performClick();
        AppHost.settle();
    }

    /**
     * Feeds a fresh ActivitySwipeDetector a down and an up event 50 ms apart at a fixed height of
     * 100, bypassing the window; a fromX below toX is a rightward swipe, which the tests below
     * show moving to the previous tab.
     */
    static void swipe(MainActivity activity, float fromX, float toX) {
        View content = activity.findViewById(R.id.replaceThisSilly);
        long now = SystemClock.uptimeMillis();
        ActivitySwipeDetector detector = new ActivitySwipeDetector(activity);
        detector.onTouch(content, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        detector.onTouch(content, MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, 100, 0));
        AppHost.settle();
    }

    /** A swipe near the bottom of a view, handed on by the window as a finger's would be. */
    static void swipeAcross(MainActivity activity, View view, float fromX, float toX) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Five pixels above the view's bottom edge, in window coordinates, so the touch lands
        // inside the view; the x values are offsets from the view's left edge.
        float y = at[1] + view.getHeight() - 5;
        long now = SystemClock.uptimeMillis();
        // Sent through the activity's dispatchTouchEvent rather than to a detector, so the test
        // checks that the swipe still reaches the tab switching when it starts over a list.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + fromX, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + toX, y, 0));
        AppHost.settle();
    }

    /**
     * Starts with no launch action and no extras, then clicks the Home button that
     * GridsTest.button finds inside the content container.
     */
    static MainActivity home() {
        MainActivity activity = AppHost.start(null, null);
        GridsTest.button(activity.findViewById(R.id.replaceThisSilly), "Home").performClick();
        AppHost.settle();
        return activity;
    }

    @Test
    public void tabsShowTheirScreensAndSwipesMoveBetweenThem() {
        MainActivity activity = AppHost.start(null, null);
        LinearLayout bar = activity.findViewById(R.id.tabBarLinearLayout);
        for (int i = 0; i < 4; i++) {
            // Each of the four tabs must be a quarter of the bar's width; the delta of 1 absorbs
            // the integer division, e.g. a 1081-pixel bar gives 270 against tabs of 270 or 271.
            assertEquals(bar.getWidth() / 4, bar.findViewWithTag(i).getWidth(), 1);
        }
        // the contact tab lowers the social tab's image, and the social tab opens again after it
        tab(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flippingImage2).getVisibility());
        tab(activity, 2);
        assertEquals(View.GONE, activity.findViewById(R.id.flippingImage2).getVisibility());
        tab(activity, 0);
        // The social tab's login fragment is shown again even though the image was hidden by the
        // contact tab.
        assertTrue(AppHost.shownFragment(activity) instanceof TwitterLoginFragment);
        tab(activity, 2);
        assertTrue(AppHost.shownFragment(activity) instanceof InfoFragment);
        // With the contact tab open, its icon is the filled version and the grids tab still shows
        // its stroke version.
        assertNotNull(imageOf(bar, R.drawable.contact_tab_fill_android));
        assertNotNull(imageOf(bar, R.drawable.mygrids_tab_stroke_android));

        tab(activity, 1);
        assertTrue(AppHost.shownFragment(activity) instanceof LifeGroupsFragment);
        assertNotNull(imageOf(bar, R.drawable.mygrids_tab_fill_android));

        // A leftward swipe from the grids tab, started over its list, moves to the next tab.
        swipeAcross(activity, activity.findViewById(R.id.lifeGroupList), 300, 20);
        assertEquals("Vimeo", activity.currentTab);
        // Two rightward swipes step back two tabs and reach the first one.
        swipe(activity, 20, 300);
        swipe(activity, 20, 300);
        assertEquals("Social", activity.currentTab);
        assertTrue(AppHost.shownFragment(activity) instanceof TwitterLoginFragment);
        // from the first tab, a swipe right wraps round to the last
        swipe(activity, 20, 300);
        assertEquals("Photo", activity.currentTab);
        assertTrue(AppHost.shownFragment(activity) instanceof FacebookLoginFragment);
        // A leftward swipe from the last tab wraps forward to the first, started over the list
        // rows this time.
        swipeAcross(activity, activity.findViewById(R.id.listRows), 300, 20);
        assertEquals("Social", activity.currentTab);
    }

    @Test
    public void theContactPageDialsAndEmails() {
        MainActivity activity = AppHost.start(null, null);
        tab(activity, 2);

        imageOf(activity.findViewById(R.id.addToScrollActualVideo), R.drawable.phone_button).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // intent started by the email click.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-010-0100", dial.getDataString());
        imageOf(activity.findViewById(R.id.addToScrollActualVideo), R.drawable.email_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email button wraps its mail intent in a chooser, so the scheme is read from the
        // intent inside EXTRA_INTENT.
        assertEquals("mailto", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getScheme());
    }

    @Test
    public void theHomeScreenTilesLeadToTheirScreens() {
        MainActivity activity = home();
        assertTrue(AppHost.shownFragment(activity) instanceof HomeFragment);

        // Home tiles are looked up by numeric view id; this one starts an activity on a web
        // address, the next starts a chooser.
        activity.findViewById(210).performClick();
        assertEquals("http://www.gracehill.example/peeps-devotionals", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(230).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // This tile switches fragments instead of starting an activity, so the test settles before
        // checking for MediaFragment.
        activity.findViewById(202).performClick();
        AppHost.settle();
        assertTrue(AppHost.shownFragment(activity) instanceof MediaFragment);

        // Returns to the home screen before the next tile is clicked.
        activity.backToHomePressed(null);
        AppHost.settle();
        activity.findViewById(232).performClick();
        AppHost.settle();
        assertTrue(AppHost.shownFragment(activity) instanceof GivingFragment);

        // Each entry pairs a tile label with the fragment class that clicking it must show.
        Object[][] entries = {{"Grids", LifeGroupsFragment.class}, {"Notes", SermonNotesListFragment.class},
                {"Prayer Wall", PrayerFragment.class}};
        for (Object[] entry : entries) {
            activity.backToHomePressed(null);
            AppHost.settle();
            // the tiles' white labels stay readable on the home screen's background
            assertTrue(((ColorDrawable) ((View) activity.findViewById(R.id.addToScrollActualMedia).getParent()).getBackground()).getColor() != Color.WHITE);
            GridsTest.button(activity.findViewById(R.id.replaceThisSilly), (String) entry[0]).performClick();
            AppHost.settle();
            // The label is the assertion message, so a failure names the tile that led to the
            // wrong screen.
            assertTrue(entry[0].toString(), ((Class<?>) entry[1]).isInstance(AppHost.shownFragment(activity)));
        }
    }

    @Test
    public void backLeavesAScreenThenOffersToExit() {
        MainActivity activity = home();
        activity.showNotificationOptions(null);
        AppHost.settle();
        assertTrue(AppHost.shownFragment(activity) instanceof NotificationsFragment);

        // Back from a screen reached from home returns to the home fragment rather than offering
        // to exit.
        activity.onBackPressed();
        AppHost.settle();
        assertTrue(AppHost.shownFragment(activity) instanceof HomeFragment);

        // A note is put in the static notes map before exiting so the test can see it written out
        // on the way.
        SermonNotesListFragment.notesMap.put("Point 1", "my note");
        activity.onBackPressed();
        // No settle is needed here: the exit dialog's title is read directly after Back on the
        // home screen.
        assertEquals("Exit this application?", AppHost.dialogTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertTrue(activity.isFinishing());
        // Confirming exit finishes the activity and writes the notes map to the notes preferences,
        // keyed by point text.
        assertEquals("my note", activity.getSharedPreferences("mosaicCincyNotes", Context.MODE_PRIVATE).getString("Point 1", null));
    }

    @Test
    public void notificationSettingsFollowTheSwitches() {
        MainActivity activity = home();
        GridsTest.button(activity.findViewById(R.id.replaceThisSilly), "Notifications").performClick();
        AppHost.settle();
        assertTrue(AppHost.shownFragment(activity) instanceof NotificationsFragment);
        // The main switch starts checked on a fresh start.
        assertTrue(((Switch) activity.findViewById(R.id.mainSwitch)).isChecked());

        ((Switch) activity.findViewById(R.id.communitySwitch)).setChecked(true);
        // The switch labelled to allow analytics is unchecked, and the next preference check
        // expects its block key to read YES, so the stored value is the opposite of the switch.
        assertEquals("Allow analytics", ((Switch) activity.findViewById(R.id.privacySwitch)).getText().toString());
        ((Switch) activity.findViewById(R.id.privacySwitch)).setChecked(false);
        // The empty default makes a missing key fail the assertion instead of matching.
        assertEquals("YES", activity.getSharedPreferences("painesvillePrefs", 0).getString("missionariesNotifications", ""));
        assertEquals("YES", activity.getSharedPreferences("painesvillePrefs", 0).getString("blockFlurry", ""));
        ((Switch) activity.findViewById(R.id.communitySwitch)).setChecked(false);
        // Unchecking the community switch writes NO to the same key that checking it set to YES.
        assertEquals("NO", activity.getSharedPreferences("painesvillePrefs", 0).getString("missionariesNotifications", ""));
    }

    @Test
    public void aPushMessageBecomesANotification() {
        AppHost.start(null, null);
        Bundle message = new Bundle();
        message.putString("title", "Rain tomorrow");
        message.putString("body", "Cover the seedlings.");
        message.putString("link", "Calendar");
        // The service is created through Robolectric and handed the message directly, as if it had
        // arrived from Firebase Cloud Messaging.
        Robolectric.buildService(MainActivity.MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // The notification is posted on a named channel, with the message's title and body as its
        // title and text.
        assertEquals("my_notification_channel", posted.getChannelId());
        assertEquals("Rain tomorrow", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Cover the seedlings.", posted.extras.getString(Notification.EXTRA_TEXT));

        // tapping it opens the app on the link's screen
        MainActivity opened = AppHost.open(shadowOf(posted.contentIntent).getSavedIntent());
        assertTrue(AppHost.shownFragment(opened) instanceof CalendarListFragment);

        // the media screen replaces the settings only after their fade has run
        message.putString("link", "media");
        Robolectric.buildService(MainActivity.MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(message));
        posted = shadowOf(manager).getAllNotifications().get(0);
        opened = AppHost.open(shadowOf(posted.contentIntent).getSavedIntent());
        assertTrue(AppHost.shownFragment(opened) instanceof MediaFragment);
    }

    @Test
    public void notificationLinksReachTheirScreens() {
        MainActivity activity = home();
        activity.showNotificationOptions(null);
        AppHost.settle();
        // The link is passed through a static field and the notifications screen was shown just
        // before, so the call after it follows a link for a live screen.
        MainActivity.notificationLinkString = "Media";
        MainActivity.notificationsFragment.followNotificationURL();
        AppHost.settle();
        assertTrue(AppHost.shownFragment(activity) instanceof MediaFragment);

        // the user leaves before the notes screen has slid in: it is there on coming back
        activity.sendBroadcast(new Intent("SHOW_NOTES_DEEP"));
        // Runs only the tasks already due, so the notes screen has not finished appearing when the
        // activity is paused and stopped.
        ShadowLooper.idleMainLooper();
        AppHost.controller.pause().saveInstanceState(new Bundle()).stop();
        // Advances the clock 500 ms while the activity is stopped, letting delayed work run before
        // it restarts.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        AppHost.controller.restart().resume();
        AppHost.settle();
        assertTrue(AppHost.shownFragment(activity) instanceof SermonFragment);

        activity.showNotificationOptions(null);
        AppHost.settle();
        // A web link is not a screen name, so following it starts a chooser wrapping a view intent
        // whose data equals the parsed link.
        MainActivity.notificationLinkString = "https://www.gracehill.example/harvest";
        MainActivity.notificationsFragment.followNotificationURL();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(MainActivity.notificationLinkString), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }

    @Test
    public void launchActionsOpenTheirScreens() {
        // Each launch action starts a new activity, and each maps to the fragment asserted here,
        // OPEN_NOTES to InfoFragment.
        assertTrue(AppHost.shownFragment(AppHost.start("com.brilerex.agripros.OPEN_NOTES", null)) instanceof InfoFragment);
        assertTrue(AppHost.shownFragment(AppHost.start("com.brilerex.agripros.OPEN_PODCAST", null)) instanceof MediaFragment);
        assertTrue(AppHost.shownFragment(AppHost.start("com.brilerex.agripros.OPEN_CALENDAR", null)) instanceof CalendarListFragment);
        MainActivity activity = AppHost.start(null, null);
        activity.sendBroadcast(new Intent("START_SERVICES"));
        AppHost.settle();
        // lastIndexOf greater than zero needs LifeGroupService recorded at some position after the
        // first, and the list is printed when the assertion fails.
        assertTrue(AppHost.servicesRun.toString(), AppHost.servicesRun.lastIndexOf("LifeGroupService") > 0);
    }

    @Test
    public void comingBackAfterTwoHoursReloads() {
        MainActivity activity = AppHost.start(null, null);
        // Cleared so only services started by the resume below are counted.
        AppHost.servicesRun.clear();
        // Three hours back, 3 × 60 × 60 × 1000 = 10,800,000 ms, which is past the two hours named
        // in the test.
        MainActivity.lastUpdate = System.currentTimeMillis() - 3 * 60 * 60 * 1000;
        AppHost.controller.pause().resume();
        AppHost.settle();
        assertTrue(AppHost.servicesRun.contains("LifeGroupService"));
        // The reload resets lastUpdate to the current time, checked as within the last minute.
        assertTrue(MainActivity.lastUpdate > System.currentTimeMillis() - 60_000);
    }
}
