/*
 * Checks the first launch with no action or data: the intro fragment shows, the four tabs appear
 * in order, and the renewal and life-group services have run.
 */
package com.brilerex.agripros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsOnTheIntroScreenWithItsTabsAndServices() {
        MainActivity activity = AppHost.start(null, null);

        assertTrue(AppHost.shownFragment(activity) instanceof IntroFragment);
        assertEquals(Arrays.asList("Social", "Info", "Vimeo", "Photo"), activity.tabList);
        // One child view for each tab in the bar.
        assertEquals(4, ((LinearLayout) activity.findViewById(R.id.tabBarLinearLayout)).getChildCount());
        assertTrue(AppHost.servicesRun.toString(), AppHost.servicesRun.containsAll(Arrays.asList("RenewCheckService", "LifeGroupService")));
    }
}
