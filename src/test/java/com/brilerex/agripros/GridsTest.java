/*
 * Robolectric tests of the grid list and its pictures, a grid's details, its sheet index and the
 * renewal check. They also cover the messages shown when there are no grids. button() finds a
 * Button by its text anywhere under a view, and is shared with the other test classes. showGrids()
 * starts a fresh process and presses Show Grids on the shown fragment. Each step that starts work
 * is followed by AppHost.settle. Static fields of MainActivity, LifeGroupService and IndexService
 * are read directly, because the screens keep their state there.
 */
package com.brilerex.agripros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GridsTest {

    /**
     * Depth-first search that returns the first Button whose text equals the given string exactly.
     */
    static View button(View root, String onClickText) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(onClickText)) {
            return root;
        }
        // Only view groups are searched further; other views end that branch.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = button(((ViewGroup) root).getChildAt(i), onClickText);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing matches, which lets tests assert that a button is absent.
        return null;
    }

    static LinearLayout list(MainActivity activity) {
        return activity.findViewById(R.id.lifeGroupList);
    }

    static MainActivity showGrids() {
        MainActivity activity = AppHost.start(null, null);
        // The search is limited to the container of the shown fragment.
        button(activity.findViewById(R.id.replaceThisSilly), "Show Grids").performClick();
        AppHost.settle();
        return activity;
    }

    @Test
    public void showGridsListsTheGridsWithTheirPictures() {
        // A first start, so the grid fragment exists before its list is ever shown.
        AppHost.start(null, null);
        // a picture that arrives while the list isn't shown changes nothing
        MainActivity.lifeGroupFragment.changeImages();
        MainActivity activity = showGrids();

        assertTrue(AppHost.shownFragment(activity) instanceof LifeGroupsFragment);
        LinearLayout list = activity.findViewById(R.id.lifeGroupList);
        // One row per grid, each with its name in the second child.
        assertEquals(3, list.getChildCount());
        LinearLayout north = (LinearLayout) list.getChildAt(0);
        assertEquals("North Field", ((TextView) north.getChildAt(1)).getText().toString());
        // The pictures are stored by list position, and the first one loads at 40 px wide.
        assertNotNull(LifeGroupService.bitmaps.get(0));
        assertEquals(40, LifeGroupService.bitmaps.get(0).getWidth());
        // the third grid's picture is missing on the server: its row keeps the placeholder
        assertNull(LifeGroupService.bitmaps.get(2));
        assertFalse(MainActivity.noLifeGroups);

        // opened while the names are still loading, and no picture comes: the names fill the list
        MainActivity again = AppHost.start(null, null);
        // Emptying the names makes the screen open as if they had not arrived yet.
        LifeGroupService.names = new ArrayList<String>();
        button(again.findViewById(R.id.replaceThisSilly), "Show Grids").performClick();
        AppHost.settle();
        // Nothing to list until the service runs again.
        assertEquals(0, list(again).getChildCount());
        // The first two pictures are removed while the service reloads, and the third is missing
        // already. So no picture arrives, and the names alone must fill the list.
        AppHost.withoutData(() -> {
            again.startService(new Intent(again, LifeGroupService.class));
            AppHost.settle();
        }, "pictures/north.png", "pictures/river.png");
        assertEquals(3, list(again).getChildCount());
    }

    @Test
    public void choosingAGridShowsItsDetailsAndContacts() {
        MainActivity activity = showGrids();
        ((LinearLayout) activity.findViewById(R.id.lifeGroupList)).getChildAt(1).performClick();

        // A click on a row stores that grid's name and sheet key in static fields, which the
        // details and index screens read.
        assertEquals("River Plot", MainActivity.selectedGridName);
        assertEquals("grid-river", MainActivity.selectedGridKey);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lifeGroupDetails).getVisibility());
        assertEquals("River Plot", ((TextView) activity.findViewById(R.id.lifeGroupName)).getText().toString());
        button(activity.findViewById(R.id.lifeGroupDetails), "Call").performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Call opens the dialler with the grid's number, without placing the call.
        assertEquals("tel:+15550101", dial.getDataString());
        button(activity.findViewById(R.id.lifeGroupDetails), "Email").performClick();
        // Email's intent carries a mailto address as its data.
        assertEquals("river@agripros.example", shadowOf(activity).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    @Test
    public void aGridsIndexShowsItsSheetRowsAndOpensAgainAtTheNextStart() {
        MainActivity activity = showGrids();
        ((LinearLayout) activity.findViewById(R.id.lifeGroupList)).getChildAt(0).performClick();
        // Index opens the index screen, which loads the grid's sheet through IndexService; settle
        // lets it finish.
        button(activity.findViewById(R.id.lifeGroupDetails), "Index").performClick();
        AppHost.settle();

        assertTrue(AppHost.shownFragment(activity) instanceof IndexFragment);
        assertEquals("Grid #North Field", ((TextView) activity.findViewById(R.id.gridTitle)).getText().toString());
        LinearLayout table = activity.findViewById(R.id.indexTable);
        // four sheet rows, the one with a single cell left out
        assertEquals(3, table.getChildCount());
        ViewGroup last = (ViewGroup) table.getChildAt(2);
        assertEquals("Week 4", ((TextView) last.getChildAt(0)).getText().toString());
        assertEquals("99.8", ((TextView) last.getChildAt(1)).getText().toString());
        // the headings stand over their columns: the interval left, the index right
        assertTrue(activity.findViewById(R.id.intervalText).getRight() < activity.findViewById(R.id.indexText).getLeft());

        activity.showGridsFromIndexes(null);
        AppHost.settle();
        assertTrue(AppHost.shownFragment(activity) instanceof LifeGroupsFragment);

        // The preferences are kept over the restart, so the index opened earlier shows first, even
        // though the grid list was shown last.
        MainActivity again = AppHost.startKeepingPreferences();
        assertTrue(AppHost.shownFragment(again) instanceof IndexFragment);
        assertEquals("Grid #North Field", ((TextView) again.findViewById(R.id.gridTitle)).getText().toString());
        assertEquals(3, ((LinearLayout) again.findViewById(R.id.indexTable)).getChildCount());

        // after two hours the open index loads again
        AppHost.servicesRun.clear();
        // Three hours back passes the two-hour limit, so the resume reloads the open index.
        MainActivity.lastUpdate = System.currentTimeMillis() - 3 * 60 * 60 * 1000;
        AppHost.controller.pause().resume();
        AppHost.settle();
        assertTrue(AppHost.servicesRun.contains("IndexService"));
        // The reload redraws the table with the same three rows instead of adding to it.
        assertEquals(3, ((LinearLayout) again.findViewById(R.id.indexTable)).getChildCount());
    }

    @Test
    public void theRenewalCheckRefusesAndDisablesTheApp() {
        // Each start runs the renewal check, and with this data it refuses.
        AppHost.start(null, null);

        assertTrue(MainActivity.renewalFailed);
        assertEquals("The Example app is currently disabled.", AppHost.dialogTitle());

        // a rotation creates the activity again in the same process: the check runs again
        ShadowAlertDialog.reset();
        AppHost.servicesRun.clear();
        AppHost.controller.recreate();
        AppHost.settle();
        // The exact list shows that recreating the activity starts RenewCheckService and no other
        // service.
        assertEquals(Arrays.asList("RenewCheckService"), AppHost.servicesRun);
        assertEquals("The Example app is currently disabled.", AppHost.dialogTitle());
    }

    @Test
    public void anUnknownSheetKeyLeavesTheIndexEmpty() {
        // Opens the first grid's index and goes back, so the table has held rows before the
        // unknown key is tried.
        MainActivity activity = showGrids();
        // another grid's index was open before
        list(activity).getChildAt(0).performClick();
        activity.mapMapButtonPressed(null);
        AppHost.settle();
        activity.showGridsFromIndexes(null);
        AppHost.settle();
        MainActivity.selectedGridName = "Nowhere";
        MainActivity.selectedGridKey = "no-such-grid";
        activity.mapMapButtonPressed(null);
        AppHost.settle();

        // An unknown key leaves no indexes, clears the earlier rows and hides the index heading.
        assertTrue(IndexService.indexes.isEmpty());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.indexTable)).getChildCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.indexText).getVisibility());
    }

    @Test
    public void withoutGridsTheGridScreensSayWhy() {
        MainActivity activity = AppHost.start(null, null);
        // With no names yet, the grid tab cannot open its list.
        LifeGroupService.names = new ArrayList<String>();
        ((LinearLayout) activity.findViewById(R.id.tabBarLinearLayout)).findViewWithTag(1).performClick();
        assertEquals("Still Loading", AppHost.dialogTitle());

        // A sheet response with no values marks that there are no grids.
        LifeGroupService.parseGrids("{\"range\":\"Sheet1!A1:E500\",\"majorDimension\":\"ROWS\"}");
        assertTrue(MainActivity.noLifeGroups);
        // The home action for grids then shows a message and stays on the intro screen.
        activity.sendBroadcast(new Intent("HOME_TO_LIFE_GROUPS"));
        AppHost.settle();
        assertEquals("We'll Be Back Soon!", AppHost.dialogTitle());
        assertTrue(AppHost.shownFragment(activity) instanceof IntroFragment);
    }
}
