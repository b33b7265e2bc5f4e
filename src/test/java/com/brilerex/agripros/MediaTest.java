/*
 * Robolectric tests of the media screens: the series list, a retry after a failed feed, a series'
 * sermons, playback and sharing, downloads that last over a restart, and Back. Each test starts a
 * fresh MainActivity through AppHost and moves through the screens by broadcasts, row clicks and
 * button clicks. AppHost.settle runs after each step so PodcastService and the other services
 * finish. rows(), text() and click() are shared with the other test classes. State is checked in
 * MainActivity's static fields as well as in the views.
 */
package com.brilerex.agripros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    static LinearLayout rows(MainActivity activity) {
        return activity.findViewById(R.id.listRows);
    }

    /** The row's label: its first TextView that is not a button. */
    static String text(LinearLayout row) {
        // Button extends TextView, so buttons must be excluded to reach the label. The result is
        // null if the row has no such view.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TextView && !(row.getChildAt(i) instanceof android.widget.Button)) {
                return ((TextView) row.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    static MainActivity media() {
        MainActivity activity = AppHost.start(null, null);
        activity.sendBroadcast(new Intent("HOME_TO_MEDIA"));
        AppHost.settle();
        return activity;
    }

    /**
     * The first click opens the first series and the second opens its first sermon. The settle
     * between them lets each screen's rows be built before the next click.
     */
    static MainActivity sermonDetails() {
        MainActivity activity = media();
        rows(activity).getChildAt(0).performClick();
        AppHost.settle();
        rows(activity).getChildAt(0).performClick();
        AppHost.settle();
        return activity;
    }

    /**
     * Searches only the shown fragment's container, then settles so any work the click starts can
     * finish.
     */
    static void click(MainActivity activity, String button) {
        GridsTest.button(activity.findViewById(R.id.replaceThisSilly), button).performClick();
        AppHost.settle();
    }

    @Test
    public void theSeriesListShowsEachSeriesWithItsPicture() {
        MainActivity activity = media();

        assertTrue(AppHost.shownFragment(activity) instanceof MediaFragment);
        assertTrue(AppHost.servicesRun.contains("PodcastService"));
        // Three series, in the order the feed gives them.
        assertEquals(3, rows(activity).getChildCount());
        assertEquals("Soil Health", text((LinearLayout) rows(activity).getChildAt(0)));
        assertEquals("Water Wise", text((LinearLayout) rows(activity).getChildAt(1)));
        // items without a series, or "Uncategorized", share one "Stand Alone" series
        assertEquals("Stand Alone", text((LinearLayout) rows(activity).getChildAt(2)));
        // Each entry is an array whose second element is the series picture, here 30 px wide.
        Bitmap soil = (Bitmap) MainActivity.seriesBitmapArray.get(0)[1];
        assertEquals(30, soil.getWidth());
        // a series without a picture keeps the placeholder
        assertEquals(PodcastService.placeholder, MainActivity.seriesBitmapArray.get(1)[1]);
    }

    @Test
    public void aFailedFeedIsRetriedWhenTheScreenOpensAgain() {
        // A one-slot array lets the lambda hand the activity out, since a lambda cannot assign a
        // local variable.
        MainActivity[] opened = new MainActivity[1];
        // The feed is missing only while the screen first opens, and is back for the retry below.
        AppHost.withoutData(() -> opened[0] = media(), "sermons/audio-messages/feed.rss");
        MainActivity activity = opened[0];
        // A failed load shows one message row instead of the series.
        assertTrue(text((LinearLayout) rows(activity).getChildAt(0)).startsWith("The sermons can't be loaded"));

        activity.backToHomePressed(null);
        AppHost.settle();
        AppHost.servicesRun.clear();
        activity.sendBroadcast(new Intent("HOME_TO_MEDIA"));
        AppHost.settle();
        // Exactly one service runs again on reopening, and the message lists the ones that ran.
        assertEquals(AppHost.servicesRun.toString(), 1, AppHost.servicesRun.size());
        assertEquals(3, rows(activity).getChildCount());
    }

    @Test
    public void aSeriesListsItsSermons() {
        MainActivity activity = media();
        rows(activity).getChildAt(0).performClick();
        AppHost.settle();

        assertEquals("Soil Health", MainActivity.chosenSeries);
        assertTrue(AppHost.shownFragment(activity) instanceof MediaSermonsFragment);
        assertEquals(2, rows(activity).getChildCount());
        // A sermon row is the title, a newline, then the date, speaker and duration, each
        // separated by two spaces.
        assertEquals("Feeding the Soil\nDec 06 2026  Ruth Field  31:20", text((LinearLayout) rows(activity).getChildAt(0)));
        click(activity, "Back");
        assertTrue(AppHost.shownFragment(activity) instanceof MediaFragment);
    }

    @Test
    public void aSermonPlaysPausesAndShares() {
        // Gives Robolectric's player a 60 000 ms clip at the sermon's URL, so that source can be
        // prepared and played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://www.sermons.example/audio/soil-1.mp3"), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        MainActivity activity = sermonDetails();

        assertTrue(AppHost.shownFragment(activity) instanceof MediaSermonDetails);
        assertEquals("Feeding the Soil", MainActivity.chosenSermonTitle);
        click(activity, "Play");
        assertTrue(MainActivity.mediaFragment.mediaPlayer.isPlaying());
        click(activity, "Pause");
        assertFalse(MainActivity.mediaFragment.mediaPlayer.isPlaying());
        click(activity, "Share");
        // Share starts a chooser. The wrapped intent's text ends with the audio URL.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.sermons.example/audio/soil-1.mp3"));
        MainActivity.mediaFragment.destroyMediaPlayer();
        // Destroying the player also clears the field.
        assertEquals(null, MainActivity.mediaFragment.mediaPlayer);
    }

    @Test
    public void aDownloadIsSavedListedKeptAndDeleted() throws Exception {
        MainActivity activity = sermonDetails();
        // The permission is granted first, but the app still asks, with request code 1, and the
        // test answers as Android would.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, "Download");
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        AppHost.settle();

        // Downloads are kept by series name, each a map with the saved file path, picture URL and
        // title.
        HashMap<String, String> saved = MainActivity.downloadSeriesBitmapArray.get("Soil Health").get(0);
        // The saved file must hold exactly the bytes served for this sermon.
        assertEquals("ID3-audio-soil-1\n", new String(java.nio.file.Files.readAllBytes(new File(saved.get("audio")).toPath())));
        assertEquals("http://www.sermons.example/pictures/soil-health.png?format=750w", saved.get("bitmap"));
        assertTrue(AppHost.servicesRun.contains("DownloadSermonService"));
        // The details screen's third row now reports the download.
        assertEquals("Downloaded to this device", text((LinearLayout) rows(activity).getChildAt(2)));

        // Emptying the map in memory makes the restart rebuild it from the preferences.
        MainActivity.downloadSeriesBitmapArray = new HashMap<String, ArrayList<HashMap<String, String>>>();
        activity = AppHost.startKeepingPreferences();
        assertEquals("Feeding the Soil", MainActivity.downloadSeriesBitmapArray.get("Soil Health").get(0).get("title"));
        assertEquals("[Soil Health]", MainActivity.downloadSeriesKeys.toString());

        activity.downloadsPressed(null);
        AppHost.settle();
        assertTrue(AppHost.shownFragment(activity) instanceof DownloadedMediaFragment);
        rows(activity).getChildAt(0).performClick();
        AppHost.settle();
        assertTrue(AppHost.shownFragment(activity) instanceof DownloadedMediaSermonsFragment);
        // Deleting the only download of the only series returns to the series list and removes the
        // file.
        click(activity, "Delete");
        // the series' last download is gone: back to the series list, and no file is left
        assertTrue(AppHost.shownFragment(activity) instanceof MediaFragment);
        assertTrue(MainActivity.downloadSeriesBitmapArray.isEmpty());
        assertFalse(new File(saved.get("audio")).exists());
    }

    @Test
    public void backLeavesEachMediaScreen() {
        MainActivity activity = sermonDetails();
        // Each Back goes up one level: details, then sermons, then series, then home.
        activity.onBackPressed();
        AppHost.settle();
        assertTrue(AppHost.shownFragment(activity) instanceof MediaSermonsFragment);
        activity.onBackPressed();
        AppHost.settle();
        assertTrue(AppHost.shownFragment(activity) instanceof MediaFragment);
        activity.onBackPressed();
        AppHost.settle();
        assertTrue(AppHost.shownFragment(activity) instanceof HomeFragment);
    }
}
