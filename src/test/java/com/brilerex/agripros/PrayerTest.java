/*
 * Robolectric tests for the prayer wall, run against a DynamoDB table reached through
 * DynamoDBMapper that the setup method empties and refills with twelve prayers before each test. A
 * helper sets the device's ANDROID_ID, starts MainActivity and opens the wall by broadcast, so the
 * id stored with posts and checked against the banned list is under test control. The tests cover
 * paging from the newest prayer, praying, posting, the banned-device dialogs, and replies, and
 * they check both the rows on screen and the items read back from the table.
 */
package com.brilerex.agripros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBScanExpression;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrayerTest {
    /**
     * Mapper over the table the app reads and writes, used here to seed items and to read back
     * what the app saved.
     */
    DynamoDBMapper table;

    /** The table holds twelve prayers, posted at 1 to 12 ms. */
    @Before
    public void twelvePrayers() {
        // Fixed test credentials; the endpoint the client talks to is not set here.
        table = new DynamoDBMapper(new AmazonDynamoDBClient(new BasicAWSCredentials("test", "test")));
        // Every existing item is deleted first, so each test starts with exactly the twelve seeded
        // prayers.
        for (PrayerWall old : table.scan(PrayerWall.class, new DynamoDBScanExpression())) {
            table.delete(old);
        }
        for (int i = 1; i <= 12; i++) {
            PrayerWall prayer = new PrayerWall();
            // All twelve share the hash key "11" and differ in the range key, the milliseconds
            // value, which is why later loads pass "11" and a number from 1 to 12.
            prayer.setPrayerDate("11");
            prayer.setPrayerDateMilli(i);
            prayer.setPrayerName("Grower " + i);
            prayer.setPrayerType("Request");
            // Days cycle through Dec 01 to Dec 09: for i = 12, 12 % 9 = 3, plus 1 gives "Dec 04",
            // and i = 9 gives "Dec 01".
            prayer.setPrayerDay("Dec 0" + (i % 9 + 1));
            prayer.setPrayerDetails("Rain for field " + i);
            table.save(prayer);
        }
    }

    static MainActivity wall(String deviceId) {
        // The secure ANDROID_ID is set before the activity starts, so the wall sees this value as
        // the device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        MainActivity activity = AppHost.start(null, null);
        activity.sendBroadcast(new Intent("SHOW_PRAYER_WALL"));
        AppHost.settle();
        return activity;
    }

    static String row(MainActivity activity, int i) {
        // Rows here are read with the same text helper the calendar tests use.
        return CalendarTest.row(activity, i);
    }

    @Test
    public void theWallShowsTheNewestPrayersAPageAtATime() {
        MainActivity activity = wall("device-1");

        assertTrue(AppHost.shownFragment(activity) instanceof PrayerFragment);
        assertTrue(AppHost.servicesRun.contains("PrayerAdminService"));
        // The first page holds ten prayers out of twelve.
        assertEquals(10, MainActivity.prayerResults.size());
        // Row 0 is not a prayer; row 1 is the newest prayer, milliseconds 12, with its name, type,
        // day, details and a count of zero.
        assertEquals("Grower 12  Request  Dec 04\nRain for field 12\n0 praying", row(activity, 1));
        assertEquals("Load more prayers", row(activity, 11));
        // Row 11, after the ten prayers, is the load-more row.
        MediaTest.rows(activity).getChildAt(11).performClick();
        AppHost.settle();
        assertEquals(12, MainActivity.prayerResults.size());
        // The second page adds the last two prayers, ending with the oldest, posted at 1 ms.
        assertEquals("Grower 1", MainActivity.prayerResults.get(11).getPrayerName());
        // the last page came: no "load more" row is left
        assertTrue(MainActivity.loadedAllPrayers);
        // Thirteen rows: the leading row plus twelve prayers.
        assertEquals(13, MediaTest.rows(activity).getChildCount());
    }

    @Test
    public void prayingCountsAndIsSaved() {
        MainActivity activity = wall("device-1");
        // Row 2 is the second newest prayer, posted at 11 ms, so the table item checked below has
        // range key 11.
        GridsTest.button(MediaTest.rows(activity).getChildAt(2), "Pray").performClick();
        AppHost.settle();

        assertTrue(row(activity, 2).endsWith("\n1 praying"));
        assertEquals(1, table.load(PrayerWall.class, "11", 11L).getPrayerCount());
    }

    @Test
    public void aPostedPrayerIsSavedAndShownFirst() {
        MainActivity activity = wall("device-1");
        MediaTest.click(activity, "Post");
        assertTrue(AppHost.shownFragment(activity) instanceof BuildingPrayerFragment);
        ((EditText) MediaTest.rows(activity).getChildAt(0)).setText("Ana");
        ((RadioButton) MediaTest.rows(activity).getChildAt(1)).setChecked(true);
        ((EditText) MediaTest.rows(activity).getChildAt(2)).setText("The harvest came in dry.");
        MediaTest.click(activity, "Post");

        assertTrue(AppHost.shownFragment(activity) instanceof PrayerFragment);
        // The new post is at the top of the wall with the name and the Praise type from the
        // checked radio button; the assertion message is the row text.
        assertTrue(row(activity, 1), row(activity, 1).startsWith("Ana  Praise  "));
        // Twelve seeded items plus the new post.
        assertEquals(13, table.scan(PrayerWall.class, new DynamoDBScanExpression()).size());
    }

    @Test
    public void aBannedDeviceCanNeitherPostNorReply() {
        MainActivity activity = wall("banned-device-1");
        // A device id on the banned list sets this static flag when the wall loads.
        assertTrue(MainActivity.bannedPrayerDevice);
        MediaTest.click(activity, "Post");
        assertEquals("You Cannot Post", AppHost.dialogTitle());
        // Replies are refused by the same check, reached through the reply broadcast.
        activity.sendBroadcast(new Intent("POST_NEW_REPLY"));
        AppHost.settle();
        assertEquals("You Cannot Reply", AppHost.dialogTitle());
        assertTrue(AppHost.shownFragment(activity) instanceof PrayerFragment);
    }

    @Test
    public void aReplyIsShownAndSaved() throws Exception {
        MainActivity activity = wall("device-1");
        // Row 1 is the newest prayer, posted at 12 ms, so its replies are loaded below with range
        // key 12.
        MediaTest.rows(activity).getChildAt(1).performClick();
        AppHost.settle();
        assertTrue(AppHost.shownFragment(activity) instanceof PrayerRepliesFragment);
        MediaTest.click(activity, "Reply");
        assertTrue(AppHost.shownFragment(activity) instanceof BuildingPrayerReplyFragment);
        ((EditText) MediaTest.rows(activity).getChildAt(0)).setText("Ben");
        ((EditText) MediaTest.rows(activity).getChildAt(1)).setText("Praying for rain with you.");
        MediaTest.click(activity, "Post reply");

        assertTrue(AppHost.shownFragment(activity) instanceof PrayerRepliesFragment);
        assertEquals("Ben\nPraying for rain with you.", row(activity, 2));
        // the first reply of a prayer: the receiver saves it from its own thread
        PrayerWall saved = null;
        // Polls every 100 ms for up to ten seconds, because the reply is saved off the test
        // thread; after the deadline the last read item is asserted anyway.
        for (long deadline = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < deadline; Thread.sleep(100)) {
            saved = table.load(PrayerWall.class, "11", 12L);
            if (saved.getRepliesName() != null) {
                break;
            }
        }
        assertEquals(Arrays.asList("Ben"), saved.getRepliesName());
        assertEquals(Arrays.asList("device-1"), saved.getRepliesCreatorID());
        // A new reply is saved with a warning id of None and, as its creator, the device id set by
        // the wall helper.
        assertEquals(Arrays.asList("None"), saved.getRepliesWarningID());

        activity.onBackPressed();
        AppHost.settle();
        assertTrue(AppHost.shownFragment(activity) instanceof PrayerFragment);
        // praying for it afterwards keeps the replies as saved
        GridsTest.button(MediaTest.rows(activity).getChildAt(1), "Pray").performClick();
        AppHost.settle();
        PrayerWall prayed = table.load(PrayerWall.class, "11", 12L);
        assertEquals(1, prayed.getPrayerCount());
        // Saving the prayer's count must keep every reply list exactly as it was first saved.
        assertEquals(saved.getRepliesName(), prayed.getRepliesName());
        assertEquals(saved.getRepliesCreatorID(), prayed.getRepliesCreatorID());
        assertEquals(saved.getRepliesWarningID(), prayed.getRepliesWarningID());
        assertEquals(saved.getRepliesDate(), prayed.getRepliesDate());
        activity.onBackPressed();
        AppHost.settle();
        // Back from the wall itself goes to the home screen.
        assertTrue(AppHost.shownFragment(activity) instanceof HomeFragment);
    }
}
