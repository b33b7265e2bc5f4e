/*
 * Drives MainActivity through its social screens under Robolectric: the Twitter OAuth sign-in and
 * its failures, the Facebook feed and photo album, and the handler methods that switch fragments.
 * signIn is the shared path: it taps the login button, reads the authorize URL from the started
 * browser intent, fetches that page with redirects off to get the callback from its Location
 * header, can spoil the verifier, and reopens the activity with the callback as a VIEW intent. The
 * tests then check static state on MainActivity, TwitterService and the photo lists, the saved
 * user_key preference, and the rows shown.
 */
package com.brilerex.agripros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /** Signs in as a user would: the login button, the authorize page, back through the callback. */
    static MainActivity signIn(boolean approve) throws Exception {
        MainActivity activity = AppHost.start(null, null);
        NavigationTest.tab(activity, 0);
        assertTrue(AppHost.shownFragment(activity) instanceof TwitterLoginFragment);
        MediaTest.click(activity, "Sign in with Twitter");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingTwitterLoginSpinner).getVisibility());
        // The login button leaves the app through a started activity, so the authorize URL is read
        // back from the application's queue of started intents.
        Intent authorize = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertTrue(authorize.getDataString(), authorize.getDataString().startsWith("https://api.twitter.com/oauth/authorize?oauth_token="));
        HttpURLConnection page = (HttpURLConnection) new URL(authorize.getDataString()).openConnection();
        // Redirects are not followed, so the 302 stays visible and its Location header, the app's
        // callback carrying oauth_token and oauth_verifier, can be handed to the app as a browser
        // would.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        String callback = page.getHeaderField("Location");
        if (!approve) {
            // The regex replaces everything from oauth_verifier= to the end, so the callback keeps
            // its token but carries a verifier that was never issued, and the access-token
            // exchange is refused.
            callback = callback.replaceFirst("oauth_verifier=.*", "oauth_verifier=guessed");
        }
        // The callback comes back as an ACTION_VIEW intent with the callback URI as data, as the
        // browser would deliver it.
        return AppHost.reopen(Intent.ACTION_VIEW, Uri.parse(callback));
    }

    @Test
    public void signingInToTwitterShowsTheUsersTweets() throws Exception {
        MainActivity activity = signIn(true);

        assertTrue(MainActivity.hasLoggedIntoTwitter);
        assertNotNull(activity.getSharedPreferences("painesvillePrefs", 0).getString("user_key", null));
        assertTrue(AppHost.shownFragment(activity) instanceof SocialFragment);
        assertEquals(2, MediaTest.rows(activity).getChildCount());
        // A row reads author, text and created_at, each on its own line.
        assertEquals("AgriPros Growers\nFrost tonight: cover the late greens.\nWed Dec 16 08:15:00 +0000 2026", CalendarTest.row(activity, 0));

        // a pause and resume don't send the used callback again
        String key = MainActivity.twitterUserKey;
        // The same key and still two tweets after resuming show the callback intent was not
        // handled a second time.
        AppHost.controller.pause().resume();
        AppHost.settle();
        assertEquals(key, MainActivity.twitterUserKey);
        assertEquals(2, TwitterService.tweets.length());

        // at the next start, the saved login opens the feed at once
        activity = AppHost.startKeepingPreferences();
        NavigationTest.tab(activity, 0);
        assertTrue(AppHost.shownFragment(activity) instanceof SocialFragment);
        assertEquals(2, MediaTest.rows(activity).getChildCount());
    }

    @Test
    public void aFailedSignInGetsNoFeed() throws Exception {
        // no request token: the login screen takes taps again
        MainActivity first = AppHost.start(null, null);
        NavigationTest.tab(first, 0);
        // The click runs under AppHost.withoutData for twitter/consumers.txt; with no request
        // token the spinner and its background must both be back to GONE so the button can be
        // tapped again.
        AppHost.withoutData(() -> MediaTest.click(first, "Sign in with Twitter"), "twitter/consumers.txt");
        assertEquals(View.GONE, first.findViewById(R.id.loadingTwitterLoginSpinner).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.twitterLoginProgressBackground).getVisibility());

        // a callback with a wrong verifier
        MainActivity activity = signIn(false);

        assertFalse(MainActivity.hasLoggedIntoTwitter);
        // The default "" makes both an absent key and an empty one pass.
        assertEquals("", activity.getSharedPreferences("painesvillePrefs", 0).getString("user_key", ""));
        assertEquals(0, TwitterService.tweets.length());
        assertEquals(0, MediaTest.rows(activity).getChildCount());
    }

    @Test
    public void facebookShowsThePagesPostsWithTheirPictures() {
        MainActivity activity = AppHost.start(null, null);
        activity.facebookPressed(null);
        AppHost.settle();
        assertTrue(AppHost.shownFragment(activity) instanceof FacebookLoginFragment);
        // Reached through facebookPressed, the login screen offers a Twitter button; reached
        // through the Photo tab it does not, as asserted further down.
        assertNotNull(GridsTest.button(MediaTest.rows(activity), "Twitter"));
        MediaTest.click(activity, "Log in with Facebook");

        assertTrue(activity.variables.loggedIntoFacebook);
        assertTrue(AppHost.shownFragment(activity) instanceof FacebookFragment);
        assertEquals(3, MediaTest.rows(activity).getChildCount());
        // only the page's own post with a picture gets one: not another author's, not a post without
        LinearLayout first = (LinearLayout) MediaTest.rows(activity).getChildAt(0);
        // The picture is the first child of the first row: an ImageView whose bitmap is 32 pixels
        // wide.
        Bitmap picture = ((BitmapDrawable) ((ImageView) first.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(32, picture.getWidth());
        assertEquals("A Neighbour\nAnyone selling hay?\n2026-12-14T09:00:00+0000", CalendarTest.row(activity, 1));
        // A post without a picture starts its row with a TextView instead.
        assertTrue(((LinearLayout) MediaTest.rows(activity).getChildAt(1)).getChildAt(0) instanceof android.widget.TextView);
        // Only one bitmap is kept though there are three rows, one for the single post that has a
        // picture.
        assertEquals(1, MainActivity.bitmapArray.size());
    }

    @Test
    public void thePhotoTabShowsTheAlbumAfterAFacebookLogin() {
        MainActivity activity = AppHost.start(null, null);
        // Index 3 is the Photo tab in the tab order that StartTest asserts.
        NavigationTest.tab(activity, 3);
        assertTrue(AppHost.shownFragment(activity) instanceof FacebookLoginFragment);
        assertNull(GridsTest.button(MediaTest.rows(activity), "Twitter"));
        MediaTest.click(activity, "Log in with Facebook");
        // The tab is tapped again after logging in; now the album shows instead of the login
        // screen.
        NavigationTest.tab(activity, 3);

        assertTrue(AppHost.shownFragment(activity) instanceof PhotoFragment);
        assertEquals(2, MainActivity.bitmapPhotoArray.size());
        assertEquals(2, MediaTest.rows(activity).getChildCount());

        // a photo that can't be read is left out; the ones after it still come
        activity.backToHomePressed(null);
        AppHost.settle();
        // The static list is emptied first, so the row count below comes from this load alone.
        MainActivity.bitmapPhotoArray.clear();
        AppHost.withoutData(() -> NavigationTest.tab(activity, 3), "pictures/album/field.png");
        assertEquals(1, MediaTest.rows(activity).getChildCount());

        // With no links and no bitmaps, refreshPhotos shows a single placeholder row instead of
        // pictures.
        PhotoService.links = new ArrayList<String>();
        MainActivity.bitmapPhotoArray.clear();
        MainActivity.photoFragment.refreshPhotos();
        assertEquals("There are no photos yet.", CalendarTest.row(activity, 0));
    }

    @Test
    public void theSocialHandlersReachTheirScreens() {
        MainActivity activity = AppHost.start(null, null);
        // PassThis goes to the Facebook login, PassBack to the social feed, and logTest sets
        // loggingIntoFacebook and opens the login again.
        activity.PassThis(null);
        AppHost.settle();
        assertTrue(AppHost.shownFragment(activity) instanceof FacebookLoginFragment);
        activity.PassBack(null);
        AppHost.settle();
        assertTrue(AppHost.shownFragment(activity) instanceof SocialFragment);
        activity.logTest(null);
        AppHost.settle();
        assertTrue(activity.variables.loggingIntoFacebook);
        assertTrue(AppHost.shownFragment(activity) instanceof FacebookLoginFragment);
    }
}
