package com.brilerex.agripros;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

/**
 * Nearly all state is static, so it is shared by every instance of this activity. It outlives
 * activity recreation, such as rotation, but is lost when the process dies. Static fragments are
 * reused rather than rebuilt on each swap.
 */
public class MainActivity extends FragmentActivity {

    public static List<Object[]> bitmapArray = new ArrayList<Object[]>();
    public static List<Object[]> bitmapPhotoArray = new ArrayList<Object[]>();
    public static Bitmap currentSeriesBitmap;
    public static Bitmap currentSeriesCorneredBitmap;
    public static List<Object[]> seriesBitmapArray = new ArrayList<Object[]>();
    public static List<Object[]> vimeoArray = new ArrayList<Object[]>();
    public static String chosenSermonTitle = "";
    public static String chosenSermonNotes = "";
    public static String chosenSermonDate = "";
    public static String chosenSermonSpeaker = "";

    public static String chosenSermonAudio = "";
    public static String chosenSermonVideo = "";
    public static String websiteToUse = "";
    public static String chosenSeriesDescription = "";
    public static boolean notFirstRun = false;
    public static List<Integer[]> tagContents;
    ImageView imageToFlip, imageToFlip2;
    public static IndexFragment indexFragment;
    static FacebookFragment facebookFragment;
    static FacebookLoginFragment facebookLoginFragment;
    static SocialFragment socialFragment;
    HorizontalScrollView sv;
    public static GivingFragment givingFragment;
    static MediaFragment mediaFragment;
    static CalendarFragment calendarFragment;
    static BlankFragment blankFragment;
    static InfoFragment infoFragment;
    static PhotoFragment photoFragment;
    static SermonFragment sermonFragment;
    public static int chosenSeriesInt = 0;
    static MediaSermonsFragment mediaSermonsFragment;
    static MediaSermonDetails mediaSermonDetails;
    static BuildingPrayerFragment buildingPrayerFragment;
    static BuildingPrayerReplyFragment buildingPrayerReplyFragment;
    static TwitterLoginFragment twitterLoginFragment;
    static VimeoFragment vimeoFragment;
    static PrayerFragment prayerFragment;
    public static HomeFragment homeFragment;
    public static NotificationsFragment notificationsFragment;

    public static boolean blockFlurry = false;
    public static SermonNotesListFragment sermonNotesListFragment;
    public static IntroFragment introFragment;
    public static CalendarListFragment calendarListFragment;
    static PrayerRepliesFragment prayerRepliesFragment;
    public static LifeGroupsFragment lifeGroupFragment;
    public static DownloadedMediaFragment downloadedMediaFragment;
    public static DownloadedMediaSermonsFragment downloadedMediaSermonsFragment;
    public static View selectedNotesView;
    public static int selectedSermonNotesCell = 0;
    boolean viewedHashtagTutorial;
    public static boolean inDownloaded = false;
    public static Typeface openSans;

    public static int Measuredheight;
    public static int Measuredwidth;
    public static boolean isTablet = false;


    public static String sermonNameToUse;
    public static String sermonIdToUse;
    public static boolean whiteBackground = true;

    public static String selectedMapWebsiteUrl;
    public static String selectedMapCallNumber;
    public static String selectedMapEmailAddress;
    public static String selectedGridName;
    public static String selectedGridIndex;
    public static String selectedGridKey;
    public static String previousGridName;
    public static boolean photosShowing = false;
    public static String chosenSeries;
    /**
     * Kept as a string, starting at "0", not as a number.
     */
    public static String zoomLevel = "0";
    public static boolean playingSermon = false;
    public static boolean sermonShowing = false;
    public static boolean currentlyDownloadingSermon = false;
    public static String informationToDisplay;
    public static boolean renewalFailed = false;
    public static int chosenDownloadIndex;
    public static boolean lowMemoryDevice = false;

    // Login tokens below.
    public static String twitterKey = "YOUR_TWITTER_CONSUMER_KEY"; //Place your Twitter app's consumer key here.
    public static String twitterSecret = "YOUR_TWITTER_CONSUMER_SECRET"; // Place your Twitter app's consumer secret here.
    public static String twitterUserKey = "";
    public static String twitterUserSecret = "";
    public static boolean hasLoggedIntoTwitter = false;
    public static boolean authenticatingTwitter = false;
    public static boolean callingBackFromTwitter = false;
    public static boolean loadingPrayers = false;
    static Context twitterArrayContext;
    /**
     * The request-token, access-token and authorize endpoints must be used in that order by the
     * OAuth 1.0a flow this provider drives.
     */
    public static OAuthProvider httpOauthProvider = new DefaultOAuthProvider(
            "https://api.twitter.com/oauth/request_token",
            "https://api.twitter.com/oauth/access_token",
            "https://api.twitter.com/oauth/authorize");
    /**
     * The consumer copies twitterKey and twitterSecret once, when the class is initialized.
     * Assigning new values to those fields later does not change the keys this consumer signs
     * with.
     */
    public static CommonsHttpOAuthConsumer httpOauthConsumer = new CommonsHttpOAuthConsumer(twitterKey, twitterSecret);
    public static String CALLBACKURL = "x-oauthflow://painesvilleCallback";


    // Global values

    // Google Maps
    static double latitude;
    static double longitude;
    static boolean gotAddress = false;
    static boolean hasPhone = false;

    public static boolean showingLifeGroupView = false;
    public static boolean timeToReloadPrayerWall = false;
    public static String notificationLinkString = "";

    public String currentTab;
    public static boolean postingNewPrayer = false;
    public static String newPrayerType = "";
    public static String newPrayerDate = "";
    public static String newPrayerName = "";
    public static String newPrayerDetails = "";
    public static AmazonDynamoDBClient ddbClient;
    int hashtagTag;
    boolean hashtagSectionIsOpen;
    /**
     * Activity request codes used here must stay distinct from each other (10 for picking a
     * picture, 0 for capturing one).
     */
    protected static final int SELECT_PICTURE = 10;
    public Uri imageUri;
    protected static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 0;
    public String mCurrentPhotoPath;
    public boolean isCamera;
    public List<Object> tabList;
    public static String mailChimpLink = "";
    public static String devicePrayerID = "";
    public static List<PrayerWall> prayerResults;
    public static int newPrayerWarningCount = 0;
    public static boolean postingNewPrayerReply = false;
    public static String newPrayerReplyDetails = "";
    public static String newPrayerReplyName = "";
    /**
     * Starts at "Praying" until another action is chosen.
     */
    public static String activePrayerAction = "Praying";
    public static int activePrayerRow;
    public static long lastUpdate;
    public static boolean bannedPrayerDevice = false;
    public static boolean loadedAllPrayers = false;
    public static int newPrayerCount = 0;

    public static boolean moderatorPrayerDevice = false;
    public static List<PrayerWall> additionalPrayerResults;
    public static boolean useWebsite = false;
    public static boolean sermonsInSeriesShowing = false;
    public static boolean noSermonAvailable = false;
    public static boolean noLifeGroups = false;
    public static boolean failedToGetPodcasts = false;

    public static DynamoDBMapper mapper;

    IntentFilter filter;
    IntentFilter intentFilter;
    IntentFilter intentFilterNoSermon;
    IntentFilter intentFilterSermonDetails;
    IntentFilter intentFilterVimeo;
    IntentFilter intentFilterVimeoImage;
    IntentFilter intentFilterFacebook;
    IntentFilter intentFilterSermon;
    IntentFilter intentFilterShowNotes;
    IntentFilter intentFilterShowInfo;
    IntentFilter intentFilterShowCalendar;
    IntentFilter intentFilterShowAudio;
    IntentFilter intentFilterSermonNotesList;
    IntentFilter intentFilterClickedSermonObject;
    IntentFilter intentFilterClickedPrayerObject;
    IntentFilter intentFilterCalendarLoaded;
    IntentFilter intentFilterRequestNotesPermission;
    IntentFilter intentFilterRequestAudioPermission;
    IntentFilter intentFilterRenewFailed;
    IntentFilter intentFilterFailedSermon;
    IntentFilter intentFilterStartServices;
    IntentFilter intentFilterRSS;
    IntentFilter intentFilterRSSImage;
    IntentFilter intentFilterPrayerButtonPressed;
    IntentFilter intentFilterPostNewPrayer;
    IntentFilter intentFilterPostNewPrayerReply;
    IntentFilter intentFilterPostNewReply;
    IntentFilter intentFilterLoadMorePrayers;
    IntentFilter intentFilterSermonSeriesChosen;
    IntentFilter intentFilterSermonChoice;
    IntentFilter intentFilterGotStickerImage;
    IntentFilter intentFilterDownloadedSeriesChosen;
    IntentFilter intentFilterUpdateDownloadStatus;
    IntentFilter intentFilterLoadedLifeGroupImage;
    IntentFilter intentFilterDeletedFromDownloads;
    IntentFilter intentFilterConnectOpenedFromHome;
    IntentFilter intentFilterGivingOpenedFromHome;
    IntentFilter intentFilterNotesOpenedFromHome;
    IntentFilter intentFilterMediaOpenedFromHome;
    IntentFilter intentFilterEventsOpenedFromHome;
    IntentFilter intentFilterPrayerWallOpenedFromHome;
    IntentFilter intentFilterLifeGroupsOpenedFromHome;
    IntentFilter intentFilterReadingOpenedFromHome;
    IntentFilter intentFilterPhotosOpenedFromHome;
    IntentFilter intentFilterStickerStopped;
    IntentFilter intentFilterStickerMoving;
    IntentFilter intentFilterSwipeRight;
    IntentFilter intentFilterSwipeLeft;
    IntentFilter intentFilterPhoto;

    public static String selectedMapMapLat;
    public static String selectedMapMapLong;

    int width;
    Animation moveFlipperUp, moveFlipperDown, flip, flipBack;
    FragmentTransaction ft;

    public static String[] keys;
    public static HashMap<String, ArrayList<HashMap<String, String>>> downloadSeriesBitmapArray = new HashMap<String, ArrayList<HashMap<String, String>>>();
    public static ArrayList<String> downloadSeriesKeys = new ArrayList<String>();
    public static String downloadingSermonDate = "";
    Variables variables = new Variables();
    private boolean isResumed = false;
    public List<String> facebookPic = new ArrayList<String>();
    boolean flippingSocial = false;
    boolean facebookShowing = false;
    boolean socialShowing = false;
    boolean podcastsShowing = false;
    boolean infoShowing = false;
    public int facebookFeedImageCount = 0;
    public int facebookAlbumImageCount = 0;
    public boolean updatingViaResumed = false;
    public boolean connected = false;
    public boolean waitingForConnection = false;
    public boolean failedToRetrieveSermon = false;
    boolean secondTransaction = false;
    private ViewGroup m_contentView = null;

    public boolean landscapePicture = false;
    public String shareImageHashtagString = "";

    public static boolean notFacebookFirstRun = false;


    /**
     * Failures here are swallowed without logging, unlike the other receivers; a null
     * sermonNotesListFragment passes silently.
     */
    private BroadcastReceiver intentReceiverSermonNotesList = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                sermonNotesListFragment.gotTwitterFeed();

            } catch (Exception e) {
            }
        }
    };

    /**
     * Calls clickedRow on the shared static list fragment, so the fragment must already exist when
     * this broadcast arrives.
     */
    private BroadcastReceiver intentReceiverClickedSermonObject = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                sermonNotesListFragment.clickedRow();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Highlights the Sermon tab (number 1) at once and shows sermonFragment after the delay.
     */
    private BroadcastReceiver intentReceiverShowNotes = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                currentTab = "Sermon";

                LinearLayout ll = (LinearLayout) findViewById(R.id.tabBarLinearLayout);

                for (int i = 0; i < tagContents.size(); i++) {

                    // Tags are looked up by the boxed Integer i, so each tab icon must be tagged
                    // with an Integer, not a String such as "0". A missing view makes theImage
                    // null, and the NullPointerException lands in the outer catch, which also
                    // skips the fragment swap.
                    ImageView theImage = (ImageView) ll.findViewWithTag(i);

                    // Each tagContents entry is read as [1] = tab number, [2] = normal icon, [3] =
                    // highlighted icon. Only the tab whose number is 1 (Sermon) is highlighted;
                    // every other tab gets its normal icon.
                    if (tagContents.get(i)[1] == 1) {
                        theImage.setImageResource(tagContents.get(i)[3]);
                    } else
                        theImage.setImageResource(tagContents.get(i)[2]);
                }

                // Cleared before the fragment is swapped so the sermon view does not open in
                // note-taking mode.
                SermonFragment.takingNote = false;
                Handler handler = new Handler();
                // The runnable runs 400 ms after the icons change and outside the surrounding try,
                // so an exception thrown in run() is not caught by the catch below.
                handler.postDelayed(new Runnable() {
                    public void run() {

                        FragmentManager manager = getSupportFragmentManager();
                        FragmentTransaction trans = manager.beginTransaction();
                        trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        trans.replace(R.id.replaceThisSilly, sermonFragment);
                        // commit() throws IllegalStateException if the activity has already saved
                        // its state. Because this runs after the delay, that can happen if the
                        // user leaves within those 400 ms, and nothing here catches it.
                        trans.commit();
                    }
                }, 400);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    };


    /**
     * Same sequence as the Sermon receiver, ending on infoFragment.
     */
    private BroadcastReceiver intentReceiverShowInfo = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                currentTab = "Info";

                LinearLayout ll = (LinearLayout) findViewById(R.id.tabBarLinearLayout);

                for (int i = 0; i < tagContents.size(); i++) {

                    ImageView theImage = (ImageView) ll.findViewWithTag(i);

                    // Info tab is number 6.
                    if (tagContents.get(i)[1] == 6) {
                        theImage.setImageResource(tagContents.get(i)[3]);
                    } else
                        theImage.setImageResource(tagContents.get(i)[2]);
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {

                        FragmentManager manager = getSupportFragmentManager();
                        FragmentTransaction trans = manager.beginTransaction();
                        trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

                        trans.replace(R.id.replaceThisSilly, infoFragment);
                        trans.commit();
                    }
                }, 400);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    };

    /**
     * Unlike the Sermon, Info and Calendar receivers, this one swaps the fragment immediately with
     * no 400 ms delay.
     */
    private BroadcastReceiver intentReceiverShowAudio = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.v("Trying", "Incoming URL pushed audio");

            try {

                currentTab = "Media";

                LinearLayout ll = (LinearLayout) findViewById(R.id.tabBarLinearLayout);

                for (int i = 0; i < tagContents.size(); i++) {

                    ImageView theImage = (ImageView) ll.findViewWithTag(i);

                    // Media tab is number 3.
                    if (tagContents.get(i)[1] == 3) {
                        theImage.setImageResource(tagContents.get(i)[3]);
                    } else
                        theImage.setImageResource(tagContents.get(i)[2]);
                }


                // Because the transaction is committed inside the try, a commit failure here is
                // caught and only logged.
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

                trans.replace(R.id.replaceThisSilly, mediaFragment);
                trans.commit();

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    };

    /**
     * Shows calendarListFragment rather than calendarFragment.
     */
    private BroadcastReceiver intentReceiverShowCalendar = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                currentTab = "Calendar";

                LinearLayout ll = (LinearLayout) findViewById(R.id.tabBarLinearLayout);

                for (int i = 0; i < tagContents.size(); i++) {

                    ImageView theImage = (ImageView) ll.findViewWithTag(i);

                    // Calendar tab is number 5.
                    if (tagContents.get(i)[1] == 5) {
                        theImage.setImageResource(tagContents.get(i)[3]);
                    } else
                        theImage.setImageResource(tagContents.get(i)[2]);
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {

                        FragmentManager manager = getSupportFragmentManager();
                        FragmentTransaction trans = manager.beginTransaction();
                        trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);


                        trans.replace(R.id.replaceThisSilly, calendarListFragment);
                        trans.commit();

                    }
                }, 400);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    };

    /**
     * Both permission receivers ask for the same WRITE_EXTERNAL_STORAGE permission. The request
     * code (2 here, 1 for audio) is the only thing that tells the two results apart.
     */
    private BroadcastReceiver intentReceiverRequestNotesPermission = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                // Request code 2 marks the notes request.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    };

    private BroadcastReceiver intentReceiverRequestAudioPermission = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                // Request code 1 marks the audio request; it must stay different from the notes
                // code 2.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    };

    /**
     * Does not touch the tab icons or currentTab; it only slides prayerRepliesFragment into the
     * content container.
     */
    private BroadcastReceiver intentReceiverClickedPrayerObject = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                trans.replace(R.id.replaceThisSilly, prayerRepliesFragment);
                trans.commit();

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    };

}
