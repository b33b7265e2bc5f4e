/*
 * Robolectric tests for the sermon screen and the sermon notes list, reached by broadcasting
 * SHOW_NOTES_DEEP or HOME_TO_NOTES to a freshly started MainActivity. They check loading and its
 * failure or empty results, taking notes with the system Back or the screen's Back button, the
 * notes link lookup, zoom of the note text, and emailing and saving the notes. Notes are keyed by
 * the text of a sermon point, in the static SermonNotesListFragment.notesMap and in the notes
 * preferences, so FIRST serves as both the first point shown and the key checked.
 */
package com.brilerex.agripros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SermonTest {
    /**
     * Text of the sermon's first point, used as the key of its note.
     */
    static final String FIRST = "Cover crops keep the soil alive.";

    static LinearLayout rows(MainActivity activity) {
        return activity.findViewById(R.id.listRows);
    }

    static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.listTitle)).getText().toString();
    }

    static MainActivity sermon() {
        MainActivity activity = AppHost.start(null, null);
        activity.sendBroadcast(new Intent("SHOW_NOTES_DEEP"));
        AppHost.settle();
        return activity;
    }

    static MainActivity notes() {
        MainActivity activity = AppHost.start(null, null);
        activity.sendBroadcast(new Intent("HOME_TO_NOTES"));
        AppHost.settle();
        return activity;
    }

    /**
     * Text of one row, a LinearLayout, as joined by MediaTest.text; the point and its note come
     * out on separate lines.
     */
    static String point(MainActivity activity, int row) {
        return MediaTest.text((LinearLayout) rows(activity).getChildAt(row));
    }

    @Test
    public void theSermonScreenLoadsTheSermonAndTakesNotes() {
        MainActivity activity = sermon();

        assertTrue(AppHost.shownFragment(activity) instanceof SermonFragment);
        assertEquals("Feeding the Soil", title(activity));
        assertEquals(3, rows(activity).getChildCount());
        // After settling, the sermon has been read and the service no longer reports itself as
        // retrieving.
        assertFalse(SermonService.retrievingSermon);
        rows(activity).getChildAt(0).performClick();
        // Tapping a point enters note mode, and the note's editor becomes row 1.
        assertTrue(SermonFragment.takingNote);
        ((EditText) rows(activity).getChildAt(1)).setText("sow rye in October");
        // In note mode, system Back stores the note under the point's text and leaves note mode
        // but stays on the sermon screen.
        activity.onBackPressed();
        assertFalse(SermonFragment.takingNote);
        assertEquals("sow rye in October", SermonNotesListFragment.notesMap.get(FIRST));
        assertTrue(AppHost.shownFragment(activity) instanceof SermonFragment);
        // the screen's own Back button keeps the note too
        rows(activity).getChildAt(0).performClick();
        ((EditText) rows(activity).getChildAt(1)).setText("and vetch");
        MediaTest.click(activity, "Back");
        assertFalse(SermonFragment.takingNote);
        // The second note replaces the first under the same key.
        assertEquals("and vetch", SermonNotesListFragment.notesMap.get(FIRST));
        assertTrue(AppHost.shownFragment(activity) instanceof SermonFragment);
    }

    @Test
    public void theNotesLinkIsFoundAndItsPageRead() {
        sermon();

        // The notes link the service found for this sermon is kept in a static field, then read by
        // the script service whose page text is checked next.
        assertEquals("http://www.sermons.example/notes/soil.txt", NewYouVersionService.newYouVersionLinkToUse);
        assertTrue(AppHost.servicesRun.contains("NewYouVersionScriptService"));
        assertTrue(NewYouVersionScriptService.notesPage, NewYouVersionScriptService.notesPage.contains("Compost feeds"));
    }

    @Test
    public void withoutALiveSermonTheAppSaysSo() {
        MainActivity activity = sermon();
        // A response whose item is null gives the no-sermon action and sets the flag, and the next
        // broadcast shows that action's outcome.
        assertEquals("NO_SERMON_TO_RETRIEVED", SermonService.readSermon("{\"item\":null}"));
        assertTrue(MainActivity.noSermonAvailable);
        activity.sendBroadcast(new Intent("NO_SERMON_TO_RETRIEVED"));
        AppHost.settle();
        assertEquals("There are currently no Live sermons.", AppHost.dialogTitle());
        // With no sermon to show, the app shows a dialog and the info screen instead of the sermon
        // screen.
        assertTrue(AppHost.shownFragment(activity) instanceof InfoFragment);
    }

    @Test
    public void aFailedLoadIsRetriedWhenTheNetworkReturns() {
        MainActivity activity = sermon();
        // An empty response gives the failure action.
        assertEquals("FAILED_TO_RETRIEVE_SERMON", SermonService.readSermon(""));
        // The sermon is blanked before the failure is broadcast, so the title checked next is set
        // by the failure handling.
        MainActivity.sermonFragment.blankSermon();
        activity.sendBroadcast(new Intent("FAILED_TO_RETRIEVE_SERMON"));
        AppHost.settle();
        assertEquals("The sermon can't be loaded right now.", title(activity));
        assertTrue(activity.failedToRetrieveSermon);

        // A connectivity change while the failure flag is set reloads the sermon and clears the
        // flag.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.settle();
        assertFalse(activity.failedToRetrieveSermon);
        assertEquals("Feeding the Soil", title(activity));
        assertEquals(3, rows(activity).getChildCount());
    }

    @Test
    public void theNotesListShowsEachPointWithItsNote() {
        // commit writes the preference synchronously, so the note is stored before the activity
        // starts and loads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("mosaicCincyNotes", Context.MODE_PRIVATE).edit()
                .putString(FIRST, "plant clover").commit();
        MainActivity activity = notes();

        assertTrue(AppHost.shownFragment(activity) instanceof SermonNotesListFragment);
        // the buttons' row, then a row a point
        assertEquals(4, rows(activity).getChildCount());
        assertEquals(FIRST + "\nplant clover", point(activity, 1));
        // A point without a note shows a prompt in place of the note.
        assertEquals("Compost feeds what we cannot see.\nTap to add a note", point(activity, 2));
    }

    @Test
    public void aNoteTakenOnARowIsKeptAcrossAStart() {
        MainActivity activity = notes();
        // Row 2 is the second point; its editor then appears as row 1.
        rows(activity).getChildAt(2).performClick();
        AppHost.settle();
        assertTrue(SermonNotesListFragment.takingNote);
        ((EditText) rows(activity).getChildAt(1)).setText("add leaf mould");
        activity.onBackPressed();
        assertEquals("Compost feeds what we cannot see.\nadd leaf mould", point(activity, 2));
        rows(activity).getChildAt(1).performClick();
        AppHost.settle();
        ((EditText) rows(activity).getChildAt(1)).setText("mulch");
        MediaTest.click(activity, "Back");
        assertFalse(SermonNotesListFragment.takingNote);
        // Only the note's ending is checked here, as the row's start depends on the first point's
        // text.
        assertTrue(point(activity, 1), point(activity, 1).endsWith("\nmulch"));

        // A restart that keeps the preferences must show the note saved through system Back.
        activity = AppHost.startKeepingPreferences();
        activity.sendBroadcast(new Intent("HOME_TO_NOTES"));
        AppHost.settle();
        assertEquals("Compost feeds what we cannot see.\nadd leaf mould", point(activity, 2));
    }

    @Test
    public void zoomChangesAndKeepsTheTextSize() {
        MainActivity activity = notes();
        GridsTest.button(rows(activity), "A+").performClick();
        // One A+ stores zoom level 2 and gives 19 sp text.
        assertEquals("2", activity.getSharedPreferences("painesvillePrefs", 0).getString("zoom", ""));
        assertEquals(19f, textSize(activity), 0.01);
        for (int i = 0; i < 6; i++) {
            GridsTest.button(rows(activity), "A-").performClick();
        }
        // below zoom 1 the text keeps shrinking, to a least size
        assertEquals("-4", MainActivity.zoomLevel);
        assertEquals(9f, textSize(activity), 0.01);
    }

    static float textSize(MainActivity activity) {
        TextView text = (TextView) ((LinearLayout) rows(activity).getChildAt(1)).getChildAt(0);
        // Dividing pixels by the display density turns the size back into the unit the app set,
        // whatever density the test screen has.
        return text.getTextSize() / activity.getResources().getDisplayMetrics().density;
    }

    @Test
    public void notesAreEmailedAndSavedToAFile() throws Exception {
        MainActivity activity = notes();
        SermonNotesListFragment.notesMap.put(FIRST, "plant clover");
        GridsTest.button(rows(activity), "Email").performClick();
        // The email intent is wrapped in a chooser; its text must hold each point followed by its
        // note.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(FIRST + "\nplant clover"));

        GridsTest.button(rows(activity), "Save").performClick();
        AppHost.settle();
        // Save asks for a permission with request code 2 and does not write until the result
        // arrives.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The test delivers the grant itself, with the same request code, as the system would
        // after the user allowed it.
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The last row reports the saved file as "Saved to " followed by its path, which is cut
        // out to read the file.
        String saved = point(activity, rows(activity).getChildCount() - 1);
        String text = new String(Files.readAllBytes(new File(saved.substring("Saved to ".length())).toPath()));
        // The file begins with the sermon title, a blank line, then each point with its note.
        assertTrue(text, text.startsWith("Feeding the Soil\n\n" + FIRST + "\nplant clover"));
    }
}
