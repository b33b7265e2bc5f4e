/*
 * Runs the app's single main screen: a bottom tab bar built in onCreate, one container
 * (R.id.replaceThisSilly) whose content is swapped among long-lived static fragments, and 49
 * broadcast receivers through which services, fragments, home entries and swipe gestures ask it to
 * switch screens or refresh data. onCreate restores preferences, creates the fragments once per
 * process, builds the tabs and starts services; onResume registers each receiver and onPause
 * unregisters exactly the same set, so the two lists must change together. Navigation state lives
 * in currentTab, tabList and tagContents, while the static *Showing flags record which section is
 * visible so data callbacks only touch the fragment on screen. It also runs the photo-sticker
 * sharing flow, the Twitter OAuth browser round trip, prayer-reply saves to DynamoDB and
 * push-notification building in a nested messaging service.
 */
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
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBQueryExpression;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Debug;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import android.os.Environment;
import android.view.animation.Transformation;
import java.io.File;
import android.database.Cursor;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import android.app.Notification;
import android.app.PendingIntent;
import android.location.Location;
import android.location.LocationListener;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.view.Menu;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MainActivity extends FragmentActivity {
	/**
	 * Each entry is a two-element array {image URL, decoded Bitmap or null}, appended by
	 * DownloadImage as each feed image finishes; intentReceiverFacebook clears the list before a
	 * new batch starts, so it holds only the current feed's images.
	 */
	public static List<Object[]> bitmapArray = new ArrayList<Object[]>(); // Array of Facebook Feed Images
	/**
	 * Same {URL, Bitmap-or-null} pairs as bitmapArray, appended by DownloadPhoto on the
	 * DownloadPhotoTask worker thread and cleared by intentReceiverPhoto before each reload.
	 */
	public static List<Object[]> bitmapPhotoArray = new ArrayList<Object[]>(); // Array of Facebook Album Images
    public static Bitmap currentSeriesBitmap;
    public static Bitmap currentSeriesCorneredBitmap;
    public static List<Object[]> seriesBitmapArray = new ArrayList<Object[]>();
    public static List<Object[]> vimeoArray = new ArrayList<Object[]>();

    /**
     * Title of the sermon currently chosen; sharePressed puts it into the share subject.
     */
    public static String chosenSermonTitle = "";
    public static String chosenSermonNotes = "";
    public static String chosenSermonDate = "";
    public static String chosenSermonSpeaker = "";

    /**
     * Audio link of the chosen sermon; sharePressed shares it when the video link is the text
     * "N/A".
     */
    public static String chosenSermonAudio = "";
    public static String chosenSermonVideo = "";
    public static String websiteToUse = "";
    public static String chosenSeriesDescription = "";
    /**
     * Gate for startServices: while false the next startServices call starts the services and sets
     * it true; onResume resets it to false when a reload is due after two hours online.
     */
    public static boolean notFirstRun = false;

    /**
     * One Integer[4] per tab icon in the order added: [0] the icon's position counted from 1, [1]
     * the tab kind code (2 social, 6 grids, 8 contact, 5 photo as built in onCreate), [2] the
     * normal drawable and [3] the selected drawable. Index k matches the ImageView tagged k, which
     * every highlight loop relies on; without the social tab, index 0 is {1, 6, …} on the icon
     * tagged 0.
     */
    public static List<Integer[]> tagContents;

    /**
     * imageToFlip is the Facebook header image (R.id.flippingImage) and imageToFlip2 the Twitter
     * one (R.id.flippingImage2); their postDelayed calls also serve as the timers for the social
     * slide and flip sequences.
     */
    ImageView imageToFlip, imageToFlip2;
    /**
     * Fragments are static so they outlive this activity instance; onCreate creates them only when
     * socialFragment is still null.
     */
    public static IndexFragment indexFragment;
    // INITIALIZING VARIABLES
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
    static IndexFragment vimeoFragment;
    static PrayerFragment prayerFragment;

    public static HomeFragment homeFragment;
    public static NotificationsFragment notificationsFragment;

    /**
     * When true, the Flurry session calls in onStart and onStop and the Flurry event logs in the
     * tab handlers are skipped.
     */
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
    /**
     * Chooses where the back buttons on series and sermon lists return: downloaded lists when
     * true, online media lists when false.
     */
    public static boolean inDownloaded = false;
    /**
     * Light Open Sans typeface loaded once in onCreate from the app's assets and kept static for
     * the fragments.
     */
    public static Typeface openSans;

    /**
     * Screen height in portrait terms, set in onCreate; backFromStickersPressed slides the sticker
     * editor down by this many pixels.
     */
    public static int Measuredheight;
	public static int Measuredwidth;
    /**
     * True for screens whose size class is LARGE or XLARGE; tablets always get the browser-only
     * giving dialog and keep the sticker view available.
     */
    public static boolean isTablet = false;


    public static String sermonNameToUse;
    public static String sermonIdToUse;
    /**
     * True only when the "background" preference reads "white".
     */
    public static boolean whiteBackground = true;

    public static String selectedMapWebsiteUrl;
    /**
     * Number dialled by mapCallButtonPressed, prefixed with "tel:".
     */
    public static String selectedMapCallNumber;
    /**
     * Recipient of the message composed by mapWebsiteButtonPressed.
     */
    public static String selectedMapEmailAddress;
    /**
     * Name of the grid being viewed; mapMapButtonPressed saves it as "chosenGridName" so onCreate
     * can restore it.
     */
    public static String selectedGridName;
    public static String selectedGridIndex;

    /**
     * Key of the chosen grid; when non-empty onCreate starts IndexService and opens indexFragment
     * instead of the intro screen, and the grids tab opens the index directly.
     */
    public static String selectedGridKey;
    /**
     * Name of the grid confirmed before the current choice; set from the saved preference at start
     * and from selectedGridName when a grid is confirmed.
     */
    public static String previousGridName;
    /**
     * The *Showing flags below say which section fills the container; data receivers check them so
     * a refresh only reaches the visible fragment.
     */
    public static boolean photosShowing = false;
    /**
     * Series whose downloads are being viewed; intentReceiverDeletedFromDownloads checks whether
     * it still has an entry in downloadSeriesBitmapArray.
     */
    public static String chosenSeries;
	/**
	 * Kept as a decimal string because it round-trips through the "zoom" preference; the zoom
	 * buttons parse it, add or subtract 1 and save it back. onCreate replaces this initial "0"
	 * with the saved value or "1".
	 */
	public static String zoomLevel = "0";
    /**
     * Cleared by every tab switch and back button that leaves the media screens.
     */
    public static boolean playingSermon = false;
    /**
     * Read by onBackPressed, the network receiver and the no-sermon receiver to decide whether
     * sermonFragment must react.
     */
    public static boolean sermonShowing = false;
    public static boolean currentlyDownloadingSermon = false;
    public static String informationToDisplay;
    /**
     * Set by intentReceiverRenewFailed when the renewal check reports failure.
     */
    public static boolean renewalFailed = false;
    public static int chosenDownloadIndex;
    /**
     * Set in onCreate when the heap limit is under 50,000,000 bytes; Facebook feed pictures then
     * keep their small size.
     */
    public static boolean lowMemoryDevice = false;

    // Login tokens below.
    public static String twitterKey = "YOUR_TWITTER_CONSUMER_KEY"; //Place your Twitter app's consumer key here.
    public static String twitterSecret = "YOUR_TWITTER_CONSUMER_SECRET"; // Place your Twitter app's consumer secret here.
    /**
     * The Twitter access token and secret, restored from "user_key"/"user_secret" in onCreate and
     * written by TwitterCallbackTask; both must be non-empty for hasLoggedIntoTwitter to start
     * true.
     */
    public static String twitterUserKey = "";
    public static String twitterUserSecret = "";
    /**
     * When true the social tab opens the Twitter feed first; otherwise the Facebook feed if logged
     * in, else the Twitter login screen.
     */
    public static boolean hasLoggedIntoTwitter = false;
    /**
     * True from the login button press until the browser returns through onResume or
     * TwitterLoginTask fails to get a request token.
     */
    public static boolean authenticatingTwitter = false;
    /**
     * Set when onResume handles the OAuth callback URI.
     */
    public static boolean callingBackFromTwitter = false;
    public static boolean loadingPrayers = false;
    /**
     * Context of the last TWITTER_RETRIEVED broadcast, stored by intentReceiver.
     */
    static Context twitterArrayContext;
    /**
     * Static so the request token obtained by TwitterLoginTask is still held by this provider and
     * httpOauthConsumer when TwitterCallbackTask trades the verifier for an access token after the
     * browser returns.
     */
    public static OAuthProvider httpOauthProvider = new DefaultOAuthProvider(
            "https://api.twitter.com/oauth/request_token",
            "https://api.twitter.com/oauth/access_token",
            "https://api.twitter.com/oauth/authorize");
    /**
     * Built once from the two app credentials above; the same consumer object signs the
     * request-token and access-token calls.
     */
    public static CommonsHttpOAuthConsumer httpOauthConsumer = new CommonsHttpOAuthConsumer(twitterKey, twitterSecret);
    /**
     * Given to retrieveRequestToken as the redirect target; onResume recognises the return from
     * the browser by checking that the activity's data URI starts with this string.
     */
    public static String CALLBACKURL = "x-oauthflow://painesvilleCallback";


    // Global values

    // Google Maps
    static double latitude;
    /**
     * Latitude and longitude are written by MyLocationListener on each non-null fix.
     */
    static double longitude;

    /**
     * Becomes true once MyLocationListener has received a fix.
     */
    static boolean gotAddress = false;
	//Whether the device has telephony
	static boolean hasPhone;

    /**
     * True while the grid list was opened from an index; most tab switches reset it to false.
     */
    public static boolean showingLifeGroupView = false;
    public static boolean timeToReloadPrayerWall = false;
    /**
     * Link from the push notification that opened the app, stored by onResume before
     * notificationsFragment follows it.
     */
    public static String notificationLinkString = "";

    /**
     * Name of the selected tab, compared with tabList by the swipe receivers to find the starting
     * point; when it holds a name that is not in tabList, a swipe finds no match and changes
     * nothing.
     */
    public String currentTab;
    public static boolean postingNewPrayer = false;
    public static String newPrayerType = "";
    public static String newPrayerDate = "";
    public static String newPrayerName = "";
    public static String newPrayerDetails = "";
    public static AmazonDynamoDBClient ddbClient;
	
	// Share Image Variables Used in ActivityResult to place the image and hashtags on the screen
	int hashtagTag;
	/**
	 * onBackPressed routes Back to backFromStickersPressed while this is true; onActivityResult
	 * sets it and backFromStickersPressed clears it.
	 */
	boolean hashtagSectionIsOpen; // Is the Hashtag section open?
    protected static final int SELECT_PICTURE = 10;
	
	// Share Image Data
	public Uri imageUri; // This is the Uri of the share image
    /**
     * Both the camera and the gallery launches use request code 0, so onActivityResult tells them
     * apart through isCamera, not through the code.
     */
    protected static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 0;
	/**
	 * A "file:" URI string naming the camera's output file, set by createImageFileWith;
	 * onActivityResult parses it into imageUri when isCamera is true.
	 */
	public String mCurrentPhotoPath; // Used For the Camera

	/**
	 * Must be set before a picker is launched: onActivityResult reads it to choose data.getData()
	 * or mCurrentPhotoPath, and handlePictureRotation reads it to choose media-store or EXIF
	 * orientation.
	 */
	public boolean isCamera; // Bool that shows whether the taken picture was from the camera or gallery
    /**
     * Tab names in tab-bar order, for example "Social", "Info", "Vimeo", "Photo" when all four are
     * built; index k lines up with tagContents index k and the icon tagged k.
     */
    public List<Object> tabList;
    public static String mailChimpLink = "";
    /**
     * Filled on first use with Settings.Secure.ANDROID_ID and stored in each reply's creator-id
     * list.
     */
    public static String devicePrayerID = "";
    /**
     * Rows of the prayer wall; createPrayerPressed treats null or empty as still loading, and
     * activePrayerRow indexes into it when a reply is posted.
     */
    public static List<PrayerWall> prayerResults;
    public static int newPrayerWarningCount = 0;
    public static boolean postingNewPrayerReply = false;
    public static String newPrayerReplyDetails = "";

	public static String newPrayerReplyName = "";
    /**
     * Prayer action label shared with the prayer fragments.
     */
    public static String activePrayerAction = "Praying";
    /**
     * Index into prayerResults of the prayer being replied to; the reply receiver reads that row's
     * PrayerDateMilli.
     */
    public static int activePrayerRow;
    /**
     * Milliseconds timestamp of the last full refresh; onResume reloads content when more than two
     * hours have passed since it, and the network receiver resets it when it retries.
     */
    public static long lastUpdate;
    /**
     * When true, createPrayerPressed and intentReceiverPostNewReply show a dialog instead of
     * opening the posting screens.
     */
    public static boolean bannedPrayerDevice = false;
    /**
     * Reset to false by reloadPrayersPressed before the prayer fragment reloads.
     */
    public static boolean loadedAllPrayers = false;
    public static int newPrayerCount = 0;

    public static boolean moderatorPrayerDevice = false;
    public static List<PrayerWall> additionalPrayerResults;
    public static boolean useWebsite = false;
    public static boolean sermonsInSeriesShowing = false;
    /**
     * With SermonService not retrieving, a swipe onto the "Sermon" tab shows the no-live-sermon
     * dialog instead of switching.
     */
    public static boolean noSermonAvailable = false;
    /**
     * When true the grids screen is not opened: intentReceiverLifeGroupsOpenedFromHome shows the
     * out-of-season dialog and showGrids does nothing after its delay.
     */
    public static boolean noLifeGroups = false;
    /**
     * Cleared by onResume when no reload is due.
     */
    public static boolean failedToGetPodcasts = false;

	/**
	 * Queried and saved from worker threads in intentReceiverPostNewPrayerReply.
	 */
	public static DynamoDBMapper mapper;

    /**
     * Each filter is rebuilt in onResume with one action string, which must match the action the
     * sender broadcasts for the paired receiver to run.
     */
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
    /**
     * Loaded in onCreate: moveFlipperUp and moveFlipperDown slide a social header image in and
     * out, flip and flipBack rotate one header image away and hide it when they end.
     */
    Animation moveFlipperUp, moveFlipperDown, flip, flipBack;
    FragmentTransaction ft;

    public static String[] keys;

	/**
	 * Series name → list of per-sermon string maps (each with a "bitmap" entry, which onCreate
	 * logs); restored from the "downloadSeriesBitmapArray" preference as JSON. An empty map means
	 * nothing is downloaded, which downloadsPressed and intentReceiverDeletedFromDownloads check.
	 */
	public static HashMap<String, ArrayList<HashMap<String, String>>> downloadSeriesBitmapArray = new HashMap<String, ArrayList<HashMap<String, String>>>();
    /**
     * Series names restored from the "downloadSeriesKeys" preference as a JSON array.
     */
    public static ArrayList<String> downloadSeriesKeys = new ArrayList<String>();
    public static String downloadingSermonDate = "";

    /**
     * Shared flags object read here for loggedIntoFacebook, loggingIntoFacebook, hasTwitter,
     * hasFacebook and hasPhotos.
     */
    Variables variables = new Variables();
    /**
     * True between onResume and onPause.
     */
    private boolean isResumed = false;
    /**
     * Picture URLs gathered from the Facebook feed by intentReceiverFacebook, cleared at the start
     * of each batch and handed to DownloadImageTask as an array.
     */
    public List<String> facebookPic = new ArrayList<String>();

    /**
     * Set by twitterPressed and facebookPressed and cleared by their second delayed runnable 800
     * ms later; tab switches check it and do nothing while it is true.
     */
    boolean flippingSocial = false;
    /**
     * True while the social section shows Facebook rather than Twitter; decides which header image
     * slides down when social is left.
     */
    boolean facebookShowing = false;
    /**
     * True while the social tab is selected; tapping or swiping to social again is ignored while
     * it is true.
     */
    boolean socialShowing = false;
    boolean podcastsShowing = false;
    boolean infoShowing = false;

    /**
     * Counters for the feed and album batches: doInBackground raises them before each download and
     * DownloadImage or DownloadPhoto lowers them after it; a zero triggers a refresh of the
     * visible fragment.
     */
    public int facebookFeedImageCount = 0; // Keeps Track of the Facebook Feed Images Loaded
	public int facebookAlbumImageCount = 0; // Keeps Track of the Facebook Album Images Loaded
    public boolean updatingViaResumed = false;

	/**
	 * Updated by networkStateReceiver and by onResume's two-hour check.
	 */
	public boolean connected = false;
    /**
     * Set when onResume wanted to reload but had no network; networkStateReceiver retries when the
     * connection returns.
     */
    public boolean waitingForConnection = false;
    /**
     * Set by intentReceiverFailedSermon; the next connectivity broadcast with a network retries
     * and clears it.
     */
    public boolean failedToRetrieveSermon = false;
    /**
     * False until the first tab change after launch; that first change only sets it, and later
     * changes also clear and hide the splash image (R.id.defaultImage).
     */
    boolean secondTransaction = false;
	/**
	 * Root of the content view, recorded by the setContentView overrides so onDestroy can walk the
	 * whole view tree and drop its drawables.
	 */
	private ViewGroup m_contentView = null;
	/**
	 * Set by handlePictureRotation; read by onActivityResult and each sticker tap to choose 120×68
	 * dp sizes instead of 180×101 dp.
	 */
	public boolean landscapePicture = false; // Is the user picture in landscape
    /**
     * Space-separated hashtags of the stickers placed on the current picture, each at most once;
     * reset per picture and sent as EXTRA_TEXT by shareHashtagPressed.
     */
    public String shareImageHashtagString = "";

    public static boolean notFacebookFirstRun = false;

    /**
     * SERMON_NOTES_NEW_RETRIEVED: redraws the notes list; exceptions are swallowed, so a broadcast
     * the fragment cannot handle is dropped.
     */
    private BroadcastReceiver intentReceiverSermonNotesList = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                sermonNotesListFragment.gotTwitterFeed();
            } catch (Exception ex) {
            }

        }
    };

    /**
     * CLICKED_SERMON_ROW: forwards the tap to the notes list fragment.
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
     * SHOW_NOTES_DEEP: highlights the icon with kind code 1, clears the note-taking flag and shows
     * sermonFragment after a 400 ms pause.
     */
    private BroadcastReceiver intentReceiverShowNotes = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                currentTab = "Sermon";

                // The tab icons are children of this layout and are found by their integer tags.
                LinearLayout ll = (LinearLayout) findViewById(R.id.tabBarLinearLayout);

                // Highlight pattern used throughout the class: the icon whose kind code ([1])
                // equals the target gets its selected drawable ([3]), every other icon its normal
                // drawable ([2]). If no icon has the target code, all icons end up unselected.
                for (int i = 0; i < tagContents.size(); i++) {

                    ImageView theImage = (ImageView) ll.findViewWithTag(i);

                    if (tagContents.get(i)[1] == 1) {
                        theImage.setImageResource(tagContents.get(i)[3]);
                    } else
                        theImage.setImageResource(tagContents.get(i)[2]);
                }

                // Cleared before the sermon screen shows, so Back there is not routed to
                // sermonFragment.backIntercepted by onBackPressed.
                SermonFragment.takingNote = false;
                Handler handler = new Handler();
                // The runnable runs 400 ms after the icons change and outside the surrounding try.
                handler.postDelayed(new Runnable() {
                    public void run() {

                        FragmentManager manager = getSupportFragmentManager();
                        FragmentTransaction trans = manager.beginTransaction();
                        trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        trans.replace(R.id.replaceThisSilly, sermonFragment);
                        // The user may have left within those 400 ms, after the activity saved
                        // its state, where commit() would throw.
                        trans.commitAllowingStateLoss();
                    }
                }, 400);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    };


    /**
     * SHOW_INFO_DEEP: highlights the kind-6 icon and shows infoFragment after 400 ms, committed
     * with state loss allowed because it runs later.
     */
    private BroadcastReceiver intentReceiverShowInfo = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                currentTab = "Info";

                LinearLayout ll = (LinearLayout) findViewById(R.id.tabBarLinearLayout);

                for (int i = 0; i < tagContents.size(); i++) {

                    ImageView theImage = (ImageView) ll.findViewWithTag(i);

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
                        trans.commitAllowingStateLoss();
                    }
                }, 400);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    };

    /**
     * SHOW_AUDIO_DEEP: highlights the kind-3 icon and swaps to mediaFragment at once with a plain
     * commit, without the 400 ms pause the other deep-link receivers use.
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

                    if (tagContents.get(i)[1] == 3) {
                        theImage.setImageResource(tagContents.get(i)[3]);
                    } else
                        theImage.setImageResource(tagContents.get(i)[2]);
                }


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
     * SHOW_CALENDAR_DEEP: highlights the kind-5 icon and shows the calendar list after 400 ms.
     */
    private BroadcastReceiver intentReceiverShowCalendar = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                currentTab = "Calendar";

                LinearLayout ll = (LinearLayout) findViewById(R.id.tabBarLinearLayout);

                for (int i = 0; i < tagContents.size(); i++) {

                    ImageView theImage = (ImageView) ll.findViewWithTag(i);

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
                        trans.commitAllowingStateLoss();

                    }
                }, 400);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    };

    /**
     * NOTES_PERMISSION: request code 2 makes onRequestPermissionsResult call
     * sermonNotesListFragment.gotNotesPermission once storage access is granted.
     */
    private BroadcastReceiver intentReceiverRequestNotesPermission = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    };

    /**
     * AUDIO_PERMISSION: request code 1 makes onRequestPermissionsResult call
     * mediaSermonDetails.gotDownloadPermission once granted.
     */
    private BroadcastReceiver intentReceiverRequestAudioPermission = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    };

    /**
     * CLICKED_PRAYER_ROW: opens the replies of the tapped prayer.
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
	
	/**
	 * POST_NEW_PRAYER_REPLY: on worker threads, reads the tapped prayer's row from DynamoDB,
	 * appends the new reply from newPrayerReplyDetails and newPrayerReplyName, and saves the row;
	 * meanwhile the replies screen is shown at once without waiting for the save.
	 */
	private BroadcastReceiver intentReceiverPostNewPrayerReply = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Read once and kept in the static field, so later replies reuse it.
				if(devicePrayerID == null || devicePrayerID.length() < 1){
					devicePrayerID = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
				}
				
				// DynamoDBMapper calls block on the network, so the query runs on its own thread
				// instead of the main thread.
				Runnable thisRunnable = new Runnable() {
					@Override
					public void run() {
						// Only the hash key attribute of this object is used to build the query.
						PrayerWall thisResults = new PrayerWall();
						thisResults.setPrayerDate("11");
						
						// EQ on PrayerDateMilli with the active row's value, sent as a number
						// attribute, narrows the query to the one prayer that was tapped.
						Condition rangeKeyCondition = new Condition()
						.withComparisonOperator(ComparisonOperator.EQ)
						.withAttributeValueList(new AttributeValue().withN(String.valueOf(prayerResults.get(activePrayerRow).getPrayerDateMilli())));
						
						// An eventually consistent read: a change saved moments before may not yet
						// appear in the row that comes back.
						DynamoDBQueryExpression replyQueryExpression = new DynamoDBQueryExpression()
						.withHashKeyValues(thisResults)
						.withRangeKeyCondition("PrayerDateMilli", rangeKeyCondition)
						.withConsistentRead(false);
						
						// At most one row is fetched, matching the single prayer the condition
						// selects.
						replyQueryExpression.setLimit(1);
						// queryPage returns one page of results; they go into the static
						// additionalPrayerResults so the nested runnable can read them.
						additionalPrayerResults = mapper.queryPage(PrayerWall.class,replyQueryExpression).getResults();
						
						// The append and save run on a second thread started from the first, after
						// the query has returned.
						Runnable runnable1 = new Runnable() {
							@Override
							public void run() {
								//Append the new reply to the prayer
								if(additionalPrayerResults.size() > 0){
									// A reply is spread across five parallel lists (details, name,
									// creator id, warning id, date). Each block below adds exactly
									// one element to each list, so index n in all five describes
									// reply n; a prayer with 2 replies ends with all five lists at
									// size 3.
									PrayerWall thisPrayer = additionalPrayerResults.get(0);
									
									List<String> thisArray = null;
									
									// A null or empty list is replaced by a new one-element list
									// instead of being appended to.
									if(thisPrayer.getRepliesDetails() != null && thisPrayer.getRepliesDetails().size() > 0){
										thisArray = thisPrayer.getRepliesDetails();
										thisArray.add(newPrayerReplyDetails);
										thisPrayer.setRepliesDetails(thisArray);
									}else{ 
										List<String> thisRepliesDetails = new ArrayList<String>();
										thisRepliesDetails.add(newPrayerReplyDetails);
										thisPrayer.setRepliesDetails(thisRepliesDetails);
									}
									
									if(thisPrayer.getRepliesName() != null && thisPrayer.getRepliesName().size() > 0){
										thisArray = thisPrayer.getRepliesName();
										thisArray.add(newPrayerReplyName);
										thisPrayer.setRepliesName(thisArray);
									}else{ 
										List<String> thisRepliesName = new ArrayList<String>();
										thisRepliesName.add(newPrayerReplyName);
										thisPrayer.setRepliesName(thisRepliesName);
									}
									if(thisPrayer.getRepliesCreatorID() != null && thisPrayer.getRepliesCreatorID().size() > 0){
										thisArray = thisPrayer.getRepliesCreatorID();
										thisArray.add(devicePrayerID);
										thisPrayer.setRepliesCreatorID(thisArray);
									}else{ 
										List<String> thisCreatorID = new ArrayList<String>();
										thisCreatorID.add(devicePrayerID);
										thisPrayer.setRepliesCreatorID(thisCreatorID);
									}
									
									// Each new reply starts with the marker "None" in the warning
									// list.
									if(thisPrayer.getRepliesWarningID() != null && thisPrayer.getRepliesWarningID().size() > 0){
										thisArray = thisPrayer.getRepliesWarningID();
										thisArray.add("None");
										thisPrayer.setRepliesWarningID(thisArray);
									}else{ 
										List<String> thisWarningID = new ArrayList<String>();
										thisWarningID.add("None");
										thisPrayer.setRepliesWarningID(thisWarningID);
									}
									
									// Fallback date text kept if formatting the current date
									// throws.
									String todaysDate = "Dec 31";
									try{
										// Three-letter month and two-digit day in the device's
										// default locale, the same style as the fallback.
										SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd");
										todaysDate = sdf1.format(new Date());
									}catch(Exception e){
										e.printStackTrace();	
									}
									
									
									if(thisPrayer.getRepliesDate() != null && thisPrayer.getRepliesDate().size() > 0){
										thisArray = thisPrayer.getRepliesDate();
										thisArray.add(todaysDate);
										thisPrayer.setRepliesDate(thisArray);
									}else{ 
										List<String> thisRepliesDate = new ArrayList<String>();
										thisRepliesDate.add(todaysDate);
										thisPrayer.setRepliesDate(thisRepliesDate);
									}
									
									//Save to Server
									mapper.save(thisPrayer);
								}
							}
						};
						// The save happens on this inner thread; nothing reports its success or
						// failure back to the screen.
						new Thread(runnable1).start();
					}
				};
				// Starts the query thread; the code below continues immediately on the main
				// thread.
				new Thread(thisRunnable).start();
				
				// Shown immediately, before the background save finishes.
				FragmentTransaction thisfragmentTransaction = getSupportFragmentManager().beginTransaction();
				thisfragmentTransaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
				thisfragmentTransaction.replace(R.id.replaceThisSilly, prayerRepliesFragment);
				thisfragmentTransaction.commit();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	/**
	 * CHOSE_DOWNLOADED_SERIES: shows the downloaded sermons of the chosen series.
	 */
	private BroadcastReceiver intentReceiverDownloadedSeriesChosen = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			//Show Sermons Downloaded from the Chosen Series
			try{
				FragmentTransaction thisfragmentTransaction = getSupportFragmentManager().beginTransaction();
				thisfragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
				thisfragmentTransaction.replace(R.id.replaceThisSilly, downloadedMediaSermonsFragment);
				thisfragmentTransaction.commit();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	/**
	 * UPDATE_DOWNLOAD: lets the sermon details screen update its download indicator.
	 */
	private BroadcastReceiver intentReceiverUpdateDownloadStatus = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				mediaSermonDetails.updateImageStatus();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	/**
	 * DELETED_FROM_DOWNLOADS: if chosenSeries still has an entry its sermon list stays; if the map
	 * is empty the user goes back to the online media list; otherwise to the list of downloaded
	 * series, e.g. with chosenSeries gone and one other series left, downloadedMediaFragment is
	 * shown.
	 */
	private BroadcastReceiver intentReceiverDeletedFromDownloads = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				//Return to Chosen Series
				FragmentTransaction thisfragmentTransaction = getSupportFragmentManager().beginTransaction();
				// Slides with the backward animation pair, as the back buttons do.
				thisfragmentTransaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
				if(downloadSeriesBitmapArray.containsKey(chosenSeries)){
					thisfragmentTransaction.replace(R.id.replaceThisSilly, downloadedMediaSermonsFragment);
				}else{
					if(downloadSeriesBitmapArray.size() == 0){
						thisfragmentTransaction.replace(R.id.replaceThisSilly, mediaFragment);	
					}else{
						thisfragmentTransaction.replace(R.id.replaceThisSilly, downloadedMediaFragment);
					}
				}
				thisfragmentTransaction.commit();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	/**
	 * HOME_TO_GIVING: shows the giving screen and clears the section flags.
	 */
	private BroadcastReceiver intentReceiverGivingOpenedFromHome = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				FragmentTransaction thisfragmentTransaction = getSupportFragmentManager().beginTransaction();
				thisfragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
				thisfragmentTransaction.replace(R.id.replaceThisSilly, givingFragment);
				thisfragmentTransaction.commit();
				photosShowing = false;
				sermonShowing = false;
				infoShowing = false;
				podcastsShowing = false;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * HOME_TO_PHOTOS: starts the sticker picture flow.
	 */
	private BroadcastReceiver intentReceiverPhotosOpenedFromHome = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				// From Android 6.0 storage access must be granted at run time before the camera
				// file is written to public storage; request code 3 makes
				// onRequestPermissionsResult call takePicture once it is granted.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// Marshmallow+
					if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
					}else{
						takePicture();
					}
				}else{
					takePicture();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * HOME_TO_LIFE_GROUPS: opens the grids screen, or explains with a dialog that there are none
	 * in season when noLifeGroups is set.
	 */
	private BroadcastReceiver intentReceiverLifeGroupsOpenedFromHome = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				if(!noLifeGroups){
					FragmentTransaction thisfragmentTransaction = getSupportFragmentManager().beginTransaction();
					thisfragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
					thisfragmentTransaction.replace(R.id.replaceThisSilly, lifeGroupFragment);
					thisfragmentTransaction.commit();
					photosShowing = false;
					sermonShowing = false;
					infoShowing = false;
					podcastsShowing = false;
				}else{
					// Holo light dialog theme from API 11 on, plain light theme before; this
					// wrapper pattern builds every dialog in the class.
					ContextThemeWrapper thisLittleDialog;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
						thisLittleDialog = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
					}else {
						thisLittleDialog = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
					}
					
					AlertDialog.Builder downloadDialog = new AlertDialog.Builder(thisLittleDialog);
					downloadDialog.setCancelable(true);
					downloadDialog.setTitle("We'll Be Back Soon!");
					downloadDialog.setMessage("We have seasonal Small Groups that are currently out of season but they will be back soon! We can't wait to have you join us!");
					downloadDialog.setNegativeButton("Close",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}
							);				
					downloadDialog.create().show();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

    /**
     * Registered and unregistered like the others but empty, so HOME_TO_READING broadcasts have no
     * effect.
     */
    private BroadcastReceiver intentReceiverReadingOpenedFromHome = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
	
	/**
	 * HOME_TO_CONNECT: shows infoFragment and marks the info section as showing.
	 */
	private BroadcastReceiver intentReceiverConnectOpenedFromHome = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				currentTab = "Connect";
				//Show Information Page
				FragmentTransaction thisfragmentTransaction = getSupportFragmentManager().beginTransaction();
				thisfragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
				thisfragmentTransaction.replace(R.id.replaceThisSilly, infoFragment);
				thisfragmentTransaction.commit();
				photosShowing = false;
				sermonShowing = false;
				infoShowing = true;
				podcastsShowing = false;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * HOME_TO_EVENTS: highlights the kind-8 icon and shows the calendar list.
	 */
	private BroadcastReceiver intentReceiverEventsOpenedFromHome = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				currentTab = "Connect";
				//Show Events Page
				LinearLayout thisLinearLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
				//Highlight the selected tab icon
				for(int x = 0; x < tagContents.size(); x++){
				ImageView indImageView = (ImageView) (thisLinearLayout.findViewWithTag(x));
					if(tagContents.get(x)[1] == 8){
						indImageView.setImageResource(tagContents.get(x)[3]);
					}else{
						indImageView.setImageResource(tagContents.get(x)[2]);
					}
				}			
				
				FragmentTransaction thisfragmentTransaction = getSupportFragmentManager().beginTransaction();
				thisfragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
				thisfragmentTransaction.replace(R.id.replaceThisSilly, calendarListFragment);
				thisfragmentTransaction.commit();
				photosShowing = false;
				sermonShowing = false;
				infoShowing = true;
				podcastsShowing = false;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * HOME_TO_NOTES: highlights the kind-1 icon and shows the notes list.
	 */
	private BroadcastReceiver intentReceiverNotesOpenedFromHome = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				//Show Sermon Notes
				currentTab = "Notes";
				LinearLayout thisLinearLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
				//Highlight the selected tab icon
				for(int x = 0; x < tagContents.size(); x++){
					ImageView indImageView = (ImageView) (thisLinearLayout.findViewWithTag(x));
					if(tagContents.get(x)[1] == 1){
						indImageView.setImageResource(tagContents.get(x)[3]);
					}else{
						indImageView.setImageResource(tagContents.get(x)[2]);
					}
				}
				
				FragmentTransaction thisfragmentTransaction = getSupportFragmentManager().beginTransaction();
				thisfragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
				thisfragmentTransaction.replace(R.id.replaceThisSilly, sermonNotesListFragment);
				thisfragmentTransaction.commit();
				photosShowing = false;
				sermonShowing = false;
				infoShowing = true;
				podcastsShowing = false;
			}catch(Exception e){
				e.printStackTrace();			}
		}
	};
	
	/**
	 * HOME_TO_MEDIA: shows mediaFragment without changing the tab highlight.
	 */
	private BroadcastReceiver intentReceiverMediaOpenedFromHome = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				currentTab = "Connect";
				//Show Media Page
				FragmentTransaction thisfragmentTransaction = getSupportFragmentManager().beginTransaction();
				thisfragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
				thisfragmentTransaction.replace(R.id.replaceThisSilly, mediaFragment);
				thisfragmentTransaction.commit();
				photosShowing = false;
				sermonShowing = false;
				infoShowing = true;
				podcastsShowing = false;
			}catch(Exception e){
				e.printStackTrace();			}
		}
	};
	/**
	 * SHOW_PRAYER_WALL: shows the prayer wall.
	 */
	private BroadcastReceiver intentReceiverPrayerWallOpenedFromHome = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				Log.v("Prayer","Showing Prayer Wall");
				FragmentTransaction thisfragmentTransaction = getSupportFragmentManager().beginTransaction();
				thisfragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
				thisfragmentTransaction.replace(R.id.replaceThisSilly, prayerFragment);
				thisfragmentTransaction.commit();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * CONNECTIVITY_ACTION is a sticky broadcast, so this runs once right after registration in
	 * onResume and then on each connectivity change.
	 */
	private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {    
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);			
			// Connected means an active network that reports isConnected; any other case clears
			// connected.
			if(connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isConnected()) {
				connected = true; 
				//Retry after a missed or failed sermon retrieval
				if(waitingForConnection || failedToRetrieveSermon){
					// Both flags are cleared before retrying, so later connectivity changes do not
					// retry again unless a new failure sets one of them.
					waitingForConnection = false;
					lastUpdate = System.currentTimeMillis();
					failedToRetrieveSermon = false;
					// startServices only starts anything while notFirstRun is false.
					startServices();
					// The sermon screen is asked to reload when it is the one showing.
					if(sermonShowing){
						sermonFragment.refreshingAfterElapsedTime();
					}
				}
			}else {
				connected = false; 

			}
		}
	};

	/**
	 * SERMON_RETRIEVED only clears the in-progress flag, which the swipe receivers read to decide
	 * whether to show the no-sermon dialog.
	 */
	private BroadcastReceiver intentReceiverSermon = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			//Stop Showing Sermon Progress
			SermonService.retrievingSermon = false;
		}
	};


    /**
     * CHOOSE_SERMON: only logs.
     */
    private BroadcastReceiver intentReceiverSermonChoice = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("Use YouVersion", "Scipt not working, Bypassing");
        }
    };
	/**
	 * FAILED_TO_RETRIEVE_SERMON: marks the failure for the next connectivity retry and stops the
	 * loading wheel when the sermon screen is visible.
	 */
	private BroadcastReceiver intentReceiverFailedSermon = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			failedToRetrieveSermon = true;
			SermonService.retrievingSermon = false;
			if(sermonShowing){
				sermonFragment.hideLoadingWheel();
			}
		}
	};

    /**
     * SWIPED_RIGHT: moves to the tab before currentTab in tabList, wrapping from the first to the
     * last. With tabList [Social, Info, Vimeo, Photo] and currentTab "Social" (i = 0),
     * nextTabNumber is 3, the Photo tab.
     */
    private BroadcastReceiver intentReceiverSwipeRight = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("Received Swipe", "Passed Swipe Right");
            // Makes sure only the first match for currentTab is acted on, since the branches below
            // change currentTab while the loop is still running.
            boolean foundTabNumber = false;
            for (int i = 0; i < tabList.size(); i++) {
                if ((String.valueOf(tabList.get(i)).equals(currentTab)) && !foundTabNumber) {
                    int nextTabNumber;
                    // Wrap-around: from index 0 the previous tab is the last one.
                    if (i == 0) {
                        nextTabNumber = tabList.size() - 1;
                    } else {
                        nextTabNumber = (i - 1);
                    }
                    // A sermon target with no sermon and no fetch in progress gets the dialog; a
                    // sermon target in any other case changes nothing.
                    if (noSermonAvailable && !SermonService.retrievingSermon && tabList.get(nextTabNumber).equals("Sermon")) {
                        ContextThemeWrapper ctw;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                        } else {
                            ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                        builder.setCancelable(true);
                        builder.setTitle("There are currently no Live sermons.");
                        builder.setNegativeButton("Close",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else if (!tabList.get(nextTabNumber).equals("Sermon")) {
                        // Each remaining branch repeats one pattern: skip while a social flip
                        // runs, clear the splash image, set currentTab, highlight the icon with
                        // that branch's kind code, replace the container, reset the section flags
                        // and, if social was showing, slide its header image down. The "Vimeo" tab
                        // highlights kind 8 and shows the calendar list.
                        if (tabList.get(nextTabNumber).equals("Vimeo")) {
                            if (!flippingSocial) {
                                variables.loggingIntoFacebook = false;
                                // The first tab change after launch leaves the splash image; from
                                // the second one on it is cleared and hidden.
                                if (secondTransaction) {
                                    ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
                                    defaultImage.setImageDrawable(null);
                                    defaultImage.setVisibility(View.GONE);
                                } else {
                                    secondTransaction = true;
                                }
                                currentTab = "Vimeo";
                                LinearLayout tabBarLinearLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                                for (int tagNumber = 0; tagNumber < tagContents.size(); tagNumber++) {
                                    ImageView imageView = (ImageView) tabBarLinearLayout.findViewWithTag(tagNumber);
                                    if ((tagContents.get(tagNumber)[1] == 8)) {
                                        imageView.setImageResource(tagContents.get(tagNumber)[3]);    //to set icon
                                    } else {
                                        imageView.setImageResource(tagContents.get(tagNumber)[2]);    //to set icon
                                    }
                                }
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
                                transaction.replace(R.id.replaceThisSilly, calendarListFragment);
                                transaction.commit();
                                photosShowing = false;
                                sermonShowing = false;
                                infoShowing = false;
                                podcastsShowing = false;
                                sermonsInSeriesShowing = false;
                                playingSermon = false;
                                // Leaving social: after 400 ms moveFlipperDown plays on whichever
                                // header image was up (the second for Twitter, the first for
                                // Facebook), and another 400 ms later that image is hidden and
                                // flippingSocial cleared.
                                if (socialShowing) {
                                    socialShowing = false;
                                    if (!facebookShowing) {
                                        imageToFlip2.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                View socialMediaImage2 = findViewById(R.id.flippingImage2);
                                                socialMediaImage2.startAnimation(moveFlipperDown);
                                                imageToFlip2.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        flippingSocial = false;
                                                        imageToFlip2.setVisibility(View.GONE);
                                                    }
                                                }, 400);
                                            }
                                        }, 400);
                                    } else {
                                        facebookShowing = false;
                                        imageToFlip.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                View socialMediaImage = findViewById(R.id.flippingImage);
                                                socialMediaImage.startAnimation(moveFlipperDown);
                                                imageToFlip.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        flippingSocial = false;
                                                        imageToFlip.setVisibility(View.GONE);
                                                    }
                                                }, 400);
                                            }
                                        }, 400);
                                    }
                                }
                            }
                        } else if (tabList.get(nextTabNumber).equals("Social") && !socialShowing) {
                            // Set before the flippingSocial check, marking social as selected on
                            // entering this branch.
                            socialShowing = true;

                            if (!flippingSocial) {
                                variables.loggingIntoFacebook = false;
                                imageToFlip.setVisibility(View.GONE);
                                ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
                                defaultImage.setImageDrawable(null);
                                defaultImage.setVisibility(View.GONE);
                                currentTab = "Social";
                                LinearLayout tabBarLinearLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                                for (int tagNumber = 0; tagNumber < tagContents.size(); tagNumber++) {
                                    ImageView imageView = (ImageView) tabBarLinearLayout.findViewWithTag(tagNumber);
                                    if ((tagContents.get(tagNumber)[1] == 2)) {
                                        imageView.setImageResource(tagContents.get(tagNumber)[3]);    //to set icon
                                    } else {
                                        imageView.setImageResource(tagContents.get(tagNumber)[2]);    //to set icon
                                    }
                                }
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
                                // Twitter wins when it is linked; the Facebook feed shows only
                                // when Twitter is not linked but Facebook is; the Twitter login
                                // screen otherwise.
                                if (hasLoggedIntoTwitter) {
                                    transaction.replace(R.id.replaceThisSilly, socialFragment);
                                } else if (variables.loggedIntoFacebook) {
                                    transaction.replace(R.id.replaceThisSilly, facebookFragment);
                                } else {
                                    transaction.replace(R.id.replaceThisSilly, twitterLoginFragment);
                                }
                                transaction.commit();
                                photosShowing = false;
                                sermonShowing = false;
                                podcastsShowing = false;
                                infoShowing = false;
                                sermonsInSeriesShowing = false;
                                playingSermon = false;
                                // The header image that slides up matches the fragment just
                                // chosen: the first image for the Facebook feed, the second in
                                // every other case.
                                if (!hasLoggedIntoTwitter && variables.loggedIntoFacebook) {
                                    facebookShowing = true;
                                    imageToFlip.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            imageToFlip.setVisibility(View.VISIBLE);
                                            View socialMediaImage = findViewById(R.id.flippingImage);
                                            socialMediaImage.startAnimation(moveFlipperUp);
                                            imageToFlip.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    flippingSocial = false;
                                                    imageToFlip.setVisibility(View.VISIBLE);
                                                }
                                            }, 400);
                                        }
                                    }, 400);
                                } else {
                                    imageToFlip2.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            imageToFlip2.setVisibility(View.VISIBLE);
                                            View socialMediaImage2 = findViewById(R.id.flippingImage2);
                                            socialMediaImage2.startAnimation(moveFlipperUp);
                                            imageToFlip2.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    flippingSocial = false;
                                                    imageToFlip2.setVisibility(View.VISIBLE);
                                                }
                                            }, 400);
                                        }
                                    }, 400);
                                }
                            }
                        } else if (tabList.get(nextTabNumber).equals("Media")) {
                            // The media branch highlights kind 3, shows mediaFragment and is the
                            // only branch that sets podcastsShowing.
                            if (!flippingSocial) {
                                variables.loggingIntoFacebook = false;
                                ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
                                defaultImage.setImageDrawable(null);
                                defaultImage.setVisibility(View.GONE);
                                currentTab = "Media";
                                LinearLayout tabBarLinearLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                                for (int tagNumber = 0; tagNumber < tagContents.size(); tagNumber++) {
                                    ImageView imageView = (ImageView) tabBarLinearLayout.findViewWithTag(tagNumber);
                                    if ((tagContents.get(tagNumber)[1] == 3)) {
                                        imageView.setImageResource(tagContents.get(tagNumber)[3]);    //to set icon
                                    } else {
                                        imageView.setImageResource(tagContents.get(tagNumber)[2]);    //to set icon
                                    }
                                }
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
                                transaction.replace(R.id.replaceThisSilly, mediaFragment);

                                transaction.commit();
                                photosShowing = false;
                                sermonShowing = false;
                                infoShowing = false;
                                podcastsShowing = true;
                                sermonsInSeriesShowing = false;
                                playingSermon = false;
                                if (socialShowing) {
                                    socialShowing = false;
                                    if (!facebookShowing) {
                                        imageToFlip2.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                View socialMediaImage2 = findViewById(R.id.flippingImage2);
                                                socialMediaImage2.startAnimation(moveFlipperDown);
                                                imageToFlip2.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        flippingSocial = false;
                                                        imageToFlip2.setVisibility(View.GONE);
                                                    }
                                                }, 400);
                                            }
                                        }, 400);
                                    } else {
                                        facebookShowing = false;
                                        imageToFlip.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                View socialMediaImage = findViewById(R.id.flippingImage);
                                                socialMediaImage.startAnimation(moveFlipperDown);
                                                imageToFlip.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        flippingSocial = false;
                                                        imageToFlip.setVisibility(View.GONE);
                                                    }
                                                }, 400);
                                            }
                                        }, 400);
                                    }
                                }
                            }
                        } else if (tabList.get(nextTabNumber).equals("Blog")) {
                            // The blog branch highlights kind 4 and shows socialFragment.
                            if (!flippingSocial) {
                                variables.loggingIntoFacebook = false;
                                ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
                                defaultImage.setImageDrawable(null);
                                defaultImage.setVisibility(View.GONE);
                                currentTab = "Blog";
                                LinearLayout tabBarLinearLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                                for (int tagNumber = 0; tagNumber < tagContents.size(); tagNumber++) {
                                    ImageView imageView = (ImageView) tabBarLinearLayout.findViewWithTag(tagNumber);
                                    if ((tagContents.get(tagNumber)[1] == 4)) {
                                        imageView.setImageResource(tagContents.get(tagNumber)[3]);    //to set icon
                                    } else {
                                        imageView.setImageResource(tagContents.get(tagNumber)[2]);    //to set icon
                                    }
                                }
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
                                transaction.replace(R.id.replaceThisSilly, socialFragment);
                                transaction.commit();
                                photosShowing = false;
                                sermonShowing = false;
                                infoShowing = false;
                                podcastsShowing = false;
                                sermonsInSeriesShowing = false;
                                playingSermon = false;
                                if (socialShowing) {
                                    socialShowing = false;
                                    if (!facebookShowing) {
                                        imageToFlip2.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                View socialMediaImage2 = findViewById(R.id.flippingImage2);
                                                socialMediaImage2.startAnimation(moveFlipperDown);
                                                imageToFlip2.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        flippingSocial = false;
                                                        imageToFlip2.setVisibility(View.GONE);
                                                    }
                                                }, 400);
                                            }
                                        }, 400);
                                    } else {
                                        facebookShowing = false;
                                        imageToFlip.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                View socialMediaImage = findViewById(R.id.flippingImage);
                                                socialMediaImage.startAnimation(moveFlipperDown);
                                                imageToFlip.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        flippingSocial = false;
                                                        imageToFlip.setVisibility(View.GONE);
                                                    }
                                                }, 400);
                                            }
                                        }, 400);
                                    }
                                }
                            }
                        } else if (tabList.get(nextTabNumber).equals("Photo")) {
                            // The photo branch highlights kind 5; photos need Facebook, so without
                            // a Facebook login the login screen opens with its Twitter button
                            // hidden.
                            if (!flippingSocial) {
                                variables.loggingIntoFacebook = false;
                                ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
                                defaultImage.setImageDrawable(null);
                                defaultImage.setVisibility(View.GONE);
                                currentTab = "Photo";
                                LinearLayout tabBarLinearLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                                for (int tagNumber = 0; tagNumber < tagContents.size(); tagNumber++) {
                                    ImageView imageView = (ImageView) tabBarLinearLayout.findViewWithTag(tagNumber);
                                    if ((tagContents.get(tagNumber)[1] == 5)) {
                                        imageView.setImageResource(tagContents.get(tagNumber)[3]);    //to set icon
                                    } else {
                                        imageView.setImageResource(tagContents.get(tagNumber)[2]);    //to set icon
                                    }
                                }
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
                                if (!variables.loggedIntoFacebook) {
                                    variables.loggingIntoFacebook = true;
                                    transaction.replace(R.id.replaceThisSilly, facebookLoginFragment);
                                    FacebookLoginFragment.hideTwitterButton = true;
                                } else {
                                    variables.loggingIntoFacebook = false;
                                    transaction.replace(R.id.replaceThisSilly, photoFragment);
                                }
                                transaction.commit();
                                photosShowing = true;
                                sermonShowing = false;
                                infoShowing = false;
                                podcastsShowing = false;
                                sermonsInSeriesShowing = false;
                                playingSermon = false;
                                if (socialShowing) {
                                    socialShowing = false;
                                    if (!facebookShowing) {
                                        imageToFlip2.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                View socialMediaImage2 = findViewById(R.id.flippingImage2);
                                                socialMediaImage2.startAnimation(moveFlipperDown);
                                                imageToFlip2.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        flippingSocial = false;
                                                        imageToFlip2.setVisibility(View.GONE);
                                                    }
                                                }, 400);
                                            }
                                        }, 400);
                                    } else {
                                        facebookShowing = false;
                                        imageToFlip.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                View socialMediaImage = findViewById(R.id.flippingImage);
                                                socialMediaImage.startAnimation(moveFlipperDown);
                                                imageToFlip.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        flippingSocial = false;
                                                        imageToFlip.setVisibility(View.GONE);
                                                    }
                                                }, 400);
                                            }
                                        }, 400);
                                    }
                                }
                            }
                        } else if (tabList.get(nextTabNumber).equals("Info")) {
                            // The info branch highlights kind 6, shows infoFragment and sets
                            // infoShowing.
                            if (!flippingSocial) {
                                variables.loggingIntoFacebook = false;
                                ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
                                defaultImage.setImageDrawable(null);
                                defaultImage.setVisibility(View.GONE);
                                currentTab = "Info";
                                LinearLayout tabBarLinearLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                                for (int tagNumber = 0; tagNumber < tagContents.size(); tagNumber++) {
                                    ImageView imageView = (ImageView) tabBarLinearLayout.findViewWithTag(tagNumber);
                                    if ((tagContents.get(tagNumber)[1] == 6)) {
                                        imageView.setImageResource(tagContents.get(tagNumber)[3]);    //to set icon
                                    } else {
                                        imageView.setImageResource(tagContents.get(tagNumber)[2]);    //to set icon
                                    }
                                }
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
                                transaction.replace(R.id.replaceThisSilly, infoFragment);
                                transaction.commit();
                                photosShowing = false;
                                sermonShowing = false;
                                infoShowing = true;
                                podcastsShowing = false;
                                sermonsInSeriesShowing = false;
                                playingSermon = false;
                                if (socialShowing) {
                                    socialShowing = false;
                                    if (!facebookShowing) {
                                        imageToFlip2.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                View socialMediaImage2 = findViewById(R.id.flippingImage2);
                                                socialMediaImage2.startAnimation(moveFlipperDown);
                                                imageToFlip2.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        flippingSocial = false;
                                                        imageToFlip2.setVisibility(View.GONE);
                                                    }
                                                }, 400);
                                            }
                                        }, 400);
                                    } else {
                                        facebookShowing = false;
                                        imageToFlip.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                View socialMediaImage = findViewById(R.id.flippingImage);
                                                socialMediaImage.startAnimation(moveFlipperDown);
                                                imageToFlip.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        flippingSocial = false;
                                                        imageToFlip.setVisibility(View.GONE);
                                                    }
                                                }, 400);
                                            }
                                        }, 400);
                                    }
                                }
                            }
                        } else if (tabList.get(nextTabNumber).equals("Giving")) {
                            // Giving has no screen here, only a dialog; currentTab and the
                            // highlight stay unchanged, so the next swipe starts from the previous
                            // tab again.
                            if (!flippingSocial) {
                                variables.loggingIntoFacebook = false;
                                // Tablets and devices without telephony get a single option that
                                // opens the giving page in a browser.
                                if (!hasPhone || isTablet) {
                                    ContextThemeWrapper ctw;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                                    } else {
                                        ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                                    builder.setCancelable(true);
                                    builder.setTitle("Visit the Example Chapel Giving Page?");
                                    builder.setPositiveButton("Give", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://public.serviceu.com/PaymentForm/Active?OrgKey=YOUR_ORG_KEY&GF="));
                                                    startActivity(intent);
                                                }
                                            }
                                    );
                                    builder.setNegativeButton("Cancel",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                } else {
                                    // Phones get three buttons: text-message giving through an SMS
                                    // composer, the giving website in a browser, or cancel.
                                    ContextThemeWrapper ctw;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                                    } else {
                                        ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                                    builder.setCancelable(true);
                                    builder.setTitle("Choose How To Give");
                                    builder.setMessage(
                                            "\"Smart Giving\" allows giving by simply sending a text message.\n\n" +
                                                    "\"Website\" will open the Sample Fellowship giving page in a browser window.");
                                    builder.setPositiveButton("Smart Giving", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:5555550100"));
                                                    startActivity(intent);
                                                }
                                            }
                                    );
                                    builder.setNeutralButton("Website", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.fellowship.example/give-online/?doing_wp_cron=1530720272.9006099700927734375000"));
                                                    startActivity(intent);
                                                }
                                            }
                                    );
                                    builder.setNegativeButton("Cancel",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                }
                            }
                        }
                    }
                    // Set after the first match so later iterations ignore currentTab, which may
                    // now name another tab.
                    foundTabNumber = true;
                }
            }
        }
    };
	
	/**
	 * SWIPED_LEFT: moves to the tab after currentTab in tabList, wrapping from the last to the
	 * first; the branches mirror those of SWIPED_RIGHT.
	 */
	private BroadcastReceiver intentReceiverSwipeLeft = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 0 until the first match; afterwards later iterations, which may meet the new
			// currentTab, are ignored.
			int count = 0;
			// looks through all tabs
			for (int i = 0; i < tabList.size(); i++) {
				// at current tab
				if (String.valueOf(tabList.get(i)).equals(currentTab)) {
					// we haven't been here before!
					if (count == 0) {
						count = 1;
						// wrap around so that i + 1 points at the first tab
						if (i == tabList.size() - 1) {
							// The loop index is set to -1 so that i + 1 addresses index 0. With
							// tabList [Info, Vimeo, Photo] on "Photo" (i = 2), i becomes -1 and
							// the Info tab is chosen; the loop then continues from 0, but count is
							// already 1.
							i = -1;
						}
						// Same no-sermon check as the right swipe, reading the tab at i + 1.
						if (noSermonAvailable && !(SermonService.retrievingSermon)
								&& tabList.get(i + 1).equals("Sermon")) {
							ContextThemeWrapper ctw = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
									? new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar)
									: new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
							
							android.app.AlertDialog.Builder alert = new AlertDialog.Builder(ctw);

							alert.setCancelable(true);
							alert.setTitle("There are currently no Live sermons.");
							alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							AlertDialog dialog = alert.create();
							dialog.show();
							// Returns right away; no other work in this receiver remains.
							return;

						} else if (tabList.get(i+1).equals("Sermon")) {
							//nothing
						} else if (tabList.get(i + 1).equals("Vimeo")) {
							// Vimeo branch: kind 8 and the calendar list, as in the right swipe
							// but with the forward slide animation.
							if (!flippingSocial) {
								variables.loggingIntoFacebook = false;
								if (secondTransaction == false) {
									secondTransaction = true;
								} else {
									ImageView imageView = (ImageView) findViewById(R.id.defaultImage);
									imageView.setImageDrawable(null);
									imageView.setVisibility(View.GONE);
								}
								currentTab = "Vimeo";
								LinearLayout layout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
								for (int k = 0; k < tagContents.size(); k++) {
									ImageView tab = (ImageView) layout.findViewWithTag(k);
									if (tagContents.get(k)[1] == 8) {
										tab.setImageResource(tagContents.get(k)[3]);
									} else {
										tab.setImageResource(tagContents.get(k)[2]);
									}
								}
								
								android.support.v4.app.FragmentTransaction fragmentTransaction;
								fragmentTransaction = getSupportFragmentManager()
										.beginTransaction();

								fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
								
								// Tab changes from a left swipe use slide_in_right/slide_out_left,
								// right swipes the show_twitter/hide_facebook pair.
								fragmentTransaction.replace(R.id.replaceThisSilly, calendarListFragment);

								fragmentTransaction.commit();
								photosShowing = false;
								sermonShowing = false;
								infoShowing = false;
								podcastsShowing = false;
								sermonsInSeriesShowing = false;
								playingSermon = false;
								if (socialShowing == true) {
									socialShowing = false;
									if (facebookShowing == false) {
										imageToFlip2.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage2).startAnimation(moveFlipperDown);
												imageToFlip2.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial = false;
														imageToFlip2.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									} else {
										facebookShowing = false;
										imageToFlip.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage).startAnimation(moveFlipperDown);
												imageToFlip.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial = false;
														imageToFlip.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
								}
							}
						} else if (tabList.get(i + 1).equals("Blog")) {
							// Blog branch: kind 4 and socialFragment.
							if (!flippingSocial) {
								variables.loggingIntoFacebook = false;
								ImageView imageView = (ImageView) findViewById(R.id.defaultImage);
								imageView.setImageDrawable(null);
								imageView.setVisibility(View.GONE);
								currentTab = "Blog";
								LinearLayout layout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
								for (int k = 0; k < tagContents.size(); k++) {
									ImageView tab = (ImageView) layout.findViewWithTag(k);
									if (tagContents.get(k)[1] == 4) {
										tab.setImageResource(tagContents.get(k)[3]);
									} else {
										tab.setImageResource(tagContents.get(k)[2]);
									}
								}
								
								android.support.v4.app.FragmentTransaction fragmentTransaction;
								fragmentTransaction = getSupportFragmentManager()
										.beginTransaction();

								fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
								
								fragmentTransaction.replace(R.id.replaceThisSilly, socialFragment);

								fragmentTransaction.commit();
								photosShowing = false;
								sermonShowing = false;
								infoShowing = false;
								podcastsShowing = false;
								sermonsInSeriesShowing = false;
								playingSermon = false;
								if (socialShowing == true) {
									socialShowing = false;
									if (facebookShowing == false) {
										imageToFlip2.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage2).startAnimation(moveFlipperDown);
												imageToFlip2.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial = false;
														imageToFlip2.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									} else {
										facebookShowing = false;
										imageToFlip.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage).startAnimation(moveFlipperDown);
												imageToFlip.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial = false;
														imageToFlip.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
								}
							}
						} else if (tabList.get(i + 1).equals("Social")) {
							// Social is entered only when it is not already the selected section.
							if (socialShowing == false) {
								socialShowing = true;
								if (!flippingSocial) {
									variables.loggingIntoFacebook = false;
									imageToFlip.setVisibility(View.GONE);
									ImageView imageView = (ImageView) findViewById(R.id.defaultImage);
									imageView.setImageDrawable(null);
									imageView.setVisibility(View.GONE);
									currentTab = "Social";
									LinearLayout layout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
									for (int k = 0; k < tagContents.size(); k++) {
										ImageView tab = (ImageView) layout.findViewWithTag(k);
										if (tagContents.get(k)[1] == 2) {
											tab.setImageResource(tagContents.get(k)[3]);
										} else {
											tab.setImageResource(tagContents.get(k)[2]);
										}
									}
									
									android.support.v4.app.FragmentTransaction fragmentTransaction;
									fragmentTransaction = getSupportFragmentManager()
											.beginTransaction();
									fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
									// Same order as the right swipe: Twitter feed, then Facebook
									// feed, then the Twitter login screen.
									if (hasLoggedIntoTwitter) {
										fragmentTransaction.replace(R.id.replaceThisSilly, socialFragment);
									} else {
										if (variables.loggedIntoFacebook) {
											fragmentTransaction.replace(R.id.replaceThisSilly, facebookFragment);
										} else {
											fragmentTransaction.replace(R.id.replaceThisSilly, twitterLoginFragment);
										}
									}
									fragmentTransaction.commit();
									photosShowing = false;
									sermonShowing = false;
									podcastsShowing = false;
									infoShowing = false;
									sermonsInSeriesShowing = false;
									playingSermon = false;
									if (hasLoggedIntoTwitter == false && variables.loggedIntoFacebook == true) {
										facebookShowing = true;
										imageToFlip.postDelayed(new Runnable() {
											@Override
											public void run() {
												imageToFlip.setVisibility(View.VISIBLE);
												findViewById(R.id.flippingImage).startAnimation(moveFlipperUp);
												imageToFlip.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial = false;
														imageToFlip.setVisibility(View.VISIBLE);
													}
												}, 400);
											}
										}, 400);
									} else {
										imageToFlip2.postDelayed(new Runnable() {
											@Override
											public void run() {
												imageToFlip2.setVisibility(View.VISIBLE);
												findViewById(R.id.flippingImage2).startAnimation(moveFlipperUp);
												imageToFlip2.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial = false;
														imageToFlip2.setVisibility(View.VISIBLE);
													}
												}, 400);
											}
										}, 400);
									}
								}
							}
						} else if (tabList.get(i + 1).equals("Media")) {
							// Media branch: kind 3, mediaFragment and podcastsShowing set.
							if (!flippingSocial) {
								variables.loggingIntoFacebook = false;
								ImageView imageView = (ImageView) findViewById(R.id.defaultImage);
								imageView.setImageDrawable(null);
								imageView.setVisibility(View.GONE);
								currentTab = "Media";
								LinearLayout layout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
								for (int k = 0; k < tagContents.size(); k++) {
									ImageView tab = (ImageView) layout.findViewWithTag(k);
									if (tagContents.get(k)[1] == 3) {
										tab.setImageResource(tagContents.get(k)[3]);
									} else {
										tab.setImageResource(tagContents.get(k)[2]);
									}
								}
								
								android.support.v4.app.FragmentTransaction fragmentTransaction;
								fragmentTransaction = getSupportFragmentManager()
										.beginTransaction();

								fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
								
								fragmentTransaction.replace(R.id.replaceThisSilly, mediaFragment);

								fragmentTransaction.commit();
								photosShowing = false;
								sermonShowing = false;
								infoShowing = false;
								podcastsShowing = true;
								sermonsInSeriesShowing = false;
								playingSermon = false;
								if (socialShowing == true) {
									socialShowing = false;
									if (facebookShowing == false) {
										imageToFlip2.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage2).startAnimation(moveFlipperDown);
												imageToFlip2.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial = false;
														imageToFlip2.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									} else {
										facebookShowing = false;
										imageToFlip.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage).startAnimation(moveFlipperDown);
												imageToFlip.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial = false;
														imageToFlip.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
								}
							}
						} else if (tabList.get(i + 1).equals("Photo")) {
							// Photo branch: kind 5, Facebook login first when needed.
							if (!flippingSocial) {
								variables.loggingIntoFacebook = false;
								
								ImageView imageView = (ImageView) findViewById(R.id.defaultImage);
								imageView.setImageDrawable(null);
								imageView.setVisibility(View.GONE);
								currentTab = "Photo";
								LinearLayout layout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
								for (int k = 0; k < tagContents.size(); k++) {
									ImageView tab = (ImageView) layout.findViewWithTag(k);
									if (tagContents.get(k)[1] == 5) {
										tab.setImageResource(tagContents.get(k)[3]);
									} else {
										tab.setImageResource(tagContents.get(k)[2]);
									}
								}
								
								android.support.v4.app.FragmentTransaction fragmentTransaction;
								fragmentTransaction = getSupportFragmentManager()
										.beginTransaction();
								fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
								if (variables.loggedIntoFacebook == false) {
									variables.loggingIntoFacebook = true;
									fragmentTransaction.replace(R.id.replaceThisSilly, facebookLoginFragment);
									FacebookLoginFragment.hideTwitterButton = true;
								} else {
									variables.loggingIntoFacebook = false;
									fragmentTransaction.replace(R.id.replaceThisSilly, photoFragment);
								}
								fragmentTransaction.commit();
								photosShowing = true;
								sermonShowing = false;
								infoShowing = false;
								podcastsShowing = false;
								sermonsInSeriesShowing = false;
								playingSermon = false;
								if (socialShowing == true) {
									socialShowing = false;
									if (facebookShowing == false) {
										imageToFlip2.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage2).startAnimation(moveFlipperDown);
												imageToFlip2.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial = false;
														imageToFlip2.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									} else {
										facebookShowing = false;
										imageToFlip.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage).startAnimation(moveFlipperDown);
												imageToFlip.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial = false;
														imageToFlip.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
								}
							}
						} else if (tabList.get(i + 1).equals("Info")) {
							// Info branch: kind 6, infoFragment and infoShowing set.
							if (!flippingSocial) {
								variables.loggingIntoFacebook = false;
								
								ImageView imageView = (ImageView) findViewById(R.id.defaultImage);
								imageView.setImageDrawable(null);
								imageView.setVisibility(View.GONE);
								currentTab = "Info";
								LinearLayout layout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
								for (int k = 0; k < tagContents.size(); k++) {
									ImageView tab = (ImageView) layout.findViewWithTag(k);
									if (tagContents.get(k)[1] == 6) {
										tab.setImageResource(tagContents.get(k)[3]);
									} else {
										tab.setImageResource(tagContents.get(k)[2]);
									}
								}
								
								android.support.v4.app.FragmentTransaction fragmentTransaction;
								fragmentTransaction = getSupportFragmentManager()
										.beginTransaction();
								fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
								fragmentTransaction.replace(R.id.replaceThisSilly, infoFragment);
								fragmentTransaction.commit();
								photosShowing = false;
								sermonShowing = false;
								infoShowing = true;
								podcastsShowing = false;
								sermonsInSeriesShowing = false;
								playingSermon = false;
								if (socialShowing == true) {
									socialShowing = false;
									if (facebookShowing == false) {
										imageToFlip2.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage2).startAnimation(moveFlipperDown);
												imageToFlip2.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial = false;
														imageToFlip2.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									} else {
										facebookShowing = false;
										imageToFlip.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage).startAnimation(moveFlipperDown);
												imageToFlip.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial = false;
														imageToFlip.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
								}
							}
						} else if (tabList.get(i + 1).equals("Giving")) {
							// Giving branch: same dialogs as the right swipe, with the phone case
							// tested first.
							if (!flippingSocial) {
								variables.loggingIntoFacebook = false;
								// A phone without the tablet flag gets the text-message option;
								// every other device only the website.
								if (hasPhone && isTablet == false) {
									ContextThemeWrapper ctw = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
											? new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar)
											: new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
									
									android.app.AlertDialog.Builder alert = new AlertDialog.Builder(ctw);

									alert.setCancelable(true);
									alert.setTitle("Choose How To Give");
									alert.setMessage("\"Smart Giving\" allows giving by simply "
											+ "sending a text message.\n\n"
											+ "\"Website\" will open the Example Community Church "
											+ "giving page in a browser window.");
									alert.setPositiveButton("Smart Giving", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:5555550100"));
										            startActivity(sendIntent);
												}
											});
									alert.setNeutralButton("Website",new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.churchgiving.example/give-online/?doing_wp_cron=1530720272.9006099700927734375000"));
													startActivity(i);
												}
											});
									alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									AlertDialog dialog = alert.create();
									dialog.show();
								} else {
									ContextThemeWrapper ctw = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
											? new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar)
											: new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
									
									android.app.AlertDialog.Builder alert = new AlertDialog.Builder(ctw);

									alert.setCancelable(true);
									alert.setTitle("Visit the Sample Fellowship Giving Page?");
									alert.setPositiveButton("Give", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.churchgiving.example/give-online/?doing_wp_cron=1530720272.9006099700927734375000"));
													startActivity(i);
												}
											});
									alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									AlertDialog dialog = alert.create();
									dialog.show();
								}
							}
						}
					}
				}
			}
		}
	};
	
	// Facebook feed images array
	private class DownloadImageTask extends AsyncTask<String, Bitmap, String> {
		/**
		 * Downloads each feed image URL in turn on the task's worker thread; DownloadImage appends
		 * each result to bitmapArray.
		 */
		@Override
		protected String doInBackground(String... url) {
			// Reset for each batch, then raised by one before each download.
			facebookFeedImageCount = 0;
			for(int i = 0; i < url.length; i++){
				facebookFeedImageCount++;
				DownloadImage(url[i]);
			}
			return "";
		}
		@Override
		protected void onProgressUpdate(Bitmap... progress) {
		}
		/**
		 * Runs on the UI thread after all downloads; refreshes the feed only if the Facebook feed
		 * is still the visible social view.
		 */
		protected void onPostExecute(String result) {
			if(facebookShowing && socialShowing){
				facebookFragment.gotFacebookFeed();
			}
		}
	}
	
	// Photo array
	private class DownloadPhotoTask extends AsyncTask<String, Bitmap, String> {
		/**
		 * Downloads each album photo URL in turn; DownloadPhoto appends each {URL, bitmap} pair to
		 * bitmapPhotoArray.
		 */
		@Override
		protected String doInBackground(String... url) {
			
			try{
				// DownloadPhoto handles a link that fails, so the URLs after it are still
				// downloaded. The counter keeps the number reached so far.
				facebookAlbumImageCount = 0;
				for(int i = 0; i < url.length; i++){
					facebookAlbumImageCount++;
					DownloadPhoto(url[i]);
				}
				
				return "";
			} catch (Exception e){
				Log.v("Photo exception", e.toString());
				Object temp[] = new Object[1];
				temp[0] = "";
				return "";
			}
		}
		@Override
		protected void onProgressUpdate(Bitmap... progress) {
		}
		/**
		 * Refreshes the photo grid only when the photo section is still showing.
		 */
		protected void onPostExecute(String result) {
			if(photosShowing){
				photoFragment.refreshPhotos();
			}
		}
	}
		
	// RECEIVERS
	
	private BroadcastReceiver intentReceiverNoSermon = new BroadcastReceiver() {
		// NO_SERMON_TO_RETRIEVED: clears the fetch flag and, only while the sermon screen is
		// visible and no social flip is running, tells the user and moves to the Info tab the same
		// way a swipe would.
		@Override
		public void onReceive(Context context1, Intent intent) {
			// Cleared first, so later swipes onto the sermon tab show the no-sermon dialog.
			SermonService.retrievingSermon = false;
			
			if(!flippingSocial){
				if(sermonShowing){
					
					currentTab = "Info";
					
					// No live stream available
			        
					int currentapiVersion = android.os.Build.VERSION.SDK_INT;
					Context context = null;
					if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB){
					    context = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
					} else {
					    context = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
					}
					AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(context);
					alertDialog2.setCancelable(true);
	    	    	alertDialog2.setTitle("There are currently no Live sermons.");
	    	    	alertDialog2.setNegativeButton("Close", new DialogInterface.OnClickListener() {
	    	            public void onClick(DialogInterface dialog, int which) {
	    	            	dialog.dismiss();
	    	            }
	    	        });
	    	        // The dialog is shown before the switch below, which then runs behind it.
	    	        alertDialog2.create().show();
					
					// Hide default image
					if(!flippingSocial){
						variables.loggingIntoFacebook = false;
						ImageView defaultImage = (ImageView)findViewById(R.id.defaultImage);
						defaultImage.setImageDrawable(null);
						defaultImage.setVisibility(View.GONE);
				        
				        currentTab = "Info";
				        
				        LinearLayout tabBarLinearLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
				        for(int i = 0; i < tagContents.size(); i++){
							ImageView tabBarIcon = (ImageView) tabBarLinearLayout.findViewWithTag(i);
							if(tagContents.get(i)[1] == 6){
								tabBarIcon.setImageResource(tagContents.get(i)[3]);
							} else {
								tabBarIcon.setImageResource(tagContents.get(i)[2]);
							}
						}
				        
				        FragmentManager fragmentManager = getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
						// Switches to infoFragment with the kind-6 icon selected.
						fragmentTransaction.replace(R.id.replaceThisSilly, infoFragment);
						fragmentTransaction.commit();
				        
						photosShowing = false;
						sermonShowing = false;
						infoShowing = true;
						podcastsShowing = false;
						sermonsInSeriesShowing = false;
						playingSermon = false;
						// Slides the social header image down if social was still marked as
						// showing.
						if(socialShowing){
							socialShowing = false;
							if(!facebookShowing){
								imageToFlip2.postDelayed(new Runnable() {
									@Override
									public void run() {
										View flipImage2 = findViewById(R.id.flippingImage2);
										flipImage2.startAnimation(moveFlipperDown);
										imageToFlip2.postDelayed(new Runnable() {
											@Override
											public void run() {
												flippingSocial = false;
												imageToFlip2.setVisibility(View.GONE);
											}
										}, 400);
									}
								}, 400);
							} else {
								facebookShowing = false;
								imageToFlip.postDelayed(new Runnable() {
									@Override
									public void run() {
										View flipImage2 = findViewById(R.id.flippingImage);
										flipImage2.startAnimation(moveFlipperDown);
										imageToFlip.postDelayed(new Runnable() {
											@Override
											public void run() {
												flippingSocial = false;
												imageToFlip.setVisibility(View.GONE);
											}
										}, 400);
									}
								}, 400);
							}
						}
					}
				}
			}
		}
	};
	private BroadcastReceiver intentReceiver = new BroadcastReceiver() {
		// TWITTER_RETRIEVED: keeps the broadcast's context in twitterArrayContext and refreshes
		// the Twitter feed when social shows Twitter rather than Facebook.
		@Override
		public void onReceive(Context context1, Intent intent) {
			twitterArrayContext = context1;
			if(!facebookShowing && socialShowing){
				socialFragment.gotTwitterFeed();
			}
		}
	};
	
	private BroadcastReceiver intentReceiverVimeo = new BroadcastReceiver() {
		// VIMEO_RETRIEVED: refreshes the index list; any exception only produces a log line.
		@Override
		public void onReceive(Context context1, Intent intent) {
			try{
				indexFragment.refreshVideos();
			} catch(Exception e){
				Log.v("Vimeo View Closed", "Not opened to won't refresh");
			}
		}
	};

    private BroadcastReceiver intentReceiverRSS = new BroadcastReceiver() {

        // RSS_RETRIEVED: refreshes the media player list.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                mediaFragment.refreshPlayer();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
	
	private BroadcastReceiver intentReceiverRSSImage = new BroadcastReceiver() {
		// GOT_NEW_RSS_IMAGE: updates the media artwork.
		@Override
		public void onReceive(Context context1, Intent intent) {
			try{
				Log.v("Should change image", "Image Fail NOT");
				mediaFragment.changeImages();
			} catch (Exception e){
				Log.v("Failed with image", "Image Fail");
				e.printStackTrace();
			}
		}
	};

    /**
     * GOT_NEW_VIMEO_IMAGE: updates the index thumbnails.
     */
    private BroadcastReceiver intentReceiverVimeoImage = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                indexFragment.changeImages();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * GOT_NEW_LIFEGROUP_IMAGE: updates the grid images.
     */
    private BroadcastReceiver intentReceiverLoadedLifeGroupImage = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                lifeGroupFragment.changeImages();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
	
	private BroadcastReceiver intentReceiverSermonSeriesChosen = new BroadcastReceiver() {
		// CHOSE_SERIES: shows the sermons of the chosen series and marks the series list as
		// showing.
		@Override
		public void onReceive(Context context1, Intent intent) {
			try{
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left); 
				fragmentTransaction.replace(R.id.replaceThisSilly, mediaSermonsFragment);
				fragmentTransaction.commit();
				
				photosShowing = false;
				sermonShowing = false;
				infoShowing = false;
				socialShowing = false;
				sermonsInSeriesShowing = true;
				
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	};

    /**
     * PRAYER_WALL_BUTTON_PRESSED: forwards to the prayer wall fragment.
     */
    private BroadcastReceiver intentReceiverPrayerButtonPressed = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                prayerFragment.prayerButtonPressed();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * LOAD_MORE_PRAYERS: asks the prayer wall fragment for its next rows.
     */
    private BroadcastReceiver intentReceiverLoadMorePrayers = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                prayerFragment.loadMorePrayers();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
	
	private BroadcastReceiver intentReceiverPostNewPrayer = new BroadcastReceiver() {
		// POST_NEW_PRAYER: returns to the prayer wall with the backward animation pair.
		@Override
		public void onReceive(Context context1, Intent intent) {
			try{
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
				fragmentTransaction.replace(R.id.replaceThisSilly, prayerFragment);
				fragmentTransaction.commit();
				photosShowing = false;
				sermonShowing = false;
				infoShowing = false;
				podcastsShowing = false;
				playingSermon = false;
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	private BroadcastReceiver intentReceiverPostNewReply = new BroadcastReceiver() {
		// POST_NEW_REPLY: a banned device gets an explanatory dialog; any other device gets the
		// reply-writing screen.
		@Override
		public void onReceive(Context context1, Intent intent) {
			if(bannedPrayerDevice){
				int currentapiVersion = android.os.Build.VERSION.SDK_INT;
				Context context = null;
				if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB){
				    context = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
				} else {
				    context = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
				}
				AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(context);
				alertDialog2.setCancelable(true);
		    	alertDialog2.setTitle("You Cannot Reply");
		    	alertDialog2.setMessage("Your device has been flagged so it cannot post replies. If you believe this was an error then please contact church staff.");
		    	alertDialog2.setNegativeButton("Close", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	dialog.dismiss();
		            }
		        });
		        alertDialog2.create().show();
			} else {
				try{
					FragmentManager fragmentManager = getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
					fragmentTransaction.replace(R.id.replaceThisSilly, buildingPrayerReplyFragment);
					fragmentTransaction.commit();
					photosShowing = false;
					sermonShowing = false;
					infoShowing = false;
					podcastsShowing = false;
					playingSermon = false;
				} catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	};
    /**
     * START_SERVICES: calls startServices, which does nothing while notFirstRun is true.
     */
    private BroadcastReceiver intentReceiverStartServices = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                startServices();
            } catch (Exception ex) {
                Log.v("Failed", "Failed to starting Services");
            }
        }
    };
    /**
     * CALENDAR_RETRIEVED: redraws the calendar list.
     */
    private BroadcastReceiver intentReceiverCalendarLoaded = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                calendarListFragment.gotTwitterFeed();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
	
	/**
	 * SERMON_DETAILS: shows the details of the chosen sermon.
	 */
	private BroadcastReceiver intentReceiverSermonDetails = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context1, Intent intent) {
			try{
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left); 
				fragmentTransaction.replace(R.id.replaceThisSilly, mediaSermonDetails);
				fragmentTransaction.commit();
				photosShowing = false;
				sermonShowing = false;
				infoShowing = false;
				socialShowing = false;
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	private BroadcastReceiver intentReceiverRenewFailed = new BroadcastReceiver() {
		// RENEWAL_FAILED: records the failure and shows a dialog that cannot be cancelled.
		@Override
		public void onReceive(Context context1, Intent intent) {
			try{
				renewalFailed = true;
				int currentapiVersion = android.os.Build.VERSION.SDK_INT;
				Context context = null;
				if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB){
				    context = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
				} else {
				    context = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
				}
				
				// Show popup
				AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(context);
				// Touching outside does not close the dialog either.
				alertDialog2.setCancelable(false);
		    	alertDialog2.setTitle("The Example app is currently disabled.");
		    	
		    	// The key listener returns true for every key, Back included, so keys are consumed
		    	// and the dialog stays up.
		    	alertDialog2.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						Log.v("Fail", "Fail");
						return true;
					}
				});
		    	
		        alertDialog2.create().show();
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	};
	
	// BROADCAST RECEIVERS
    private BroadcastReceiver intentReceiverPhoto = new BroadcastReceiver() {
		// PHOTO_RETRIEVED: copies PhotoService.links into an array and downloads every photo on a
		// DownloadPhotoTask.
		@Override
		public void onReceive(Context context1, Intent intent) {
			// Cleared before the new downloads so the grid never mixes the old and new album.
			bitmapPhotoArray.clear();
			try{
				String[] photoPic = new String[PhotoService.links.size()];
				for(int i = 0; i < PhotoService.links.size(); i++){
					photoPic[i] = PhotoService.links.get(i).toString();
				}
				new DownloadPhotoTask().execute(photoPic);
			} catch (Exception e){
				e.printStackTrace();
			}
			
		}
	};
	private BroadcastReceiver intentReceiverFacebook = new BroadcastReceiver() {
		// FACEBOOK_RETRIEVED: rebuilds the list of feed picture URLs from
		// FacebookService.jsonArrayFacebook, keeping posts whose poster name contains the page
		// name tested below and that have a picture, then downloads them on a DownloadImageTask.
		@Override
		public void onReceive(Context context1, Intent intent) {
			
			bitmapArray.clear();
			facebookPic.clear();
			
			// Refreshes the visible feed against the now-empty image list before the new downloads
			// begin.
			if(facebookShowing && socialShowing){
				facebookFragment.gotFacebookFeed();
			}
			
			try{
				// A malformed post aborts the whole loop in the catch below; URLs gathered before
				// it are still downloaded.
				for (int i = 0; i < FacebookService.jsonArrayFacebook.length(); i++) {
					String title = FacebookService.jsonArrayFacebook.getJSONObject(i).getJSONObject("from").getString("name");
					if (title.contains("Example Fellowship")) {
						// Posts without a "picture" value, or with a JSON null there, are skipped.
						if(!FacebookService.jsonArrayFacebook.getJSONObject(i).isNull("picture")){
							String pictureUrl = FacebookService.jsonArrayFacebook.getJSONObject(i).getString("picture");
							
							// Request a larger picture size
							if(!lowMemoryDevice){
									// On devices not flagged low-memory, "_s." becomes "_n." and
									// an "s320x320" segment is inserted after the fourth
									// "/"-separated part. Parts [p0, "", host, d1, d2, f_s.jpg]
									// rebuild to p0//host/d1/s320x320/d2/f_n.jpg; a URL with three
									// or fewer parts is joined back without the segment.
									pictureUrl = pictureUrl.replace("_s.", "_n.");
									String[] temp = pictureUrl.split("/");
									for(int r = 0; r < temp.length; r++){
										if(r == 0){
											pictureUrl = temp[0];
										} else if (r != 3){
											pictureUrl = pictureUrl + "/" + temp[r];
										} else if (r == 3){
											pictureUrl = pictureUrl + "/" + temp[r] + "/s320x320";
										}
									}
							}
							
							facebookPic.add(pictureUrl);
							
						}
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}
            
			String[] facebookPicArray = new String[facebookPic.size()];
			for(int i = 0; i < facebookPic.size(); i++){
				facebookPicArray[i] = facebookPic.get(i);
			}
			// The varargs array carries the URLs to the worker thread; an empty array just reaches
			// onPostExecute.
			new DownloadImageTask().execute(facebookPicArray);
		}
	};
	
	/**
	 * STICKER_MOVED: hides the second tutorial hint once a placed sticker is moved.
	 */
	private BroadcastReceiver intentReceiverStickerMoving = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	try{
        		((RelativeLayout) findViewById(R.id.tutorialTwo)).setVisibility(View.GONE);
        	} catch (Exception e){
        		
        	}
        }
    };
    /**
     * STICKER_STOPPED: shows the third hint the first time a sticker is dropped in this activity
     * instance; viewedHashtagTutorial is not saved, so a new instance shows it again.
     */
    private BroadcastReceiver intentReceiverStickerStopped = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	try{
        		if(!viewedHashtagTutorial){
        			viewedHashtagTutorial = true;
        			((RelativeLayout) findViewById(R.id.tutorialThree)).setVisibility(View.VISIBLE);
        		}
        	} catch (Exception e){
        		
        	}
        }
    };
    
    /**
     * GOT_STICKER_IMAGE: fills in a sticker thumbnail that finished loading after the sticker
     * strip was built.
     */
    private BroadcastReceiver intentReceiverGotStickerImage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	try{
        		// The index selects the sticker in HashtagService's lists; views 5000 + index and
        		// 6000 + index are the thumbnail and spinner built in onActivityResult. Without
        		// that strip the lookups return null, and the exception is swallowed.
        		int index = intent.getIntExtra("index", 0);
        		Log.v("Got it!", "Got sticker named: " + HashtagService.names.get(index));
        		ImageView imageViewLoop = (ImageView) findViewById(5000 + index);
        		imageViewLoop.setImageBitmap((Bitmap) HashtagService.bitmaps.get(index));
        		// Full opacity undoes the dimming of unloaded stickers: the float View.setAlpha
        		// from HONEYCOMB_MR2 on, the int form (255 = opaque) before.
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
        		    imageViewLoop.setAlpha(1f);
        		} else {
        		    imageViewLoop.setAlpha(255);
        		}
        		ProgressBar progressLoop = (ProgressBar) findViewById(6000 + index);
				progressLoop.setVisibility(View.GONE);
        	} catch (Exception e){
        		
        	}
        }
    };

    /** Set the content view to the ID passed in. */
    @Override
    public void setContentView(int i) {
        // Inflating with a null parent returns the layout's root itself, which then passes through
        // the View overload and is recorded in m_contentView; the root must be a ViewGroup for the
        // cast.
        setContentView( (ViewGroup)LayoutInflater.from( this ).inflate( i, null ) );
    }

    /** Set the content view to a new view. */
    @Override
    public void setContentView( View v ) {
        super.setContentView( v );
        // Kept for nullViewDrawablesRecursive in onDestroy.
        m_contentView = (ViewGroup)v;
    }

    /** Set the content view to a new view. */
    @Override
    public void setContentView( View v, ViewGroup.LayoutParams l ) {
        super.setContentView( v, l );
        m_contentView = (ViewGroup)v;
    }

	/**
	 * Builds the whole screen: window colours, notification channel, preferences, fragments, the
	 * tab bar and its selection row, screen size, services, then any screen asked for by the
	 * launch intent's action.
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the launcher starts the app while an instance already runs below another task root,
		// this copy finishes immediately, so a second stack is not built on top.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
				Log.v("Trying to Start Second Instance", "App is attempting to start second instance on initial build");
				finish();
				return;
			}
		}

		// From Android 6.0 the bars get their own colours: white status bar, light grey navigation
		// bar.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				window.setStatusBarColor(Color.parseColor("#ffffff"));
				window.setNavigationBarColor(Color.parseColor("#efefef"));
			} else {
				window.setStatusBarColor(ContextCompat.getColor(this,R.color.overflow_blue));
				window.setNavigationBarColor(ContextCompat.getColor(this,R.color.overflow_blue));
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Asks for dark status and navigation icons so they stay visible on the light bars.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

		}

		// Loaded once into the static field before any fragment is created.
		openSans = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");

		Log.d("Here", "WHAT!");

		if (notFirstRun) {
			Log.v("Not first run", "???");
		}

		Log.v("Memory Usage Before", "Total Memory: " + Runtime.getRuntime().totalMemory() + "  Allocated Memory: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) + "   Native Allocated Memory: " + Debug.getNativeHeapAllocatedSize());

		// Goes through the int override, so m_contentView is set here.
		setContentView(R.layout.activity_main_second);

		// Notification channels exist from Android 8.0, where a notification must name one.
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// android Oreo notification channels
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			// MyFirebaseMessagingService.onMessageReceived registers the same id with the same
			// settings, so the channel exists whichever runs first; registering an existing id
			// again does not change its importance.
			String NOTIFICATION_CHANNEL_ID = "my_notification_channel";
			String channelName = "My Notifications";
			String channelDescription = "Channel description";

			NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_MAX);
			notificationChannel.setDescription(channelDescription);
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.RED);
			// Timings in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
			notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
			notificationChannel.enableVibration(true);
			manager.createNotificationChannel(notificationChannel);
		}

		Log.v("Memory Usage Content View Created", "Total Memory: " + Runtime.getRuntime().totalMemory() + "  Allocated Memory: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) + "   Native Allocated Memory: " + Debug.getNativeHeapAllocatedSize());
		
		// Logs a Base64 SHA-1 digest of each signing certificate of this package; the two failures
		// it can raise are ignored because nothing reads the result.
		try {
		    PackageInfo info = getPackageManager().getPackageInfo("com.brilerex.agripros", PackageManager.GET_SIGNATURES);
		    for (Signature signature : info.signatures) {
		        // "SHA" is the standard algorithm name for SHA-1.
		        MessageDigest md = MessageDigest.getInstance("SHA");
		        md.update(signature.toByteArray());
		        Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
		    }
		} catch (PackageManager.NameNotFoundException ignored) {
		    
		} catch (NoSuchAlgorithmException ignored) {
		    
		}
		
		//Get Memory Amount Here
		try {
			long maxHeapSizeInBytes = Runtime.getRuntime().maxMemory();
			// Heap limit below 50,000,000 bytes counts as low memory: a 32 MiB limit (33,554,432
			// bytes) qualifies, 48 MiB (50,331,648 bytes) does not.
			if (maxHeapSizeInBytes < 50000000L) {
				Log.v("Memory Too Low", "Use Small Photos");
				MainActivity.lowMemoryDevice = true;
				// Turning hasPhotos off here means the photo tab is never built further down.
				variables.hasPhotos = false;
			}
		} catch (Exception e2) {
			Log.v("Issue Reading Memory", "Couldn't read Memory");
		}

		// Rebuilt each time the activity is created, in the same order as the icons added below.
		tabList = new ArrayList<Object>();

		//Determine Tablet or not
		switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
			// SMALL and NORMAL screens are phones, LARGE and XLARGE tablets; an undefined size
			// hits the default and keeps the static value from before.
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				isTablet = false;
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				isTablet = false;
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				isTablet = true;
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				isTablet = true;
				break;
			default:
		}

		// Restore preferences
		SharedPreferences prefs = getSharedPreferences("painesvillePrefs", 0);
		// The settings file "painesvillePrefs" also holds grid, zoom, download and Twitter values;
		// any background value other than "white", or none, gives the non-white background.
		if (prefs.getString("background", "").equals("white")) {
			MainActivity.whiteBackground = true;
		} else {
			MainActivity.whiteBackground = false;
		}
		//Check for Previous Grid Name
		if (prefs.getString("chosenGridName", "").length() > 0) {
			// A saved grid name is restored into both the previous and the selected name.
			previousGridName = prefs.getString("chosenGridName", "");
			selectedGridName = prefs.getString("chosenGridName", "");
		}
		if (prefs.getString("chosenGridKey", "").length() > 0) {
			// A saved key makes onCreate start IndexService and open indexFragment below.
			selectedGridKey = prefs.getString("chosenGridKey", "");
		}
		if (prefs.getString("blockFlurry", "").length() < 1) {
			blockFlurry = false;
		} else {
			if (prefs.getString("blockFlurry", "").equals("YES")) {
				blockFlurry = true;
			}
		}
		blockFlurry = true;
		if (!blockFlurry) {
			Log.v("Flurry Is Good", "Flurry is starting and good");
			blockFlurry = true;
		} else {
			Log.v("Flurry Is Not Good", "Flurry is not starting and is not good");
		}

		Log.v("Zoom Level", "Zoom Level: "+ prefs.getString("zoom", ""));
		//Default the zoom to 1 when none has been saved yet
		if (prefs.getString("zoom", "").length() < 1) {
			Log.v("We have no zoom", "Set Zoom to 0");
			MainActivity.zoomLevel = "1";
			// The first run saves "1" so later launches read it back from the preference.
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("zoom", "1");
			// commit writes synchronously, so the value is stored before the activity continues.
			edit.commit();
		} else {
			MainActivity.zoomLevel = prefs.getString("zoom", "");
		}

		//Check if we have value for Downloaded Files
		if(prefs.contains("downloadSeriesBitmapArray")) {
			// The TypeToken gives Gson the full generic type so the nested maps and lists come
			// back as HashMap and ArrayList instances.
			Gson gson = new GsonBuilder().enableComplexMapKeySerialization().setPrettyPrinting().create();
			Log.v("Trying", "Counter Here Object");
			String object = prefs.getString("downloadSeriesBitmapArray", "");
			Log.v("Trying", "Counter Here Object with String Length: " + object.length());
			// The whole saved structure replaces the default empty map.
			MainActivity.downloadSeriesBitmapArray = gson.fromJson(object, new TypeToken<HashMap<String,ArrayList<HashMap<String,String>>>>() {}.getType());
			String[] keys = new String[MainActivity.downloadSeriesBitmapArray.size()];
			int i = 0;
			// This loop only logs each series and its first sermon's "bitmap" value; it changes no
			// state.
			for (Map.Entry<String, ArrayList<HashMap<String, String>>> entry : downloadSeriesBitmapArray.entrySet()) {
				keys[i] = entry.getKey();
				Log.v("Got Key", "Counter Here Object Got Key: " + entry.getKey());
				Log.v("Got Sermon", "Counter Here Object Got Image: " + MainActivity.downloadSeriesBitmapArray.get(entry.getKey()).get(0).get("bitmap"));
				i++;

			}
		}
		// Any failure while reading the keys, including an empty list for get(0), is ignored; a
		// parse failure leaves the default empty list.
		if(prefs.contains("downloadSeriesKeys")) {
			try {
				Gson gson = new GsonBuilder().enableComplexMapKeySerialization().setPrettyPrinting().create();
				String object = prefs.getString("downloadSeriesKeys", "");
				MainActivity.downloadSeriesKeys = gson.fromJson(object, new TypeToken<ArrayList<String>>() {
				}.getType());
				Log.v("Got Keys", "Keys at load are: " + downloadSeriesKeys.get(0));
			} catch (Exception e) {
			}
		}

		// Both must be non-empty for Twitter to count as linked; TwitterCallbackTask writes them
		// after login.
		twitterUserKey = prefs.getString("user_key", "");
		twitterUserSecret = prefs.getString("user_secret", "");

		//Check if we should load twitter or not
		if (twitterUserKey.length() > 0 && twitterUserSecret.length() > 0) {
			hasLoggedIntoTwitter = true;

		} else {
			hasLoggedIntoTwitter = false;
		}
		
		// Starts the two-hour refresh window checked by onResume.
		lastUpdate = System.currentTimeMillis();
		//Show Default Image
		if(getBaseContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			((ImageView)this.findViewById(R.id.defaultImage)).setImageResource(R.drawable.android_splash);
		} else {
			((ImageView)this.findViewById(R.id.defaultImage)).setImageResource(R.drawable.lakota_android_splash_landscape);
		}
		
		// Touches on the fragment container go to ActivitySwipeDetector.
		ActivitySwipeDetector swipe = new ActivitySwipeDetector(this);
		((LinearLayout) findViewById(R.id.replaceThisSilly)).setOnTouchListener(swipe);
		TelephonyManager mgr = (TelephonyManager) getBaseContext().getSystemService(TELEPHONY_SERVICE);
		// Devices without telephony cannot send the giving text message, so the dialogs check
		// hasPhone.
		if (mgr.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
			MainActivity.hasPhone = false;
		} else {
			MainActivity.hasPhone = true;
		}
		
		// Both header images start hidden; the social switches slide them in and out.
		imageToFlip = (ImageView)findViewById(R.id.flippingImage);
		imageToFlip2 = (ImageView)findViewById(R.id.flippingImage2);

		imageToFlip.setVisibility(View.GONE);
		imageToFlip2.setVisibility(View.GONE);
		// Slide animations for the header images, played by the social tab switches.
		moveFlipperUp = AnimationUtils.loadAnimation(this, R.anim.show_flipper);
		moveFlipperDown = AnimationUtils.loadAnimation(this, R.anim.hide_flipper);
		flip = AnimationUtils.loadAnimation(this, R.anim.rotate_right);
		// When flip ends, the Facebook header image (imageToFlip) is hidden; twitterPressed shows
		// imageToFlip2 shortly after.
		flip.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) { 
				imageToFlip.clearAnimation();
				imageToFlip.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationStart(Animation animation) {}			 
		});
		
		flipBack = AnimationUtils.loadAnimation(this, R.anim.rotate_left);
		// When flipBack ends the Twitter header image is hidden; facebookPressed shows imageToFlip
		// shortly after.
		flipBack.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) { 
				imageToFlip2.clearAnimation();
				imageToFlip2.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationStart(Animation animation) {}	 
		  
		});
		
		// The sticker editor view starts hidden on phones.
		if (!isTablet) {
			try {
            	((RelativeLayout) findViewById(R.id.stickerPictureView)).setVisibility(View.GONE);
			} catch (Exception ignored) {
				
			}
			
		}
		
		RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.resizeThis);
		DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        

        width = metrics.widthPixels * 2;
        Log.v("Memory Usage Before Creating Fragments", "Total Memory Before Creating Fragments: " + Runtime.getRuntime().totalMemory() + "  Allocated Memory: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) + "   Native Allocated Memory: " + Debug.getNativeHeapAllocatedSize());
        // One transaction sets the first screen; it is committed after the choice below.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        
        // Fragments are static, so they survive recreation of this activity within one process;
        // the null check on socialFragment makes the whole set get created once per process, with
        // extra checks on mediaFragment and sermonFragment.
        if (socialFragment == null) {
        	//Making all the fragments here
        	socialFragment = new SocialFragment();
        	vimeoFragment = new IndexFragment();
        	mediaSermonsFragment = new MediaSermonsFragment();
        	infoFragment = new InfoFragment();
        	facebookLoginFragment = new FacebookLoginFragment();
        	facebookFragment = new FacebookFragment();
        	if (mediaFragment == null) {
        		Log.v("HAD NULL MEDIA", "HAD NULL MEDIA FRAGMENT");
        		mediaFragment = new MediaFragment();
        	}
        	photoFragment = new PhotoFragment();
        	if (sermonFragment == null) {
        		Log.v("HAD NULL SERMON", "HAD NULL SERMON FRAGMENT");
        		sermonFragment = new SermonFragment();
        	}
        	downloadedMediaSermonsFragment = new DownloadedMediaSermonsFragment();
        	downloadedMediaFragment = new DownloadedMediaFragment();
        	twitterLoginFragment = new TwitterLoginFragment();
        	mediaSermonDetails = new MediaSermonDetails();
        	calendarFragment = new CalendarFragment();
        	MainActivity.sermonNotesListFragment = new SermonNotesListFragment();
        	MainActivity.givingFragment = new GivingFragment();
        	homeFragment = new HomeFragment();
        	MainActivity.calendarListFragment = new CalendarListFragment();
        	MainActivity.lifeGroupFragment = new LifeGroupsFragment();
        	MainActivity.notificationsFragment = new NotificationsFragment();
        	MainActivity.introFragment = new IntroFragment();
        	MainActivity.indexFragment = new IndexFragment();
        	
        	MainActivity.prayerFragment = new PrayerFragment();
        	MainActivity.prayerRepliesFragment = new PrayerRepliesFragment();
        	MainActivity.buildingPrayerFragment = new BuildingPrayerFragment();
        	MainActivity.buildingPrayerReplyFragment = new BuildingPrayerReplyFragment();
        	MainActivity.blankFragment = new BlankFragment();
        }
        
        // A saved grid key opens that grid's index and starts IndexService to load it; without one
        // the intro screen is shown.
        if (MainActivity.selectedGridKey != null && MainActivity.selectedGridKey.length() > 0) {
	        //Start the index service
			Intent indexIntent = new Intent(this.getBaseContext(),IndexService.class);
			startService(indexIntent);
			transaction.replace(R.id.replaceThisSilly, MainActivity.indexFragment);
        } else {
        	transaction.replace(R.id.replaceThisSilly, MainActivity.introFragment);
        }
        transaction.commit();
        
        Log.v("Memory Usage After Creating Fragments", "Total Memory After Creating Fragments: " + Runtime.getRuntime().totalMemory() + "  Allocated Memory: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) + "   Native Allocated Memory: " + Debug.getNativeHeapAllocatedSize());
        
        LinearLayout toolbarLayout = (LinearLayout)findViewById(R.id.moveThis);
    	
        // Keeps the resizable layer above its siblings.
        layout2.bringToFront();
      
        // Icons are added to this layout in order, one per tab.
        final LinearLayout toolbar = (LinearLayout) this.findViewById(R.id.tabBarLinearLayout);
   
        // LOADING ALL THE BUTTONS INTO THE APP //
        Integer ix = 0;
        //Build the different views
        MainActivity.tagContents = new ArrayList<Integer[]>();
        // Tabs are added left to right. Each icon's tag is ix before incrementing (0, 1, 2, …) and
        // its tagContents[0] is ix after (1, 2, 3, …), so tagContents.get(k) belongs to the icon
        // tagged k. The social tab exists only when Twitter or Facebook is enabled.
        if (variables.hasTwitter || variables.hasFacebook) {

        	mediaFragment.fragmentHidden = true;
        	ImageView socialImageView = new ImageView(this);
        	ImageView.OnClickListener socialClickListener = new ImageView.OnClickListener() {
        		@Override
        		public void onClick(View view) {
        			// Tapping social while it is already showing does nothing.
        			if (!socialShowing) {
        				socialShowing = true;
        				if (!flippingSocial) {
                			variables.loggingIntoFacebook = false;
			              	imageToFlip.setVisibility(View.GONE);
			              	
			              	if (!secondTransaction) {
			                	secondTransaction = true;
			                } else {
			                	ImageView defaultImage = (ImageView)findViewById(R.id.defaultImage);
			                	defaultImage.setImageDrawable(null);
			                	defaultImage.setVisibility(View.GONE);
			                }
			              	
			              	showingLifeGroupView = false;
			              	currentTab = "Social";
          
						    LinearLayout ll = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
						    for (int j = 0; j < MainActivity.tagContents.size(); j++) {
								ImageView loopImage = (ImageView) ll.findViewWithTag(j);
								if (MainActivity.tagContents.get(j)[1] == 2) {
									loopImage.setImageResource(MainActivity.tagContents.get(j)[3]);
								} else {
									loopImage.setImageResource(MainActivity.tagContents.get(j)[2]);
								}
						    }
					        
					        FragmentTransaction tabTransaction = getSupportFragmentManager().beginTransaction();
					        tabTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

						    // Same choice as the swipes: Twitter feed, then Facebook feed, then
						    // the Twitter login screen.
						    if (hasLoggedIntoTwitter) {
						    	tabTransaction.replace(R.id.replaceThisSilly, socialFragment);
						    } else if (variables.loggedIntoFacebook) {
						        tabTransaction.replace(R.id.replaceThisSilly, facebookFragment);
							} else {
							    tabTransaction.replace(R.id.replaceThisSilly, twitterLoginFragment);
							}
							
							tabTransaction.commit();
			
							photosShowing = false;
							sermonShowing = false;
							podcastsShowing = false;
							infoShowing = false;
							sermonsInSeriesShowing = false;
							playingSermon = false;
				
							// The first header image slides up for the Facebook feed, the second
							// in every other case.
							if (!hasLoggedIntoTwitter && variables.loggedIntoFacebook) {
							    facebookShowing = true;
							    imageToFlip.postDelayed(new Runnable() {
					                @Override
					                public void run() {
					              	  imageToFlip.setVisibility(View.VISIBLE);
					              	  View imageToSlide = findViewById(R.id.flippingImage);
					              	  imageToSlide.startAnimation(moveFlipperUp);
					              	  imageToFlip.postDelayed(new Runnable() {
						              	  @Override
						              	  public void run() {
							              	  flippingSocial = false;
						              		  imageToFlip.setVisibility(View.VISIBLE);
						              	  }
						              }, 400);	
					                }
								}, 400);
							} else {
							    imageToFlip2.postDelayed(new Runnable() {
					                @Override
					                public void run() {
							              	  imageToFlip2.setVisibility(View.VISIBLE);
							              	  View imageToSlide = findViewById(R.id.flippingImage2);
							              	  imageToSlide.startAnimation(moveFlipperUp);
							              	  imageToFlip2.postDelayed(new Runnable() {
								              	  @Override
								              	  public void run() {
									              	  flippingSocial = false;
									              	  imageToFlip2.setVisibility(View.VISIBLE);
								              	  }
								              }, 400);	
					                }
					            }, 400);
							}	
        				}
				  
        			}

        		}
        	};
        	socialImageView.setOnClickListener(socialClickListener);
        	socialImageView.setImageResource(R.drawable.android_social_tab);
        	LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, (float) 1.0);
        	socialImageView.setLayoutParams(lp1);
        	socialImageView.setTag(ix);
        	ix++;
        	// Kind code 2 marks this as the social icon for every highlight loop.
        	Integer[] tagContent = {ix,2,R.drawable.android_social_tab,R.drawable.android_social_tab_selected_gradient};
        	tagContents.add(tagContent);
        	toolbar.addView(socialImageView);
        	// Names in tabList must match the strings the swipe receivers test for.
        	tabList.add("Social");
   		}
        	
		ImageView infoImageView = new ImageView(this);
		// Grids tab: refuses to open until the grid names have loaded.
		ImageView.OnClickListener infoClickListener = new ImageView.OnClickListener() {
		  @Override
		  public void onClick(View view) {

			  if (!flippingSocial) {
				  variables.loggingIntoFacebook = false;
          	  
				if (!secondTransaction) {
                	secondTransaction = true;
                } else {
                	ImageView defaultImage = (ImageView)findViewById(R.id.defaultImage);
                	defaultImage.setImageDrawable(null);
                	defaultImage.setVisibility(View.GONE);
                }
				
				// LifeGroupService fills names; until it holds at least one, a dialog asks the
				// user to retry.
				if (LifeGroupService.names.size() == 0) {
					ContextThemeWrapper context;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						context = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
					} else {
						context = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setCancelable(true);
					builder.setTitle("Still Loading");
					builder.setMessage("Small Groups are still loading. Please try again in a few seconds.");
					builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					AlertDialog alert = builder.create();
					alert.show();
				} else {
					showingLifeGroupView = false;

					currentTab = "Info";
					// Analytics events are logged only while Flurry is not blocked.
					if (!MainActivity.blockFlurry) {
		              		//Flurry Tracking Here
		              		FlurryAgent.logEvent("Viewed_Small_Groups");
		              	}
					LinearLayout ll = (LinearLayout)findViewById(R.id.tabBarLinearLayout);
					for (int j = 0; j < MainActivity.tagContents.size(); j++) {
						ImageView loopImage = (ImageView) ll.findViewWithTag(j);
						if (MainActivity.tagContents.get(j)[1] == 6) {
							loopImage.setImageResource(MainActivity.tagContents.get(j)[3]);
						} else {
							loopImage.setImageResource(MainActivity.tagContents.get(j)[2]);
						}
					}
					FragmentTransaction tabTransaction = getSupportFragmentManager().beginTransaction();

					tabTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
					
					// With a saved grid key the chosen grid's index opens directly; otherwise the
					// list of grids to choose from.
					if (MainActivity.selectedGridKey != null && MainActivity.selectedGridKey.length() > 0) {
						tabTransaction.replace(R.id.replaceThisSilly, indexFragment);
					} else {
						tabTransaction.replace(R.id.replaceThisSilly, lifeGroupFragment);
					}

					tabTransaction.commit();

					photosShowing = false;
					sermonShowing = false;
					podcastsShowing = false;
					infoShowing = true;
					sermonsInSeriesShowing = false;
					playingSermon = false;
					if (socialShowing) {
						socialShowing = false;

						if (!facebookShowing) {
							imageToFlip2.postDelayed(new Runnable() {
								@Override
								public void run() {
									View imageToSlide2 = findViewById(R.id.flippingImage2);
									imageToSlide2.startAnimation(moveFlipperDown);
									imageToFlip2.postDelayed(new Runnable() {
										@Override
										public void run() {
											flippingSocial = false;
											imageToFlip2.setVisibility(View.GONE);
										}
									}, 400);
								}
							}, 400);
						} else {
							facebookShowing = false;

							imageToFlip.postDelayed(new Runnable() {
								@Override
								public void run() {
									View imageToSlide = findViewById(R.id.flippingImage);
									imageToSlide.startAnimation(moveFlipperDown);
									imageToFlip.postDelayed(new Runnable() {
										@Override
										public void run() {
											flippingSocial = false;
											imageToFlip.setVisibility(View.GONE);
										}
									}, 400);
								}
							}, 400);
						}
					}
				}
			  }
          }
		};
		infoImageView.setOnClickListener(infoClickListener);
        infoImageView.setImageResource(R.drawable.mygrids_tab_stroke_android);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, (float) 1.0);
        infoImageView.setLayoutParams(lp3);
        infoImageView.setTag(ix);
        ix++;
        
        // Kind code 6 is the grids icon, the one selected at start.
        Integer[] tagContent3 = {ix,6,R.drawable.mygrids_tab_stroke_android,R.drawable.mygrids_tab_fill_android};
        tagContents.add(tagContent3);
        toolbar.addView(infoImageView);
        tabList.add("Info");
       	
       	
        ImageView calendarImageView = new ImageView(this);
		// Contact tab: highlights kind 8 and shows infoFragment.
		ImageView.OnClickListener calendarClickListener = new ImageView.OnClickListener() {
		  @Override
		  public void onClick(View view) {
			  if (!flippingSocial) {
				  variables.loggingIntoFacebook = false;
          	  
				if (!secondTransaction) {
                	secondTransaction = true;
                } else {
                	ImageView defaultImage = (ImageView)findViewById(R.id.defaultImage);
                	defaultImage.setImageDrawable(null);
                	defaultImage.setVisibility(View.GONE);
                }

				showingLifeGroupView = false;

				currentTab = "Info";
				if (!MainActivity.blockFlurry) {
	              		//Flurry Tracking Here
	              		FlurryAgent.logEvent("Viewed_Calendar");
	              	}
				LinearLayout ll = (LinearLayout)findViewById(R.id.tabBarLinearLayout);
				for (int j = 0; j < MainActivity.tagContents.size(); j++) {
					ImageView loopImage = (ImageView) ll.findViewWithTag(j);
					if (MainActivity.tagContents.get(j)[1] == 8) {
						loopImage.setImageResource(MainActivity.tagContents.get(j)[3]);
					} else {
						loopImage.setImageResource(MainActivity.tagContents.get(j)[2]);
					}
				}
				FragmentTransaction tabTransaction = getSupportFragmentManager().beginTransaction();

				tabTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

				// This tab shows infoFragment, while swipes onto the same tab ("Vimeo") show the
				// calendar list.
				tabTransaction.replace(R.id.replaceThisSilly, infoFragment);


				tabTransaction.commit();

				photosShowing = false;
				sermonShowing = false;
				podcastsShowing = false;
				infoShowing = true;
				sermonsInSeriesShowing = false;
				playingSermon = false;
				// Leaving the social tab lowers its raised image, so a later social tap shows it again.
				if (socialShowing) {
					socialShowing = false;
					facebookShowing = false;
					imageToFlip.setVisibility(View.GONE);
					imageToFlip2.setVisibility(View.GONE);
				}
			  }
				
          }
		};
		calendarImageView.setOnClickListener(calendarClickListener);
        calendarImageView.setImageResource(R.drawable.contact_tab_stroke_android);
        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, (float) 1.0);
        calendarImageView.setLayoutParams(lp5);
        calendarImageView.setTag(ix);
        ix++;

        // Kind code 8 is the contact icon; its tabList name is "Vimeo".
        Integer[] tagContentVimeo = {ix,8,R.drawable.contact_tab_stroke_android,R.drawable.contact_tab_fill_android};
        tagContents.add(tagContentVimeo);
        toolbar.addView(calendarImageView);
        tabList.add("Vimeo");
   
        // Present unless the low-memory check above turned hasPhotos off.
        if (variables.hasPhotos) {
		
			ImageView imageImageView = new ImageView(this);
			ImageView.OnClickListener photoClickListener = new ImageView.OnClickListener() {
			  @Override
			  public void onClick(View view) {

				  if (!flippingSocial) {
					  variables.loggingIntoFacebook = false;
          	  
			          	  if (!secondTransaction) {
			          		  secondTransaction = true;
		                } else {
		                	ImageView defaultImage = (ImageView)findViewById(R.id.defaultImage);
		                	defaultImage.setImageDrawable(null);
		                	defaultImage.setVisibility(View.GONE);
		                }
			            currentTab = "Photo";

			            LinearLayout ll = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
			      		// Instead of swapping drawables, the photo tab leaves only its own icon
			      		// visible and hides the others.
			      		for (int i2 = 0; i2 < MainActivity.tagContents.size(); i2++) {
			      			ImageView tabImage = (ImageView) ll.findViewWithTag(i2);
			      			if (MainActivity.tagContents.get(i2)[1] == 5) {
			      				tabImage.setVisibility(View.VISIBLE);
			      	        } else {
			      	        	tabImage.setVisibility(View.INVISIBLE);
			      	        }
			            }

			            FragmentTransaction tabTransaction2 = getSupportFragmentManager().beginTransaction();
			            tabTransaction2.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

							// Photos need a Facebook login; without one the login screen opens
							// with the Twitter button hidden.
							if (!variables.loggedIntoFacebook) {
								variables.loggingIntoFacebook = true;
			    				tabTransaction2.replace(R.id.replaceThisSilly, facebookLoginFragment);

			    				FacebookLoginFragment.hideTwitterButton = true;
			    			} else {
								variables.loggingIntoFacebook = false;
			    				tabTransaction2.replace(R.id.replaceThisSilly, photoFragment);
			    			}

			            tabTransaction2.commit();
			            photosShowing = true;
			            sermonShowing = false;
			            podcastsShowing = false;
			            infoShowing = false;
			            sermonsInSeriesShowing = false;
			            playingSermon = false;

			            if (socialShowing) {
		            		socialShowing = false;
		            		
		            		if (!facebookShowing) {
				              	imageToFlip2.postDelayed(new Runnable() {
					                @Override
					                public void run() {
					              	  View imageToSlide2 = findViewById(R.id.flippingImage2);
					              	  imageToSlide2.startAnimation(moveFlipperDown);
					              	  imageToFlip2.postDelayed(new Runnable() {
						              	  @Override
						              	  public void run() {
						              		  flippingSocial = false;
						              		  imageToFlip2.setVisibility(View.GONE);
						              	  }
						              }, 400);	
					                }
					            }, 400);
					        } else {
					        	facebookShowing = false;

				              	imageToFlip.postDelayed(new Runnable() {
					                @Override
					                public void run() {
					              	  View imageToSlide = findViewById(R.id.flippingImage);
					              	  imageToSlide.startAnimation(moveFlipperDown);
					              	  imageToFlip.postDelayed(new Runnable() {
						              	  @Override
						              	  public void run() {
							              	  flippingSocial = false;
						              		  imageToFlip.setVisibility(View.GONE);
						              	  }
						              }, 400);		
					                }
					            }, 400);
					        }
			            }
				  }
					
            }
			};
			imageImageView.setOnClickListener(photoClickListener);
	        imageImageView.setImageResource(R.drawable.android_photo_tab);
	        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, (float) 1.0);
	
	        imageImageView.setLayoutParams(lp2);
	        imageImageView.setTag(ix);
	        ix++;
	        
	        // Kind code 5 is the photo icon.
	        Integer[] tagContent5 = {ix,5,R.drawable.android_photo_tab,R.drawable.android_photo_tab_selected};
	        tagContents.add(tagContent5);
	        toolbar.addView(imageImageView);
	        tabList.add("Photo");
   		}
        
        LinearLayout ll = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
        
        // Starts with the kind-6 grids icon selected, matching the grid or intro screen shown
        // first.
        for (int loop = 0; loop < MainActivity.tagContents.size(); loop++) {
			ImageView loopImage = (ImageView) ll.findViewWithTag(loop);
			if (MainActivity.tagContents.get(loop)[1] == 6) {
				loopImage.setImageResource(MainActivity.tagContents.get(loop)[3]);
			} else {
				loopImage.setImageResource(MainActivity.tagContents.get(loop)[2]);
			}
	    }
      //Selected
        LinearLayout ll2 = (LinearLayout) findViewById(R.id.tabBarSelected);
        // One invisible indicator per tab in R.id.tabBarSelected, tagged 200, 201, …, so indicator
        // 200 + k sits under the icon tagged k.
        Integer selectedTagID = 200;
        for (int m = 0; m < MainActivity.tagContents.size(); m++) {
		        ImageView selectedImageView = new ImageView(this);
		        selectedImageView.setVisibility(View.INVISIBLE);
		        selectedImageView.setImageResource(R.drawable.android_selected_10);
		        LinearLayout.LayoutParams selectedParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, (float) 1.0);
		        selectedImageView.setLayoutParams(selectedParams);
		        selectedImageView.setAdjustViewBounds(true);
		        selectedImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		        selectedImageView.setTag(selectedTagID);
		        selectedTagID++;
		        ll2.addView(selectedImageView);
        }
        
        Point size = new Point();
        WindowManager w = getWindowManager();

		// Sizes are stored in portrait terms: on a landscape 1920×1080 display Measuredwidth
		// becomes 1080 and Measuredheight 1920.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			w.getDefaultDisplay().getSize(size);
			
			if(getBaseContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				Measuredwidth = size.x;
			 	Measuredheight = size.y;
			}
			else {
				Measuredwidth = size.y;
				Measuredheight = size.x;
			}
		}
		else {
			// Before HONEYCOMB_MR2 the deprecated Display width and height getters are used,
			// swapped the same way.
			Display d = w.getDefaultDisplay();
			if(getBaseContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				Measuredwidth = d.getWidth();
				Measuredheight = d.getHeight();
			}
			else {
				Measuredwidth = d.getHeight();
				Measuredheight = d.getWidth();
			}
		}
		
        // Renewal is checked at every start; the other services start only while notFirstRun is false.
        //Start our Renew Service
        Intent renewServiceIntent = new Intent(this.getBaseContext(),RenewCheckService.class);
        // The renewal check starts on every creation, whatever notFirstRun says.
        startService(renewServiceIntent);
        // notFirstRun is static, so a recreated activity in the same process does not start the
        // services again.
        if (!MainActivity.notFirstRun) {
			this.failedToRetrieveSermon = false;
			this.startServices();
		}
		
		Log.v("Memory Usage After", "Total Memory: " + Runtime.getRuntime().totalMemory() + "  Allocated Memory: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) + "   Native Allocated Memory: " + Debug.getNativeHeapAllocatedSize());
		// OPEN_NOTES launch action: shows infoFragment with the note-taking flag cleared.
		if (getIntent().getAction() != null && getIntent().getAction().equals("com.brilerex.agripros.OPEN_NOTES")) {
			//Set View to Notes Here
			currentTab = "Connect";
	    	FragmentTransaction infoTransaction = getSupportFragmentManager().beginTransaction();
	        infoTransaction.replace(R.id.replaceThisSilly, infoFragment);
	           	
	        infoTransaction.commit();
	        SermonFragment.takingNote = false;
	        photosShowing = false;
	        infoShowing = true;
	        podcastsShowing = false;
	        sermonShowing = false;
		}
		// OPEN_PODCAST launch action: highlights the kind-4 icon and shows mediaFragment.
		if (getIntent().getAction() != null && getIntent().getAction().equals("com.brilerex.agripros.OPEN_PODCAST")) {
			currentTab = "Media";

			for (int i = 0; i < MainActivity.tagContents.size(); i++) {
				ImageView loopImage = (ImageView) toolbar.findViewWithTag(i);
				if (MainActivity.tagContents.get(i)[1] == 4) {
					loopImage.setImageResource(MainActivity.tagContents.get(i)[3]);
				} else {
					loopImage.setImageResource(MainActivity.tagContents.get(i)[2]);
				}
			}

	    	FragmentTransaction mediaTransaction = getSupportFragmentManager().beginTransaction();
	    	mediaTransaction.replace(R.id.replaceThisSilly,mediaFragment);
	    	mediaTransaction.commit();
	    	photosShowing = false;
	    	sermonShowing = false;
	    	podcastsShowing = true;
	    	infoShowing = false;

		}
		// OPEN_CALENDAR launch action: highlights the kind-8 icon and shows the calendar list.
		if (getIntent().getAction() != null && getIntent().getAction().equals("com.brilerex.agripros.OPEN_CALENDAR")) {
			for (int i = 0; i < MainActivity.tagContents.size(); i++) {
				ImageView loopImage = (ImageView) toolbar.findViewWithTag(i);
				if (MainActivity.tagContents.get(i)[1] == 8) {
					loopImage.setImageResource(MainActivity.tagContents.get(i)[3]);
				} else {
					loopImage.setImageResource(MainActivity.tagContents.get(i)[2]);
				}
			}
	    	FragmentTransaction calendarTransaction = getSupportFragmentManager().beginTransaction();
	    	calendarTransaction.replace(R.id.replaceThisSilly, calendarListFragment);
	    	calendarTransaction.commit();
	    	photosShowing = false;
	    	sermonShowing = false;
	    	podcastsShowing = false;
	    	infoShowing = true;
		}
		// OPEN_CONNECT launch action: goes straight to the camera for the sticker flow, without
		// the camera/gallery dialog takePicture offers.
		if (getIntent().getAction() != null && getIntent().getAction().equals("com.brilerex.agripros.OPEN_CONNECT")) {
	
			try {
				// Set first so onActivityResult treats the result as a camera shot.
				isCamera = true;
				//On Android M and later the storage permission is requested first;
				//if it is already granted, the picture is taken right away
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Request code 3 brings the grant back to onRequestPermissionsResult, which
                    // then calls takePicture.
                    int hasWriteContactsPermission = ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
						requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                            3);
                    } else {
                    	takePicture();
                    }
                } else {
                	//Else, launch the camera directly, writing to a file shared through the FileProvider
                	Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                	// Nothing is launched when no app can handle the capture intent.
                	if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                		Uri photoUri = null;
                		try {
                			// If the file cannot be created, photoUri stays null and the camera is
                			// started without a usable output location.
                			photoUri = FileProvider.getUriForFile(this, "com.brilerex.agripros.provider", createImageFileWith());
                		} catch (IOException e) {
                			Log.e("TakePicture", e.getMessage());
                		}
                		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                		// On Lollipop and earlier the camera app is granted access to the
                		// FileProvider URI explicitly, through ClipData plus the read and write
                		// URI flags.
                		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                			takePictureIntent.setClipData(ClipData.newRawUri("", photoUri));
                			takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                		}
                		// Request code 0, the code onActivityResult handles.
                		startActivityForResult(takePictureIntent, 0);
                	}
                }
			} catch (Exception e) {
				
			}
		}
    }

    /**
     * Runs at most once until notFirstRun is cleared again (onResume does so when reloading after
     * two hours online); each run starts LifeGroupService.
     */
    public void startServices() {
        Log.v("Trying to start", "Trying to starting services");
        if (MainActivity.notFirstRun) {
            return;
        } else {
            MainActivity.notFirstRun = true;
            Log.v("Starting", "STARTING SERVICES Move on from");
            startService(new Intent(getBaseContext(), LifeGroupService.class));
        }
    }

    /**
     * Confirms a grid: remembers the previous name, restarts IndexService, saves the name and key
     * so the next launch opens this grid directly, and shows indexFragment.
     */
    public void mapMapButtonPressed(View view) {
        MainActivity.previousGridName = MainActivity.selectedGridName;
        // The chosen grid's rows load anew; another grid's rows never show under its name.
        IndexService.indexes = null;

        // Restarted after the index was cleared, so the chosen grid's rows are loaded.
        startService(new Intent(getBaseContext(), IndexService.class));
        SharedPreferences settings = getSharedPreferences("painesvillePrefs", 0);
        SharedPreferences.Editor editor = settings.edit();
        // Written under the keys onCreate reads back at the next launch.
        editor.putString("chosenGridName", MainActivity.selectedGridName);
        editor.putString("chosenGridKey", MainActivity.selectedGridKey);
        editor.commit();

        MainActivity.showingLifeGroupView = false;
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        transaction.replace(R.id.replaceThisSilly, indexFragment);
        transaction.commit();
    }

    /**
     * Shows the index spinner and switches to the grid list, marking that the list was opened from
     * an index.
     */
    public void showGridsFromIndexes(View view) {

        indexFragment.showSpinner();

        MainActivity.showingLifeGroupView = true;

        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
        transaction.replace(R.id.replaceThisSilly, lifeGroupFragment);
        transaction.commit();
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user places the call.
     */
    public void mapCallButtonPressed(View view) {

        String call = "tel:" + MainActivity.selectedMapCallNumber;
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(call)));
    }

    /**
     * Opens an email composer addressed to selectedMapEmailAddress with a fixed subject.
     */
    public void mapWebsiteButtonPressed(View view) {

        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", MainActivity.selectedMapEmailAddress, null));
        email.putExtra(Intent.EXTRA_SUBJECT, "Contacting About Small Groups");
        startActivity(email);
    }

    /**
     * Raises the notes zoom by one, saves it and redraws the notes list: "2" becomes "3".
     */
    public void zoomInNotesPressed(View view) {

        // The string round-trip keeps zoomLevel in the same form as the "zoom" preference.
        MainActivity.zoomLevel = Integer.valueOf(Integer.parseInt(MainActivity.zoomLevel) + 1).toString();

        Context context = getBaseContext();
        SharedPreferences settings = context.getSharedPreferences("painesvillePrefs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("zoom", zoomLevel);
        editor.commit();

        // The redraw makes the list use the new zoom level.
        MainActivity.sermonNotesListFragment.gotTwitterFeed();
    }

    /**
     * Lowers the zoom by one the same way: "2" becomes "1"; no bound is applied here.
     */
    public void zoomOutNotesPressed(View view) {

        MainActivity.zoomLevel = Integer.valueOf(Integer.parseInt(MainActivity.zoomLevel) - 1).toString();

        Context context = getBaseContext();
        SharedPreferences settings = context.getSharedPreferences("painesvillePrefs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("zoom", zoomLevel);
        editor.commit();

        MainActivity.sermonNotesListFragment.gotTwitterFeed();
    }

    /**
     * Email and save forward to the notes list fragment; failures are ignored.
     */
    public void emailNotesPressed(View view) {
        try {
            MainActivity.sermonNotesListFragment.emailNotes();
        } catch (Exception e) {
        }
    }

    public void saveNotesPressed(View view) {
        try {
            MainActivity.sermonNotesListFragment.saveNotesToFile();
        } catch (Exception e) {
        }
    }

    /**
     * Returns to the home screen and clears the section flags.
     */
    public void backToHomePressed(View view) {

        MainActivity.showingLifeGroupView = false;
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
        transaction.replace(R.id.replaceThisSilly, homeFragment);
        transaction.commit();

        photosShowing = false;
        sermonShowing = false;
        infoShowing = false;
        podcastsShowing = false;
        playingSermon = false;
    }

    /**
     * Back from downloaded series to the online media list.
     */
    public void backToSeriesFromDownloadsPressed(View view) {
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
        transaction.replace(R.id.replaceThisSilly, mediaFragment);
        transaction.commit();

        photosShowing = false;
        sermonShowing = false;
        infoShowing = false;
        podcastsShowing = true;
        playingSermon = false;

    }

    /**
     * Back from a sermon list to the matching series list, chosen by inDownloaded.
     */
    public void backToSeriesPressed(View view) {
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
        if (MainActivity.inDownloaded == false) {
            transaction.replace(R.id.replaceThisSilly, mediaFragment);
        } else {
            transaction.replace(R.id.replaceThisSilly, downloadedMediaFragment);
        }
        transaction.commit();

        photosShowing = false;
        sermonShowing = false;
        infoShowing = false;
        podcastsShowing = true;
        playingSermon = false;
    }

    /**
     * Back from sermon details to the matching sermon list, chosen by inDownloaded.
     */
    public void backToSermonsFragmentPressed(View view) {
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
        if (MainActivity.inDownloaded == false) {
            transaction.replace(R.id.replaceThisSilly, mediaSermonsFragment);
        } else {
            transaction.replace(R.id.replaceThisSilly, downloadedMediaSermonsFragment);
        }
        transaction.commit();

        photosShowing = false;
        sermonShowing = false;
        infoShowing = false;
        podcastsShowing = true;
        playingSermon = false;
    }

    /**
     * Opens the giving page in a browser.
     */
    public void viewGivingPagePressed(View view) {
        String mainSite = "https://public.serviceu.com/PaymentForm/Active?OrgKey=YOUR_ORG_KEY&GF=";
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(mainSite));
        startActivity(browse);
    }

    /**
     * Opens an SMS composer addressed to the giving number; failures, such as no SMS app, are
     * ignored.
     */
    public void textToGivePressed(View view) {
        try {
            String uri = "sms:5555550100";
            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse(uri));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Shows downloaded series, or a dialog when the map is null or empty.
     */
    public void downloadsPressed(View view) {

        if (MainActivity.downloadSeriesBitmapArray == null ||
                MainActivity.downloadSeriesBitmapArray.size() == 0) {
            ContextThemeWrapper ctw = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ctw = new ContextThemeWrapper(this,
                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            } else {
                ctw = new ContextThemeWrapper(this,
                        android.R.style.Theme_Light_NoTitleBar);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
            builder.setCancelable(true);
            builder.setTitle("There are currently no sermons downloaded to this device.");
            builder.setNegativeButton("Close",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            builder.create().show();

        } else {
            android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            transaction.replace(R.id.replaceThisSilly, downloadedMediaFragment);
            transaction.commit();
        }
    }

    /**
     * Makes a header image visible without animation.
     */
    public void showFlipperOne() {
        imageToFlip.setVisibility(View.VISIBLE);
    }

    public void showFlipperTwo() {
        imageToFlip2.setVisibility(View.VISIBLE);
    }

    /**
     * Swap the container to the Facebook login screen or the Twitter feed.
     */
    public void PassThis(View view) {
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        transaction.replace(R.id.replaceThisSilly, facebookLoginFragment);
        transaction.commit();
    }

    public void PassBack(View view) {
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        transaction.replace(R.id.replaceThisSilly, socialFragment);
        transaction.commit();
    }

    /**
     * Asks whether to use the camera or the gallery; both launch with request code 0 after setting
     * isCamera, so onActivityResult knows which one answered. The camera writes into a new DCIM
     * file through the FileProvider, and the gallery returns the picked image's URI in the result
     * data.
     */
    private void takePicture() {
        // The sticker editor that the picture opens needs the stickers.
        if (HashtagService.names.isEmpty()) {
            startService(new Intent(getBaseContext(), HashtagService.class));
        }

        ContextThemeWrapper ctw = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ctw = new ContextThemeWrapper(this,
                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            ctw = new ContextThemeWrapper(this,
                    android.R.style.Theme_Light_NoTitleBar);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        builder.setCancelable(true);
        builder.setTitle("Please Choose A Picture Source");
        builder.setMessage("Would you like to take a new picture with your camera or use a picture already saved to this device's photo gallery?");
        builder.setPositiveButton("Camera",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                        try {
                            // Set before launching, since the result is matched only by isCamera.
                            isCamera = true;
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Nothing is launched when no camera app resolves.
                            if (cameraIntent.resolveActivity(MainActivity.this.getPackageManager()) != null) {
                                // Create the File where the photo should go
                                File photoFile = null;
                                Uri photoURI = null;
                                try {
                                    // createImageFileWith also sets mCurrentPhotoPath, which
                                    // onActivityResult reads for camera results.
                                    photoFile = createImageFileWith();
                                    photoURI = FileProvider.getUriForFile(MainActivity.this,
                                            "com.brilerex.agripros.provider",
                                            photoFile);
                                } catch (IOException ex) {
                                    // Error occurred while creating the File
                                    Log.e("TakePicture", ex.getMessage());
                                }


                                // The camera app writes the full-size picture to this URI instead
                                // of returning a thumbnail.
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                // The explicit grant is added only on Lollipop and earlier, as in
                                // onCreate.
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                                    cameraIntent.setClipData(ClipData.newRawUri("", photoURI));
                                    cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }


                                // A tap on Camera with no camera app does nothing.
                                startActivityForResult(cameraIntent, 0);

                            }
                        } catch (Exception e) {

                        }
                    }
                });


        builder.setNeutralButton("Gallery",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Cleared so onActivityResult reads the picked image from data.getData().
                        isCamera = false;


                        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        if (galleryIntent.resolveActivity(MainActivity.this.getPackageManager()) != null) {
                            // Create the File where the photo should go
                            File photoFile = null;
                            Uri photoURI = null;
                            try {
                                // A file is created for the gallery pick too and passed as
                                // EXTRA_OUTPUT; onActivityResult ignores it and reads
                                // data.getData() for gallery results.
                                photoFile = createImageFileWith();
                                photoURI = FileProvider.getUriForFile(MainActivity.this,
                                        "com.brilerex.agripros.provider",
                                        photoFile);
                            } catch (IOException ex) {
                                // Error occurred while creating the File
                                Log.e("TakePicture", ex.getMessage());
                            }

                            galleryIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                                galleryIntent.setClipData(ClipData.newRawUri("", photoURI));
                                galleryIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }

                        }

                        startActivityForResult(galleryIntent, 0);
                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Creates an empty JPEG in the public DCIM/Camera folder; createTempFile inserts random digits
     * between prefix and suffix, giving names of the form JPEG_<yyyyMMdd_HHmmss>_<digits>.jpg. It
     * throws IOException when the folder is missing or not writable.
     */
    private File createImageFileWith() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Camera");
        // createTempFile creates the file itself, so the camera app gets an existing target.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",        /* suffix */
                storageDir      /* directory */
        );

        // Kept as a "file:" URI string so Uri.parse in onActivityResult yields a file URI whose
        // getPath() is this absolute path, which handlePictureRotation hands to ExifInterface.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Closes the sticker editor by sliding it down over 400 ms, then hides it and drops the
     * picture.
     */
    public void backFromStickersPressed(View view) {
        // Cleared at once, so a second Back during the slide goes to the normal back handling.
        hashtagSectionIsOpen = false;

        final RelativeLayout ll = (RelativeLayout) findViewById(R.id.stickerPictureView);
        // A custom Animation that moves margins instead of transforming the view, so the layout
        // itself follows.
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                final float density = getResources().getDisplayMetrics().density;
                RelativeLayout ll = (RelativeLayout) findViewById(R.id.stickerPictureView);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll.getLayoutParams();
                // interpolatedTime runs from 0 to 1: the top margin grows while the bottom margin
                // shrinks by the same amount, moving the view down without resizing it. Halfway on
                // a 1920-pixel-tall screen the margins are 960 and -960.
                params.topMargin = (int) (interpolatedTime * Measuredheight);
                params.bottomMargin = -(int) (interpolatedTime * Measuredheight);
                ll.setLayoutParams(params);
                // On the last frame the margins return to 0 for the next opening, the view is
                // hidden and the picture's bitmap released.
                if (interpolatedTime == 1) {
                    params.topMargin = 0;
                    params.bottomMargin = 0;
                    ll.setVisibility(View.GONE);
                    ImageView currentPhoto = (ImageView) findViewById(R.id.stickerPicture);
                    currentPhoto.setImageBitmap(null);
                }

            }
        };
        a.setDuration(400);
        ll.startAnimation(a);


    }
	
	/**
	 * Registers each receiver (onPause unregisters the same 49; unregistering one that was never
	 * registered throws IllegalArgumentException), handles a Twitter OAuth return and a
	 * notification link, and reloads content when the last refresh is more than two hours old.
	 */
	@Override
	public void onResume() {
		System.gc();
		super.onResume();
		
		try{
			// Exceptions from the notification toggle are ignored.
			notificationsFragment.toggleNotifications();
		}catch(Exception e){}

		// Each resume builds a fresh filter; the receivers are registered again because onPause
		// removed them.
		intentFilter = new IntentFilter();
		intentFilter.addAction("TWITTER_RETRIEVED");

		registerReceiver(intentReceiver, intentFilter);
		
		  // Returning from the Twitter OAuth flow: switch to the social tab
		  Uri uri = getIntent().getData();
		  // The return from Twitter's authorization page is recognised by the callback prefix; it
		  // is ignored while the Facebook, media or info section shows.
		  if (uri != null && uri.toString().startsWith(CALLBACKURL) && !facebookShowing 
				  && !podcastsShowing && !infoShowing) {

			  authenticatingTwitter = false;
			  socialShowing = true;
			  callingBackFromTwitter = true;
			  LinearLayout rl = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
			  // Only the social icon stays visible, the same visibility style the photo tab uses.
			  for(int x = 0; x < tagContents.size(); x++){
				  ImageView tempImage = (ImageView) rl.findViewWithTag(x);
				  if(tagContents.get(x)[1] == 2){
					  tempImage.setVisibility(View.VISIBLE);
				  }else{
					  tempImage.setVisibility(View.INVISIBLE );
				  }
			  }

				currentTab = "Social";
	    		
	    		FragmentManager fm = getSupportFragmentManager();
	    		FragmentTransaction fragmentTransaction = fm.beginTransaction();
	    		fragmentTransaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
	    		// The Twitter feed is shown even before the token exchange below finishes.
	    		fragmentTransaction.replace(R.id.replaceThisSilly, socialFragment);
	    		fragmentTransaction.commit();
				
				// After 400 ms the Twitter header image is made visible and slides up; 400 ms
				// later flippingSocial is cleared.
				imageToFlip2.postDelayed(new Runnable() {
				    @Override
				    public void run() {
				    	imageToFlip2.setVisibility(View.VISIBLE);
				    	
				    	findViewById(R.id.flippingImage2).startAnimation(moveFlipperUp);

						imageToFlip2.postDelayed(new Runnable() {
						    @Override
						    public void run() {
						    	flippingSocial = false;
						    	imageToFlip2.setVisibility(View.VISIBLE);
							    }
						}, 400);
					    }
				}, 400);
				
		  // The callback link is used once: a later resume must not send its verifier again.
		  getIntent().setData(null);
		  // The token exchange needs the network, so it runs on an AsyncTask.
		  new TwitterCallbackTask().execute(new Uri[]{uri});
			  
		  }
		// Set once the OAuth check is done; onPause clears it.
		isResumed = true;

		intentFilterFacebook = new IntentFilter();
		intentFilterFacebook.addAction("FACEBOOK_RETRIEVED");

		registerReceiver(intentReceiverFacebook, intentFilterFacebook);
		
		intentFilterVimeo = new IntentFilter();
		intentFilterVimeo.addAction("VIMEO_RETRIEVED");

		registerReceiver(intentReceiverVimeo, intentFilterVimeo);
		
		intentFilterRSS = new IntentFilter();
		intentFilterRSS.addAction("RSS_RETRIEVED");

		registerReceiver(intentReceiverRSS, intentFilterRSS);
		
		intentFilterRSSImage = new IntentFilter();
		intentFilterRSSImage.addAction("GOT_NEW_RSS_IMAGE");

		registerReceiver(intentReceiverRSSImage, intentFilterRSSImage);
		
		intentFilterVimeoImage = new IntentFilter();
		intentFilterVimeoImage.addAction("GOT_NEW_VIMEO_IMAGE");

		registerReceiver(intentReceiverVimeoImage, intentFilterVimeoImage);

		intentFilterPhoto = new IntentFilter();
		intentFilterPhoto.addAction("PHOTO_RETRIEVED");

		registerReceiver(intentReceiverPhoto, intentFilterPhoto);

		intentFilterSermon = new IntentFilter();
		intentFilterSermon.addAction("SERMON_RETRIEVED");

		registerReceiver(intentReceiverSermon, intentFilterSermon);

		intentFilterNoSermon = new IntentFilter();
		intentFilterNoSermon.addAction("NO_SERMON_TO_RETRIEVED");

		registerReceiver(intentReceiverNoSermon, intentFilterNoSermon);
		
		intentFilterFailedSermon = new IntentFilter();
		intentFilterFailedSermon.addAction("FAILED_TO_RETRIEVE_SERMON");

		registerReceiver(intentReceiverFailedSermon, intentFilterFailedSermon);	
		
		intentFilterSwipeRight = new IntentFilter();
		intentFilterSwipeRight.addAction("SWIPED_RIGHT");

		registerReceiver(intentReceiverSwipeRight, intentFilterSwipeRight);	
		intentFilterSwipeLeft = new IntentFilter();
		intentFilterSwipeLeft.addAction("SWIPED_LEFT");

		registerReceiver(intentReceiverSwipeLeft, intentFilterSwipeLeft);	
		
		intentFilterSermonChoice = new IntentFilter();
		intentFilterSermonChoice.addAction("CHOOSE_SERMON");

		registerReceiver(intentReceiverSermonChoice, intentFilterSermonChoice);	
		intentFilterSermonSeriesChosen = new IntentFilter();
		intentFilterSermonSeriesChosen.addAction("CHOSE_SERIES");

		registerReceiver(intentReceiverSermonSeriesChosen, intentFilterSermonSeriesChosen);	
		
		intentFilterRenewFailed = new IntentFilter();
		intentFilterRenewFailed.addAction("RENEWAL_FAILED");

		registerReceiver(intentReceiverRenewFailed, intentFilterRenewFailed);	
		
		intentFilterStartServices = new IntentFilter();
		intentFilterStartServices.addAction("START_SERVICES");

		registerReceiver(intentReceiverStartServices, intentFilterStartServices);	
		intentFilterSermonDetails = new IntentFilter();
		intentFilterSermonDetails.addAction("SERMON_DETAILS");

		registerReceiver(intentReceiverSermonDetails, intentFilterSermonDetails);	
		
		intentFilterCalendarLoaded = new IntentFilter();
		intentFilterCalendarLoaded.addAction("CALENDAR_RETRIEVED");

		registerReceiver(intentReceiverCalendarLoaded, intentFilterCalendarLoaded);	
		
		intentFilterShowCalendar = new IntentFilter();
		intentFilterShowCalendar.addAction("SHOW_CALENDAR_DEEP");

		registerReceiver(intentReceiverShowCalendar, intentFilterShowCalendar);	
		intentFilterShowAudio = new IntentFilter();
		intentFilterShowAudio.addAction("SHOW_AUDIO_DEEP");

		registerReceiver(intentReceiverShowAudio, intentFilterShowAudio);	
		intentFilterShowInfo = new IntentFilter();
		intentFilterShowInfo.addAction("SHOW_INFO_DEEP");

		registerReceiver(intentReceiverShowInfo, intentFilterShowInfo);	
		
		intentFilterShowNotes = new IntentFilter();
		intentFilterShowNotes.addAction("SHOW_NOTES_DEEP");

		registerReceiver(intentReceiverShowNotes, intentFilterShowNotes);	
		
		intentFilterClickedSermonObject = new IntentFilter();
		intentFilterClickedSermonObject.addAction("CLICKED_SERMON_ROW");

		registerReceiver(intentReceiverClickedSermonObject, intentFilterClickedSermonObject);	
		intentFilterSermonNotesList = new IntentFilter();
		intentFilterSermonNotesList.addAction("SERMON_NOTES_NEW_RETRIEVED");

		registerReceiver(intentReceiverSermonNotesList, intentFilterSermonNotesList);	
		intentFilterDownloadedSeriesChosen = new IntentFilter();
		intentFilterDownloadedSeriesChosen.addAction("CHOSE_DOWNLOADED_SERIES");

		registerReceiver(intentReceiverDownloadedSeriesChosen, intentFilterDownloadedSeriesChosen);
		intentFilterDeletedFromDownloads = new IntentFilter();
		intentFilterDeletedFromDownloads.addAction("DELETED_FROM_DOWNLOADS");

		registerReceiver(intentReceiverDeletedFromDownloads, intentFilterDeletedFromDownloads);	
		intentFilterUpdateDownloadStatus = new IntentFilter();
		intentFilterUpdateDownloadStatus.addAction("UPDATE_DOWNLOAD");

		registerReceiver(intentReceiverUpdateDownloadStatus, intentFilterUpdateDownloadStatus);
		
		intentFilterGotStickerImage = new IntentFilter();
		intentFilterGotStickerImage.addAction("GOT_STICKER_IMAGE");

		registerReceiver(intentReceiverGotStickerImage, intentFilterGotStickerImage);	
		intentFilterStickerMoving = new IntentFilter();
		intentFilterStickerMoving.addAction("STICKER_MOVED");

		registerReceiver(intentReceiverStickerMoving, intentFilterStickerMoving);	
		intentFilterStickerStopped = new IntentFilter();
		intentFilterStickerStopped.addAction("STICKER_STOPPED");

		registerReceiver(intentReceiverStickerStopped, intentFilterStickerStopped);
		
		intentFilterConnectOpenedFromHome = new IntentFilter();
		intentFilterConnectOpenedFromHome.addAction("HOME_TO_CONNECT");

		registerReceiver(intentReceiverConnectOpenedFromHome, intentFilterConnectOpenedFromHome);	
		
		intentFilterReadingOpenedFromHome = new IntentFilter();
		intentFilterReadingOpenedFromHome.addAction("HOME_TO_READING");

		registerReceiver(intentReceiverReadingOpenedFromHome, intentFilterReadingOpenedFromHome);	
		
		intentFilterNotesOpenedFromHome = new IntentFilter();
		intentFilterNotesOpenedFromHome.addAction("HOME_TO_NOTES");

		registerReceiver(intentReceiverNotesOpenedFromHome, intentFilterNotesOpenedFromHome);	

		intentFilterEventsOpenedFromHome = new IntentFilter();
		intentFilterEventsOpenedFromHome.addAction("HOME_TO_EVENTS");

		registerReceiver(intentReceiverEventsOpenedFromHome, intentFilterEventsOpenedFromHome);	
		intentFilterLifeGroupsOpenedFromHome = new IntentFilter();
		intentFilterLifeGroupsOpenedFromHome.addAction("HOME_TO_LIFE_GROUPS");

		registerReceiver(intentReceiverLifeGroupsOpenedFromHome, intentFilterLifeGroupsOpenedFromHome);	
		intentFilterPhotosOpenedFromHome = new IntentFilter();
		intentFilterPhotosOpenedFromHome.addAction("HOME_TO_PHOTOS");

		registerReceiver(intentReceiverPhotosOpenedFromHome, intentFilterPhotosOpenedFromHome);	
		intentFilterGivingOpenedFromHome = new IntentFilter();
		intentFilterGivingOpenedFromHome.addAction("HOME_TO_GIVING");

		registerReceiver(intentReceiverGivingOpenedFromHome, intentFilterGivingOpenedFromHome);
		intentFilterMediaOpenedFromHome = new IntentFilter();
		intentFilterMediaOpenedFromHome.addAction("HOME_TO_MEDIA");

		registerReceiver(intentReceiverMediaOpenedFromHome, intentFilterMediaOpenedFromHome);
		intentFilterPrayerWallOpenedFromHome = new IntentFilter();
		intentFilterPrayerWallOpenedFromHome.addAction("SHOW_PRAYER_WALL");

		registerReceiver(intentReceiverPrayerWallOpenedFromHome, intentFilterPrayerWallOpenedFromHome);
		
		intentFilterClickedPrayerObject = new IntentFilter();
		intentFilterClickedPrayerObject.addAction("CLICKED_PRAYER_ROW");

		registerReceiver(intentReceiverClickedPrayerObject, intentFilterClickedPrayerObject);	
		intentFilterPostNewPrayerReply = new IntentFilter();
		intentFilterPostNewPrayerReply.addAction("POST_NEW_PRAYER_REPLY");

		registerReceiver(intentReceiverPostNewPrayerReply, intentFilterPostNewPrayerReply);	
		intentFilterLoadMorePrayers = new IntentFilter();
		intentFilterLoadMorePrayers.addAction("LOAD_MORE_PRAYERS");

		registerReceiver(intentReceiverLoadMorePrayers, intentFilterLoadMorePrayers);	
		
		intentFilterPrayerButtonPressed = new IntentFilter();
		intentFilterPrayerButtonPressed.addAction("PRAYER_WALL_BUTTON_PRESSED");

		registerReceiver(intentReceiverPrayerButtonPressed, intentFilterPrayerButtonPressed);	
		
		intentFilterPostNewPrayer = new IntentFilter();
		intentFilterPostNewPrayer.addAction("POST_NEW_PRAYER");

		registerReceiver(intentReceiverPostNewPrayer, intentFilterPostNewPrayer);	
		intentFilterPostNewReply = new IntentFilter();
		intentFilterPostNewReply.addAction("POST_NEW_REPLY");

		registerReceiver(intentReceiverPostNewReply, intentFilterPostNewReply);	
		intentFilterLoadedLifeGroupImage = new IntentFilter();
		intentFilterLoadedLifeGroupImage.addAction("GOT_NEW_LIFEGROUP_IMAGE");

		registerReceiver(intentReceiverLoadedLifeGroupImage, intentFilterLoadedLifeGroupImage);	
		
		intentFilterRequestAudioPermission = new IntentFilter();
		intentFilterRequestAudioPermission.addAction("AUDIO_PERMISSION");

		registerReceiver(intentReceiverRequestAudioPermission, intentFilterRequestAudioPermission);	
		
		intentFilterRequestNotesPermission = new IntentFilter();
		intentFilterRequestNotesPermission.addAction("NOTES_PERMISSION");

		registerReceiver(intentReceiverRequestNotesPermission, intentFilterRequestNotesPermission);	
		// This local filter shadows the field of the same name, which keeps the TWITTER_RETRIEVED
		// filter.
		IntentFilter intentFilter = new IntentFilter(
				   ConnectivityManager.CONNECTIVITY_ACTION);
				registerReceiver(networkStateReceiver , intentFilter); 

		// Opened from a push notification that carries a link: follow it once, after the
		// settings' 400 ms fade has ended, since each step of it looks up their views.
		String notificationLink = getIntent().getStringExtra("link");
		// The "link" extra is put there by MyFirebaseMessagingService when a notification is
		// tapped.
		if (notificationLink != null) {
			// Removed at once, so a later resume does not follow the same link again.
			getIntent().removeExtra("link");
			notificationLinkString = notificationLink;
			showNotificationOptions(null);
			// After 1000 ms the notifications fragment, shown just before, follows the stored
			// link.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					notificationsFragment.followNotificationURL();
				}
			}, 1000);
		}
				
		// Reload all content when more than two hours have passed since the last update
		long timeToRetrieve = (System.currentTimeMillis() - lastUpdate);
		Log.v("Elapsed Time", "Elapsed Time: " + String.valueOf(timeToRetrieve));
		// 2 × 60 × 60 × 1000 = 7,200,000 ms. A lastUpdate three hours old gives 10,800,000 and
		// triggers a reload; right after onCreate the difference is near 0 and only
		// failedToGetPodcasts is cleared.
		if(timeToRetrieve > 2 * (60 * 60 * 1000)){
			ConnectivityManager conMgr = (ConnectivityManager) getBaseContext ()
					.getSystemService (Context.CONNECTIVITY_SERVICE);
			// Connectivity is checked here directly rather than trusting the connected field.
			if (conMgr.getActiveNetworkInfo () != null
					&& conMgr.getActiveNetworkInfo ().isConnected ()) {
				connected = true;

			} else {
				connected = false;

			}
 
			// Online: lastUpdate restarts the two-hour window, the lists are blanked and the
			// services restart.
			if(connected){
			waitingForConnection = false;
			// Cleared so startServices below starts the services again.
			notFirstRun = false;
			lastUpdate = System.currentTimeMillis();
			failedToRetrieveSermon = false;
			startServices();
			// Each blanking call sits in its own try, so one failing fragment does not stop the
			// others.
			try{
				calendarListFragment.blankCalendar();
			}catch(Exception e){}
			try{
				mediaFragment.blankList();
			}catch(Exception e){}
			try{
				sermonFragment.blankSermon();
			}catch(Exception e){}
			try{
				// The open index is blanked, then loaded again.
				indexFragment.blankVideos();
				startService(new Intent(getBaseContext(), IndexService.class));
			}catch(Exception e){}
			

			// A visible sermon screen is told to reload now.
			if(sermonShowing){
				sermonFragment.refreshingAfterElapsedTime();
			}
			}else if(!connected){
				// Offline: the window restarts too, and waitingForConnection lets
				// networkStateReceiver retry once a network returns.
				lastUpdate = System.currentTimeMillis();
				waitingForConnection = true;
			}
			
		}else{
			// No reload due: the podcast failure flag is cleared.
			if(failedToGetPodcasts){
				failedToGetPodcasts = false;
			}
				}
		
		}
		
		/**
		 * Flurry sessions bracket the visible period: started in onStart, ended in onStop, both
		 * skipped while blockFlurry is true.
		 */
		@Override
		public void onStart() {
			super.onStart();
			if(!blockFlurry){
			FlurryAgent.onStartSession(this);
			}
		}

		/**
		 * Ends the Flurry session started in onStart.
		 */
		@Override
		public void onStop() {
			super.onStop();
			if(!blockFlurry){
			FlurryAgent.onEndSession(this);
			}
			Log.v("On Stop Firing","On Stop");
		}

    /**
     * Opens the Facebook login screen and marks a login as in progress.
     */
    public void logTest(View view) {
        variables.loggingIntoFacebook = true;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        fragmentTransaction.replace(R.id.replaceThisSilly, facebookLoginFragment);
        fragmentTransaction.commit();

    }

    /**
     * Switches the social section from Facebook to Twitter: the feed or login fragment goes in at
     * once, after 400 ms flip rotates the first header image away (its listener hides it), and 400
     * ms later the second header image shows and flippingSocial is cleared.
     */
    public void twitterPressed(View view) {
        if (!flippingSocial) {
            flippingSocial = true;
            facebookShowing = false;
            // The flag is raised before anything moves, so taps and swipes during the 800 ms
            // sequence are ignored.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
            variables.loggingIntoFacebook = false;
            if (hasLoggedIntoTwitter) {
                fragmentTransaction.replace(R.id.replaceThisSilly, socialFragment);
            } else {
                fragmentTransaction.replace(R.id.replaceThisSilly, twitterLoginFragment);

            }
            fragmentTransaction.commit();
            imageToFlip2.postDelayed(new Runnable() {
                public void run() {
                    findViewById(R.id.flippingImage).startAnimation(flip);
                    imageToFlip2.postDelayed(new Runnable() {
                        public void run() {
                            flippingSocial = false;
                            imageToFlip2.setVisibility(View.VISIBLE);
                        }
                    }, 400);
                }
            }, 400);
        }
    }

    /**
     * Shows the login spinner over the screen and asks for a request token in the background.
     */
    public void twitterLoginPressed(View view) {
        authenticatingTwitter = true;
        ImageView view1 = (ImageView) findViewById(R.id.twitterLoginProgressBackground);
        view1.setVisibility(View.VISIBLE);
        ProgressBar spinView = (ProgressBar) findViewById(R.id.loadingTwitterLoginSpinner);
        spinView.setVisibility(View.VISIBLE);
        new TwitterLoginTask().execute(view);
    }

    // Requests an OAuth request token and opens the authorization page in the browser.
    private class TwitterLoginTask extends AsyncTask<View, String, String> {

        /**
         * retrieveRequestToken contacts the request-token endpoint and returns the authorization
         * page URL; FLAG_ACTIVITY_NEW_TASK is required because the browser is started from the
         * base context, not from an activity.
         */
        @Override
        protected String doInBackground(View... params) {
            try {
                String authUrl = httpOauthProvider.retrieveRequestToken(httpOauthConsumer, CALLBACKURL);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(authUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getBaseContext().startActivity(intent);
            } catch (Exception e) {
                // Any failure returns null, which onPostExecute treats as no token.
                return null;
            }
            // Any non-null value means the browser was opened; onPostExecute only tests for null.
            return "Random String";
        }

        @Override
        protected void onPostExecute(String result) {
            // Without a request token the login screen takes taps again.
            if (result == null) {
                authenticatingTwitter = false;
                findViewById(R.id.twitterLoginProgressBackground).setVisibility(View.GONE);
                findViewById(R.id.loadingTwitterLoginSpinner).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the intro spinner for 600 ms, then the grid list unless noLifeGroups is set.
     */
    public void showGrids(View view) {
        try {
            introFragment.showSpinner();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!noLifeGroups) {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        fragmentTransaction.replace(R.id.replaceThisSilly, lifeGroupFragment);
                        // The switch runs 600 ms later, possibly after the activity saved its
                        // state, where commit() would throw.
                        fragmentTransaction.commitAllowingStateLoss();
                        photosShowing = false;
                        sermonShowing = false;
                        infoShowing = false;
                        podcastsShowing = false;
                    }
                }
            }, 600);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Switches the social section from Twitter to Facebook: the Facebook feed, or its login screen
     * with the Twitter button shown, goes in at once; after 400 ms flipBack rotates the second
     * header image away, and 400 ms later the first image shows and flippingSocial is cleared.
     */
    public void facebookPressed(View view) {
        if (!flippingSocial) {
            flippingSocial = true;
            facebookShowing = true;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            if (!variables.loggedIntoFacebook) {
                variables.loggingIntoFacebook = true;
                fragmentTransaction.replace(R.id.replaceThisSilly, facebookLoginFragment);
                FacebookLoginFragment.hideTwitterButton = false;
            } else {
                variables.loggingIntoFacebook = false;
                fragmentTransaction.replace(R.id.replaceThisSilly, facebookFragment);

            }
            fragmentTransaction.commit();
            imageToFlip.postDelayed(new Runnable() {
                public void run() {

                    findViewById(R.id.flippingImage2).startAnimation(flipBack);
                    imageToFlip.postDelayed(new Runnable() {
                        public void run() {
                            flippingSocial = false;
                            imageToFlip.setVisibility(View.VISIBLE);
                        }
                    }, 400);
                }
            }, 400);
        }
    }

    /**
     * The play, pause and podcast buttons forward to mediaFragment.
     */
    public void playPodcast(View view) {
        mediaFragment.playPressed();
    }

    public void playPressed(View view) {
        mediaFragment.playPressed();
    }

    public void pausePressed(View view) {
        mediaFragment.pausePressed();
    }

    public void homeEntryPressed(View view) {
        // The home entry's tag is the action that MainActivity's receiver for it listens for.
        Intent callintent = new Intent();
        // An entry tagged "HOME_TO_MEDIA" reaches intentReceiverMediaOpenedFromHome. The tag must
        // be a String, and the broadcast only has a receiver while the activity is resumed.
        callintent.setAction((String) view.getTag());
        sendBroadcast(callintent);
    }

    /**
     * Shows the notifications screen; onResume calls it with a null view when a notification link
     * arrives.
     */
    public void showNotificationOptions(View view) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            fragmentTransaction.replace(R.id.replaceThisSilly, notificationsFragment);
            fragmentTransaction.commit();
            photosShowing = false;
            sermonShowing = false;
            infoShowing = false;
            socialShowing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves all sermon notes first, then unregisters each receiver that onResume registered.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.v("On Pause Firing", "On Pause");
        SharedPreferences myPrefs = this.getBaseContext().getSharedPreferences("mosaicCincyNotes", MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        // The notes file is cleared and rewritten from notesMap, so it mirrors the map exactly,
        // including removed notes.
        editor.clear();
        for (String entry : SermonNotesListFragment.notesMap.keySet()) {
            String key = entry;
            String value = SermonNotesListFragment.notesMap.get(entry);
            editor.putString(key, value);
        }
        editor.commit();
        isResumed = false;
        // Must list the same receivers as onResume; a missing entry would keep a receiver
        // registered, an extra one throws.
        unregisterReceiver(this.intentReceiver);
        unregisterReceiver(this.intentReceiverFacebook);
        unregisterReceiver(this.intentReceiverVimeo);
        unregisterReceiver(this.intentReceiverRSS);
        unregisterReceiver(this.intentReceiverRSSImage);
        unregisterReceiver(this.intentReceiverVimeoImage);
        unregisterReceiver(this.intentReceiverPhoto);
        unregisterReceiver(this.intentReceiverSermon);
        unregisterReceiver(this.intentReceiverNoSermon);
        unregisterReceiver(this.intentReceiverFailedSermon);
        unregisterReceiver(this.intentReceiverSwipeRight);
        unregisterReceiver(this.intentReceiverSwipeLeft);
        unregisterReceiver(this.networkStateReceiver);
        unregisterReceiver(this.intentReceiverSermonChoice);
        unregisterReceiver(this.intentReceiverSermonSeriesChosen);
        unregisterReceiver(this.intentReceiverRenewFailed);
        unregisterReceiver(this.intentReceiverStartServices);
        unregisterReceiver(this.intentReceiverSermonDetails);
        unregisterReceiver(this.intentReceiverCalendarLoaded);
        unregisterReceiver(this.intentReceiverShowCalendar);
        unregisterReceiver(this.intentReceiverShowAudio);
        unregisterReceiver(this.intentReceiverShowInfo);
        unregisterReceiver(this.intentReceiverShowNotes);
        unregisterReceiver(this.intentReceiverClickedSermonObject);
        unregisterReceiver(this.intentReceiverSermonNotesList);
        unregisterReceiver(this.intentReceiverDownloadedSeriesChosen);
        unregisterReceiver(this.intentReceiverUpdateDownloadStatus);
        unregisterReceiver(this.intentReceiverDeletedFromDownloads);
        unregisterReceiver(this.intentReceiverConnectOpenedFromHome);
        unregisterReceiver(this.intentReceiverReadingOpenedFromHome);
        unregisterReceiver(this.intentReceiverNotesOpenedFromHome);
        unregisterReceiver(this.intentReceiverEventsOpenedFromHome);
        unregisterReceiver(this.intentReceiverLifeGroupsOpenedFromHome);
        unregisterReceiver(this.intentReceiverPhotosOpenedFromHome);
        unregisterReceiver(this.intentReceiverGivingOpenedFromHome);
        unregisterReceiver(this.intentReceiverMediaOpenedFromHome);
        unregisterReceiver(this.intentReceiverPrayerWallOpenedFromHome);
        unregisterReceiver(this.intentReceiverClickedPrayerObject);
        unregisterReceiver(this.intentReceiverPostNewPrayerReply);
        unregisterReceiver(this.intentReceiverPrayerButtonPressed);
        unregisterReceiver(this.intentReceiverPostNewPrayer);
        unregisterReceiver(this.intentReceiverPostNewReply);
        unregisterReceiver(this.intentReceiverLoadMorePrayers);
        unregisterReceiver(this.intentReceiverLoadedLifeGroupImage);
        unregisterReceiver(this.intentReceiverRequestAudioPermission);
        unregisterReceiver(this.intentReceiverRequestNotesPermission);
        unregisterReceiver(this.intentReceiverGotStickerImage);
        unregisterReceiver(this.intentReceiverStickerMoving);
        unregisterReceiver(this.intentReceiverStickerStopped);
        System.gc();


    }

    /**
     * Posting a prayer: a banned device gets a dialog, a wall that has not loaded yet gets
     * another, otherwise the prayer-writing screen opens.
     */
    public void createPrayerPressed(View view) {
        // Banned devices are refused before anything else is checked.
        if (bannedPrayerDevice) {
            ContextThemeWrapper ctw;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ctw = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            } else {
                ctw = new ContextThemeWrapper(this, android.R.style.Theme_Light_NoTitleBar);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
            builder.setCancelable(true);

            builder.setTitle("You Cannot Post");
            builder.setMessage("Your device has been flagged so you cannot post prayer requests. If you believe this was an error then please contact church staff.");
            builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        } else if (prayerResults == null || prayerResults.size() == 0) {
            // A null or empty prayerResults counts as still loading.
            ContextThemeWrapper ctw;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ctw = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            } else {
                ctw = new ContextThemeWrapper(this, android.R.style.Theme_Light_NoTitleBar);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
            builder.setCancelable(true);

            builder.setTitle("Still Loading Prayers");
            builder.setMessage("Please wait until the prayer wall has loaded before posting a request or praise.");
            builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            fragmentTransaction.replace(R.id.replaceThisSilly, buildingPrayerFragment);
            fragmentTransaction.commit();
            photosShowing = false;
            sermonShowing = false;
            infoShowing = false;
            podcastsShowing = false;
            playingSermon = false;
        }
    }

    /**
     * Back to the prayer wall with the backward animation pair, clearing the section flags.
     */
    public void backToPrayerWallPressed(View view) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
        fragmentTransaction.replace(R.id.replaceThisSilly, prayerFragment);
        fragmentTransaction.commit();

        photosShowing = false;
        sermonShowing = false;
        infoShowing = false;
        podcastsShowing = false;
        playingSermon = false;
    }

    /**
     * Reloads the prayer wall from the start; failures are ignored.
     */
    public void reloadPrayersPressed(View view) {
        try {
            // Cleared so paging can continue after the reload.
            loadedAllPrayers = false;
            prayerFragment.reloadPrayers();
        } catch (Exception ex) {
        }
    }

    /**
     * Only passes through to the superclass.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * Reads the media store ORIENTATION column (0, 90, 180 or 270 degrees) for a URI; returns -1
     * when the query does not return exactly one row.
     */
    public static int getOrientation(Context context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

        // Zero or several rows both give -1, which the callers treat as no rotation.
        if (cursor.getCount() != 1) {
            cursor.close();
            return -1;
        }

        cursor.moveToFirst();
        int orientation = cursor.getInt(0);
        cursor.close();
        return orientation;
    }

    // Rotates the picture according to its media store or EXIF orientation and records whether it is landscape.
    public Bitmap handlePictureRotation(Bitmap bitmap) throws IOException {
        // imageUri.getPath() is a real file path only for the camera's file: URI; for gallery
        // picks the EXIF object is built and logged, but only the media-store branch decides
        // rotation.
        ExifInterface ei;
        ei = new ExifInterface(imageUri.getPath());

        Log.v("Here", "Here is our image orientation: " + ei.getAttribute(ExifInterface.TAG_ORIENTATION));
        // Starts at portrait; the branches below may change it.
        landscapePicture = false;
        int rotate = 0;

        Matrix matrix = new Matrix();
        try {
            Log.v("Orientation", "Secondary Orientation Method: " + getOrientation(MainActivity.this, imageUri));
            // Gallery picks: a first guess from the orientation column, then replaced by the
            // bitmap's shape below.
            if (!isCamera) {
                switch (getOrientation(MainActivity.this, imageUri)) {
                    case 270:
                        landscapePicture = false;
                        break;
                    case 180:
                        landscapePicture = true;
                        break;
                    case 90:
                        landscapePicture = false;
                        break;
                    case 0:
                        landscapePicture = true;
                        break;
                    default:
                        landscapePicture = false;
                }
            }
            // A positive orientation rotates by that many degrees; -1 or 0 leaves the identity
            // matrix.
            if (getOrientation(this, imageUri) > 0 && !isCamera) {
                matrix.setRotate(getOrientation(this, imageUri));
            }

            // Wider than tall and not stored at 90 or 270 degrees means landscape: a 2000×1500
            // bitmap at 0 is landscape, at 90 it is not, since it will be turned upright.
            if (!isCamera) {
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    if (getOrientation(this, imageUri) != 90 && getOrientation(this, imageUri) != 270) {
                        landscapePicture = true;
                    } else {
                        landscapePicture = false;
                    }
                } else {
                    landscapePicture = false;
                }
            }
        } catch (Exception ex) {

        }
        // Camera shots: the shape sets landscape first, then the EXIF tag picks the transform; the
        // 90 and 270 rotations reset it to portrait, since the rotated picture stands upright.
        if (isCamera) {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                landscapePicture = true;
            }
            // A file without the tag counts as undefined and is left as it is.
            switch (ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                // A normal orientation returns the bitmap itself and skips the copy at the end.
                case ExifInterface.ORIENTATION_NORMAL:
                    return bitmap;
                // Mirror image: flip horizontally.
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.setScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    matrix.setRotate(rotate);
                    break;
                // Upside-down mirror: rotate 180 and flip horizontally.
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    rotate = 180;
                    matrix.setRotate(rotate);
                    matrix.postScale(-1, 1);
                    break;
                // Transpose and transverse combine a quarter turn with a horizontal flip.
                case ExifInterface.ORIENTATION_TRANSPOSE: // rotate 90 and flip horizontally
                    matrix.setRotate(90);
                    Log.v("is", "Here is our image orientation: Sticker is Landscape 1");
                    matrix.postScale(-1, 1);
                    break;
                // The EXIF value for a picture that must be turned 90 degrees clockwise to stand
                // upright.
                case ExifInterface.ORIENTATION_ROTATE_90: // rotate 90
                    Log.v("is", "Here is our image orientation: Sticker is Landscape 2 (THIS FIRES FOR PORTRAIT???)");
                    landscapePicture = false;
                    matrix.setRotate(90);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE: // rotate -90 and flip horizontally
                    matrix.setRotate(-90);
                    Log.v("is", "Here is our image orientation: Sticker is Landscape 3");
                    matrix.postScale(-1, 1);
                    break;
                // The EXIF value for a quarter turn the other way, applied as -90 degrees.
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.setRotate(-90);
                    landscapePicture = false;
                    Log.v("is", "Here is our image orientation: Sticker is Landscape 4 (THIS FIRES FOR PORTRAIT???)");
                    break;
                default:
                    return bitmap;
            }
        }


        // Applies the matrix to the whole bitmap with filtering into a new bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    } // Used to load the share hashtags
	
	/**
	 * Sets up the sticker editor after a picture is picked or taken: loads and halves the image,
	 * rotates it when needed, sizes the preview, shows the first hint and builds the sticker strip
	 * from HashtagService's parallel names, bitmaps, hashtags and loadedSticker lists. Any failure
	 * is logged and the editor may be left part built.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	 
		// Only request code 0 with RESULT_OK; a cancelled picker leaves everything unchanged.
		if (resultCode == RESULT_OK
				&& (requestCode == 0))
		{ 
			try{
				// Set before anything else, so Back goes to backFromStickersPressed even if setup
				// fails below.
				hashtagSectionIsOpen = true; // Mark the hashtag section as open
				if (!isCamera) // If the camera wasn't the one to instigate this, this picture is coming from the phone's gallery, grab the data
				{
					// Without data imageUri becomes null, and loading the bitmap below throws into
					// the catch.
					imageUri = data == null ? null : data.getData(); // Grab the phone's picture
				}
				else
				{
					// The file: URI of the file the camera wrote.
					imageUri = Uri.parse(mCurrentPhotoPath); // This is the picture taken from the phones camera
				}
				
				// Reset Hashtag String
				shareImageHashtagString = "";
				
				// Set up Scaling Info
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				// Pixels per dp; every size below is given in dp and multiplied by it.
				float scale = metrics.density; // Used to calculate the proper px
				
				RelativeLayout stickerContainer = (RelativeLayout) findViewById(R.id.stickerPictureView);
				// Made visible before loading, so the editor appears even while the picture is
				// still being read.
				stickerContainer.setVisibility(View.VISIBLE);
				
				Log.v("Check","This is image 1: " + imageUri);
				
				// Remove the Stickers from the old image
				RelativeLayout stickerImageContainer = (RelativeLayout) findViewById(R.id.pictureContainerToShare);
				// Walks children backwards so removing one does not shift the indexes still to
				// visit; only ids 100000 to 999998, the placed stickers, are removed, leaving the
				// base picture and other children.
				for (int i = stickerImageContainer.getChildCount()-1; i >= 0; i--)
				{
					   final View rel = stickerImageContainer.getChildAt(i);
					   Log.v("Check","Our Child ID is: " + rel.getId());
					   if (rel.getId() > 99999 && rel.getId() < 999999)
					   {
						   stickerImageContainer.removeView(rel);
					   }
				}
				
				// Grab Our Image
				Bitmap pictureToPlace = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri); 
					
				// The decoded image is halved next with integer math: 4000×3000 becomes 2000×1500,
				// and a width of 4001 becomes 2000; filter is false, so no smoothing.
				Log.v("Check","This is image 2: " + imageUri);
				
				// Bitmap Size for the ImageView
				pictureToPlace = Bitmap.createScaledBitmap(pictureToPlace, pictureToPlace.getWidth()*2/4 , pictureToPlace.getHeight()*2/4, false);
				
				// Rotation is fixed for camera shots always, and for gallery picks only up to
				// Lollipop; newer gallery picks are placed as decoded.
				if (isCamera || android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP){
					Log.v("Check","This is image 3: " + imageUri);
					pictureToPlace = handlePictureRotation(pictureToPlace);
				}
				
				// Set up the image to be shared
				ImageView stickerPicture = (ImageView) findViewById(R.id.pictureExample);
				// Set Up Params
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickerPicture.getLayoutParams();
				// Preview sizes in dp: at density 2, portrait gives 360×202 px and landscape
				// 240×136 px.
				if (landscapePicture == false) // See if we are changing picture
				{
					params.width = (int) (180 * scale);
					params.height = (int) (101 * scale);
				}
				else // Set Up Landscape
				{
					params.width = (int) (120 * scale);
					params.height = (int) (68 * scale);
				}
				stickerPicture.setLayoutParams(params); 
				
				// Only the first hint shows when a new picture opens; hints two and three follow
				// the first sticker placement.
				RelativeLayout stickerTutorialTwo = (RelativeLayout) findViewById(R.id.tutorialTwo);
				stickerTutorialTwo.setVisibility(View.GONE);
				RelativeLayout stickerTutorialThree = (RelativeLayout) findViewById(R.id.tutorialThree);
				stickerTutorialThree.setVisibility(View.GONE);
				RelativeLayout stickerTutorialOne = (RelativeLayout) findViewById(R.id.tutorialOne);
				stickerTutorialOne.setVisibility(View.VISIBLE);
				
				// Set up the actual Sticker imageView with the user's image
				ImageView stickerImage = (ImageView) findViewById(R.id.stickerPicture);
				if (landscapePicture == false)
				{
					Log.v("is","Sticker isn't Landscape");
					stickerImage.setScaleType(ScaleType.CENTER_CROP);
				}
				else
				{
					stickerImage.setScaleType(ScaleType.CENTER_CROP);
				}
				
				// The rotated, halved picture becomes the base the stickers are placed on.
				stickerImage.setImageBitmap(pictureToPlace);
			
				// Add the hashtags to the row
				
				RelativeLayout bottomContent = (RelativeLayout) findViewById(R.id.bottomContent);
				// Any strip from a previous picture is removed before the new one is built.
				bottomContent.removeAllViews();
				// The strip scrolls sideways when the stickers are wider than the screen.
				sv = new HorizontalScrollView(this);
				sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ));
				sv.setBackgroundColor(Color.WHITE);
				sv.setHorizontalScrollBarEnabled(false);

			    LinearLayout ll = new LinearLayout(getBaseContext());
			    // Each sticker cell is 150×90 dp, and the inner row is as wide as all cells
			    // together: density 2 and 4 stickers give 300×180 px cells in a 1200 px row.
			    float calculatedPixel = 150 * scale;
			    int calculatedHeight = (int) (90 * scale);
			    ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams((int) (calculatedPixel * HashtagService.names.size()), calculatedHeight);
			    ll.setLayoutParams(linearParams);
			    ll.setBackgroundColor(Color.WHITE);
			    ll.setOrientation(LinearLayout.HORIZONTAL);
			    sv.addView(ll);
			    
				// Starts numbering placed stickers again, so they receive ids 100001, 100002, …
				// within the cleanup range.
				hashtagTag = 0;
					
				// One cell per sticker name; names, bitmaps, hashtags and loadedSticker are read
				// with the same index.
				for (int i = 0; i < HashtagService.names.size(); i++)
				{
					RelativeLayout innerRelative = new RelativeLayout(this);
					LinearLayout.LayoutParams params33 = new LinearLayout.LayoutParams((int) calculatedPixel, calculatedHeight);
					
					// Set our Background Color
					if (i % 2 == 0)
					{
						// Alternating shades: even positions darker grey, odd positions lighter.
						innerRelative.setBackgroundColor(Color.parseColor("#d3d3d3"));
					}
					else
					{
						innerRelative.setBackgroundColor(Color.parseColor("#e3e3e3"));
					}
					
					// Id 10000 + i lets the click handler recover the sticker index as id - 10000.
					innerRelative.setId(10000 + i);
					
					innerRelative.setOnClickListener(new View.OnClickListener() {
					    @Override
					    public void onClick(View v) {
					    	// Index of the tapped sticker in HashtagService's lists.
					    	int hashtag = v.getId()-10000;
							// Place the sticker on the picture example
							RelativeLayout stickerTutorialOne = (RelativeLayout) findViewById(R.id.tutorialOne);
							RelativeLayout stickerTutorialTwo = (RelativeLayout) findViewById(R.id.tutorialTwo);
							RelativeLayout stickerTutorialThree = (RelativeLayout)findViewById(R.id.tutorialThree);
							
							// Make sure we are ready to let user make another sticker
							if (stickerTutorialTwo.getVisibility() == View.VISIBLE || stickerTutorialThree.getVisibility() == View.VISIBLE)
							{
								// A new sticker is refused while hint two or three is visible:
								// until the last placed sticker has been moved and, the first
								// time, until hint three is dismissed with endTutorial.
								return;
							}
							
							// The first sticker on a picture gets 1, so its view id is 100001.
							hashtagTag++; // Each placed sticker gets its own id
							
							// Hint two asks the user to move the sticker just placed.
							stickerTutorialOne.setVisibility(View.GONE);
							stickerTutorialTwo.setVisibility(View.VISIBLE);
					    	// Set up Scaling Info
							DisplayMetrics metrics = getResources().getDisplayMetrics();
							float scale = metrics.density; // Used to calculate the proper px
							
						    RelativeLayout stickerImageContainer = (RelativeLayout) findViewById(R.id.pictureContainerToShare);
							ImageView hashtagImage = new ImageView(getBaseContext());
							// Ids from 100001 upward fall into the range onActivityResult removes
							// for the next picture.
							hashtagImage.setId(100000 + hashtagTag);
							
							hashtagImage.setImageBitmap((Bitmap) HashtagService.bitmaps.get(hashtag));
							RelativeLayout.LayoutParams params2 = null;
							
							// Stickers use the same size as the preview: 180×101 dp portrait,
							// 120×68 dp landscape.
							if (landscapePicture == false)
							{
								params2 = new RelativeLayout.LayoutParams((int) (180 * scale), (int) (101 * scale));
								// Centres the sticker: half the container minus half the sticker
								// (90×50 dp portrait, 60×34 dp landscape). A 720-pixel-wide
								// container at density 2 gives x = 360 - 180 = 180.
								hashtagImage.setX(((stickerImageContainer.getWidth()/2)) -(90*scale));
								hashtagImage.setY(((stickerImageContainer.getHeight()/2)) -(50*scale));
							}
							else
							{
								params2 = new RelativeLayout.LayoutParams((int) (120 * scale), (int) (68 * scale));
								hashtagImage.setX(((stickerImageContainer.getWidth()/2)) -(60*scale));
								hashtagImage.setY(((stickerImageContainer.getHeight()/2)) -(34*scale));
							}
							
							// Touches on the placed sticker go to MyScaleGestures.
							hashtagImage.setOnTouchListener(new MyScaleGestures(getBaseContext()));
						    
						    // Add the image as a preview to show image has been selected
							ImageView pictureToScale = (ImageView) findViewById(R.id.pictureExample);
							// The preview image shows the sticker just chosen.
							pictureToScale.setImageBitmap((Bitmap) HashtagService.bitmaps.get(hashtag));
							
							// Add this to the hashtag string if it's not already there
							if (!(" " + shareImageHashtagString + " ").contains(" " + HashtagService.hashtags.get(hashtag).toString() + " "))
							{
								// Reached only when the space-padded test above finds no whole-tag
								// match, so "#a" is still added next to "#ab", while a repeated
								// "#c" is skipped. The first tag goes in alone, later ones after
								// one space: "#ab #c" becomes "#ab #c #a".
								if (shareImageHashtagString.length() == 0)
								{
									shareImageHashtagString = HashtagService.hashtags.get(hashtag).toString();
								}
								else
								{
									shareImageHashtagString += " " + HashtagService.hashtags.get(hashtag).toString();
								}
							}

							// Added with the size chosen above; the view joins the container whose
							// children become the shared image.
							stickerImageContainer.addView(hashtagImage, params2); 
					    }
					});
					
					// The cell joins the scrolling row at the fixed cell size.
					ll.addView(innerRelative,params33);
					
					TextView textView = new TextView(this);
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int) calculatedPixel, (int) (30*scale));
					textView.setGravity(Gravity.CENTER_HORIZONTAL);
					// Every label uses id 9999; RelativeLayout resolves BELOW rules among
					// siblings, so each cell's spinner finds its own label.
					textView.setId(9999);
					textView.setTextColor(Color.BLACK);
					textView.setText(HashtagService.names.get(i).toString());
					int calculatedMargin = (int) (5 * scale);
					params2.setMargins(0, calculatedMargin, 0, 0);
					innerRelative.addView(textView,params2);

					ImageView image = new ImageView(this);
					RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((int) (110 * scale), (int) (62 * scale));
					// Id 5000 + i is how intentReceiverGotStickerImage finds this thumbnail once
					// the sticker finishes loading.
					image.setId(5000 + i);
					
					int calculatedImageMargin = (int) (20 * scale);
					// 20 dp side margins and 25 dp from the top leave room for the label above.
					params3.setMargins(calculatedImageMargin,(int) (25 * scale), calculatedImageMargin, 0);

					// The thumbnail shows whatever bitmap the service holds for this index so far.
					image.setImageBitmap((Bitmap) HashtagService.bitmaps.get(i));
					image.setAdjustViewBounds(true);
					image.setScaleType(ScaleType.FIT_XY);
					
					// If this isn't loaded yet, dim it
					if (HashtagService.loadedSticker.get(i).equals("NO") && i > 0)
					{
						// Stickers not yet loaded ("NO"), except the first, are drawn at 10%
						// opacity (alpha 100 of 255 before HONEYCOMB_MR2) until
						// intentReceiverGotStickerImage restores them.
						if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
						{
							image.setAlpha((float) 0.1);
						}
						else
						{
							image.setAlpha(100);
						}
					}
										
					innerRelative.addView(image,params3);
					
					// If this isn't loaded yet, put the loading spinner on it
					if (HashtagService.loadedSticker.get(i).equals("NO") && i > 0)
					{
						
						// The spinner gets the dialog theme so it matches the app's other
						// spinners.
						Context contextThemeWrapper = null;
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
							contextThemeWrapper = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
						}
						else
						{
							contextThemeWrapper = new ContextThemeWrapper(this, android.R.style.Theme_Light_NoTitleBar);
						}
						// Create spinner
						ProgressBar imageSpinner = new ProgressBar(contextThemeWrapper);
						// Id 6000 + i lets intentReceiverGotStickerImage hide this spinner when
						// the sticker arrives.
						imageSpinner.setId(6000 + i);
						RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams((int) (30 * scale),(int) (30 * scale));
						// Centred horizontally, 5 dp below the label.
						params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
						params4.addRule(RelativeLayout.BELOW, 9999);
						int calculatedSpinnerMargin = (int) (5 * scale);
						params4.setMargins(0, calculatedSpinnerMargin, 0, 0);
						
						innerRelative.addView(imageSpinner, params4); 
					}
					
				}
				
				// Attached last, after every cell is built.
				bottomContent.addView(sv);
			}
			catch (Exception e){
				// Failures leave the editor visible with whatever was built before the exception.
				Log.v("Here","Here is our image exception?: " + e.toString());
				e.printStackTrace();
			}
		}
		
	}

	
	/**
	 * Dismisses the third hint; after that the next sticker can be placed.
	 */
	public void endTutorial(View view) // Ends the tutorial that tells the user about Hashtags
	{
		try
		{
			RelativeLayout stickerTutorialThree = (RelativeLayout)findViewById(R.id.tutorialThree);
			stickerTutorialThree.setVisibility(View.GONE);
		}
		catch(Exception e){}
	}
	
	/**
	 * Registers an existing JPEG file with the media store, stamped with the current time, and
	 * returns the new row's URI, or null when the insert fails.
	 */
	public static Uri addImageToGallery(final String filePath, final Context context) {

	    ContentValues values = new ContentValues();

	    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
	    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
	    // The DATA column points the media store at the file on disk.
	    values.put(MediaStore.MediaColumns.DATA, filePath);

	    return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
	
	
	/**
	 * Renders the picture container with its stickers to a bitmap, writes it as a quality-100 JPEG
	 * into a ChurchApp_Pics folder under external storage, inserts the same bitmap into the media
	 * store and shares that media-store URI with the hashtag string as text. Any failure ends
	 * silently.
	 */
	public void shareHashtagPressed(View view) // Shares the users Image with the Hashtags
	{
		
		RelativeLayout stickerImageContainer = (RelativeLayout) findViewById(R.id.pictureContainerToShare);
		
		// Whatever the container shows, picture plus stickers, becomes one bitmap.
		Bitmap overlayBmp = getBitmapFromView(stickerImageContainer);
		
        File rootSdDirectory = Environment.getExternalStorageDirectory();
        
        // Create an image
        File dir = new File(rootSdDirectory.getAbsolutePath()+"/ChurchApp_Pics/");
        // Creates the folder and any missing parents; does nothing if it exists.
        dir.mkdirs();
        // A millisecond timestamp makes each saved file name unique.
        File file = new File(dir, "churchappimage_" + System.currentTimeMillis() + ".jpg");
        // Save the image
        try{
        	OutputStream o = new FileOutputStream(file);
        	// Quality 100 keeps the most detail at the largest file size.
        	overlayBmp.compress(Bitmap.CompressFormat.JPEG,100,o);
        	
 	       o.flush();
 	       o.close();
 	       
 	       // insertImage writes its own copy and returns a content URI string, or null; a null
 	       // makes Uri.parse throw into the catch.
 	       String solicitedUri = MediaStore.Images.Media.insertImage(getContentResolver(), overlayBmp, "ChurchAppImage", null);
	       Uri uri = Uri.parse(solicitedUri);
	       
			Intent shareIntent= new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			// The hashtags travel as text next to the image.
			shareIntent.putExtra(Intent.EXTRA_TEXT,	shareImageHashtagString);
			startActivity(Intent.createChooser(shareIntent, "Share with..."));
        }
        catch(Exception e){}
	}
	
	
	 /**
	  * The view must already be laid out: a zero width or height makes createBitmap throw
	  * IllegalArgumentException.
	  */
	 public static Bitmap getBitmapFromView(RelativeLayout itemView) {
		 
	     Bitmap b = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(),
	         Bitmap.Config.ARGB_8888);

	     Canvas c = new Canvas(b);
	     
	     Drawable bgDrawable =itemView.getBackground();
	     // The background is drawn first, or plain white when there is none, so areas the children
	     // leave uncovered are not transparent.
	     if (bgDrawable!=null) 
	     {
	    	//has background drawable, then draw it on the canvas
	    	bgDrawable.draw(c);
	     }else
	     {
	    	//does not have background drawable, then draw white background on the canvas
	    	 c.drawColor(Color.WHITE);
	     }
	     
	     // Draws the view and all its children onto the same canvas.
	     itemView.draw(c);
	     
	     return b;
	 }

	
	/**
	 * Releases the media player, then strips drawables from each view under the content root so
	 * their bitmaps can be collected.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		Log.v("On Destroy Fired","On Destroy Main");
		mediaFragment.destroyMediaPlayer();
		
		// Walks the tree recorded by the setContentView overrides; m_contentView is cleared right
		// after.
		nullViewDrawablesRecursive(m_contentView);
		m_contentView = null;
		
		System.gc();
	}
	
	/**
	 * Children are cleared before their parent; a view that is not a ViewGroup fails the cast, is
	 * handled by the catch, and is cleared itself.
	 */
	private void nullViewDrawablesRecursive(View container) {
	    if (container != null) {
	        try {
	            ViewGroup containerViewGroup = (ViewGroup) container;
	            for (int i = 0, size = containerViewGroup.getChildCount(); i < size; i++) {
	                nullViewDrawablesRecursive(containerViewGroup.getChildAt(i));
	            }
	        } catch (Exception e) {
	            // View is not instance of ViewGroup
	        }
	        nullViewDrawable(container);
	    }
	}
	
	/**
	 * Removes each view's background, and for ImageViews also the image and background; other
	 * views fail the cast, which is ignored.
	 */
	private void nullViewDrawable(View view) {
	    int sdkVersion = Build.VERSION.SDK_INT;
	    // setBackground exists from Jelly Bean; older versions use the deprecated
	    // setBackgroundDrawable.
	    boolean newApi = (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN);
	    if (view != null) {
	        try {
	            if (newApi) {
	                view.setBackground(null);
	            } else {
	                view.setBackgroundDrawable(null);
	            }
	        } catch (Exception e) {
	            //No need to do anything if the view did not have a background drawable.
	        }
	        try {
	            ImageView imageButton = (ImageView) view;
	            imageButton.setImageDrawable(null);
	            if (newApi) {
	                imageButton.setBackground(null);
	            } else {
	                imageButton.setBackgroundDrawable(null);
	            }
	        } catch (Exception e) {
	            // View is not an ImageView
	        }
	    }
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Opens a GET with redirects followed and returns the body stream only for HTTP 200; any other
	 * status returns null. Non-HTTP URLs and connection errors become IOException.
	 */
	private InputStream OpenHttpConnection(String urlString) throws IOException 
	{
	       InputStream in = null;
	       int response = -1;
	               
	       URL url = new URL(urlString); 
	       URLConnection conn = url.openConnection();
	               
	       // Non-HTTP schemes, such as file URLs, are rejected.
	       if (!(conn instanceof HttpURLConnection))                     
	           throw new IOException("Not an HTTP connection");
	       
	       try{
	           HttpURLConnection httpConn = (HttpURLConnection) conn;
	           httpConn.setAllowUserInteraction(false);
	           httpConn.setInstanceFollowRedirects(true);
	           httpConn.setRequestMethod("GET");
	           httpConn.connect(); 
	           response = httpConn.getResponseCode();                 
	           // Any status other than 200 leaves the stream null.
	           if (response == HttpURLConnection.HTTP_OK) {
	               in = httpConn.getInputStream();                                 
	           }                     
	       }
	       catch (Exception ex)
	       {
	           Log.d("Networking", ex.getLocalizedMessage());
	           // The original exception is logged and replaced with a generic IOException.
	           throw new IOException("Error connection");
	       }
	       return in;     
	}

	 /**
	  * Downloads and decodes one feed image and appends {url, bitmap} to bitmapArray in every
	  * case, with a null bitmap when the download or decode failed, so the list keeps one entry
	  * per URL.
	  */
	 private Object[] DownloadImage(String URL)
	    {        
	        Bitmap bitmap = null;
	        InputStream in = null;             
	        try {
	            in = OpenHttpConnection(URL);
	            // A null stream from a non-200 response decodes to null, and the close right after
	            // throws into the second catch.
	            bitmap = BitmapFactory.decodeStream(in);
	            in.close();
	        } catch (IOException e1) {
	            Log.d("NetworkingActivity", e1.getLocalizedMessage());
	        }
	        catch (Exception e1)
	        {
	        	Log.v("Other Exception type for photos", "Catch?");
	        }
	                
	        Object[] toAdd = new Object[2];
	        
	        toAdd[0] = URL;
	        toAdd[1] = bitmap;
	        
	        bitmapArray.add(toAdd);
	        
	        URL = (String) toAdd[0];
	        bitmap = (Bitmap) toAdd[1];
	        
	        // Called on DownloadImageTask's worker thread; the refresh is posted to the UI thread
	        // with runOnUiThread because views may only be touched there.
	        facebookFeedImageCount--;
	        
	        if (facebookFeedImageCount == 0 && facebookShowing == true && socialShowing == true)
	        {
	        	// All feed images are loaded, let the fragment show the feed
	        	runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						facebookFragment.gotFacebookFeed();  
					}
				});
	        }
	        
	        return toAdd;
	    }
 
	 /**
	  * Same as OpenHttpConnection, used for album photos.
	  */
	 private InputStream OpenPhotoHttpConnection(String urlString) throws IOException 
	 {
	        InputStream in = null;
	        int response = -1;
	                
	        URL url = new URL(urlString); 
	        URLConnection conn = url.openConnection();
	                
	        if (!(conn instanceof HttpURLConnection))                     
	            throw new IOException("Not an HTTP connection");
	        
	        try{
	            HttpURLConnection httpConn = (HttpURLConnection) conn;
	            httpConn.setAllowUserInteraction(false);
	            httpConn.setInstanceFollowRedirects(true);
	            httpConn.setRequestMethod("GET");
	            httpConn.connect(); 
	            response = httpConn.getResponseCode();                 
	            if (response == HttpURLConnection.HTTP_OK) {
	                in = httpConn.getInputStream();                                 
	            }                     
	        }
	        catch (Exception ex)
	        {
	            Log.d("Networking", ex.getLocalizedMessage());
	            throw new IOException("Error connection");
	        }
	        return in;     
	 	}

	 /**
	  * Same as DownloadImage for album photos: appends {url, bitmap-or-null} to bitmapPhotoArray
	  * and lowers facebookAlbumImageCount.
	  */
	 private Object[] DownloadPhoto(String URL)
	 {        
	        Bitmap bitmap = null;
	        InputStream in = null;             
	        try {
	            in = OpenPhotoHttpConnection(URL);
	            bitmap = BitmapFactory.decodeStream(in);
	            in.close();
	        } catch (IOException e1) {
	            Log.d("NetworkingActivity", e1.getLocalizedMessage());
	        }
	        catch (Exception e1)
	        {
	        	Log.v("Other Exception type for photos", "Catch?");
	        }
	                
	        Object[] toAdd = new Object[2];
	        
	        toAdd[0] = URL;
	        toAdd[1] = bitmap;
	        
	        bitmapPhotoArray.add(toAdd);
	        
	        URL = (String) toAdd[0];
	        bitmap = (Bitmap) toAdd[1];
	        
	        facebookAlbumImageCount--;
	        
	        // When the counter is back to zero and the photo section shows, the grid is refreshed
	        // on the UI thread.
	        if (facebookAlbumImageCount == 0 && photosShowing == true)
	        {
	        	// All album images are loaded, let the fragment refresh
	        	runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						photoFragment.refreshPhotos(); 
					}
				});
	        }
	        
	        return toAdd;
	    }
	    
	/**
	 * Android calls this only for configuration changes the activity is declared to handle;
	 * otherwise the activity is recreated instead.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		
	    super.onConfigurationChanged(newConfig);
	    
	    Log.v("Memory Usage", "Total Memory: " + Runtime.getRuntime().totalMemory() + "  Allocated Memory: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) + "   Native Allocated Memory: " + android.os.Debug.getNativeHeapAllocatedSize());

	    // With any section showing the splash image is only released; otherwise it is reloaded for
	    // the new orientation.
	    if (facebookShowing == true || socialShowing == true || photosShowing == true || sermonShowing == true || podcastsShowing == true || infoShowing == true)
    	{
	    	Log.v("Not Flipping", "Not Flipping Default");
	    	ImageView splashImage = (ImageView) findViewById(R.id.defaultImage); 
	    	splashImage.setImageDrawable(null);
	    	System.gc();
	    }
	    else
	    {
	    	// Portrait and landscape use different splash drawables; the old one is released
	    	// first.
	    	if (getBaseContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
	    	{
	    	   	ImageView splashImage = (ImageView) findViewById(R.id.defaultImage); 
		    	splashImage.setImageDrawable(null);
		    	System.gc();
	    		splashImage.setImageResource(R.drawable.android_splash);
	    	}
	    	else
	    	{
		    	ImageView splashImage = (ImageView) findViewById(R.id.defaultImage); 
		    	splashImage.setImageDrawable(null);
		    	System.gc();
	    		splashImage.setImageResource(R.drawable.lakota_android_splash_landscape);
	    	}
	    }
	}

    /**
     * Back is routed in priority order: a note being written on the sermon screen, the sticker
     * editor, a note in the notes list, then each screen's own backIntercepted.
     */
    @Override
    public void onBackPressed() {

        // takingNote is a static flag of SermonFragment; the deep-link receiver and OPEN_NOTES
        // clear it.
        if(sermonShowing && SermonFragment.takingNote)
            sermonFragment.backIntercepted();
        else if(hashtagSectionIsOpen)
            backFromStickersPressed(null);
        else if(sermonShowing && SermonNotesListFragment.takingNote){
            Log.v("Intercepting Sermon LIST Back", "INTERCEPTION!");

            sermonNotesListFragment.backIntercepted();
        }
        else{

            // Counts how many of the eleven backIntercepted calls threw.
            int backCount = 0;

            try{
                // Each call sits in its own try, so one fragment failing does not stop the others
                // from being asked.
                mediaSermonDetails.backIntercepted();
            }catch(Exception ex){
                backCount++;
            }

            try{
                mediaSermonsFragment.backIntercepted();
            }catch(Exception ex){
                backCount++;
            }

            try{
                downloadedMediaFragment.backIntercepted();
            }catch(Exception ex){
                backCount++;
            }

            try{
                downloadedMediaSermonsFragment.backIntercepted();
            }catch(Exception ex){
                backCount++;
            }

            try{
                prayerRepliesFragment.backIntercepted();
            }catch(Exception ex){
                backCount++;
            }

            try{
                buildingPrayerFragment.backIntercepted();
            }catch(Exception ex){
                backCount++;
            }

            try{
                buildingPrayerReplyFragment.backIntercepted();
            }catch(Exception ex){
                backCount++;
            }

            try{
                prayerFragment.backIntercepted();
            }catch(Exception ex){
                backCount++;
            }

            try{
                notificationsFragment.backIntercepted();
            }catch(Exception ex){
                backCount++;
            }

            try{
                mediaFragment.backIntercepted();
            }catch(Exception ex){
                backCount++;
            }

            try{
                givingFragment.backIntercepted();
            }catch(Exception ex){
                backCount++;
            }

            // No fragment handled the back press, so offer to exit the app
            if(backCount>10){
                // Reached only when all eleven calls threw (backCount 11).
                ContextThemeWrapper ctw;

                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    ctw = new ContextThemeWrapper( MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar );
                else
                    ctw = new ContextThemeWrapper( MainActivity.this, android.R.style.Theme_Light_NoTitleBar );


                AlertDialog.Builder alert = new AlertDialog.Builder(ctw);
                alert.setCancelable(true);

                alert.setTitle("Exit this application?");


                alert.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Exiting clears the sermon flags, drops the splash image and saves the
                        // notes before finishing.
                        MainActivity.sermonShowing = false;
                        MainActivity.playingSermon = false;

                        ((ImageView)findViewById(R.id.defaultImage)).setImageDrawable(null);

                        // Unlike onPause, this writes the notes without clearing the file first.
                        SharedPreferences savedNotes = getBaseContext().getSharedPreferences("mosaicCincyNotes", MODE_PRIVATE);
                        SharedPreferences.Editor editSavedNotes = savedNotes.edit();

                        for(String currentKey : SermonNotesListFragment.notesMap.keySet()){
                            editSavedNotes.putString(currentKey, SermonNotesListFragment.notesMap.get(currentKey));
                        }

                        editSavedNotes.commit();

                        // finish() ends the activity; onPause and onDestroy still run afterwards.
                        finish();
                        dialog.dismiss();
                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alert.create().show();

            }
        }

    }

    /**
     * Shares the chosen sermon's video link, or its audio link when the video is "N/A", with the
     * title in the subject.
     */
    public void sharePressed(View view){
        Intent thisShare =  new Intent(android.content.Intent.ACTION_SEND);

        String sharedText;

        if(chosenSermonVideo.equals("N/A"))
            sharedText = "Here's a message I like from Example Church: " + chosenSermonAudio;
        else
            sharedText = "Here's a message I like from Example Church: " + chosenSermonVideo;


        thisShare.setType("text/plain");
        thisShare.putExtra(Intent.EXTRA_SUBJECT, "Example Church Sermon: " + chosenSermonTitle);
        thisShare.putExtra(Intent.EXTRA_TEXT, sharedText);

        startActivity(Intent.createChooser(thisShare, "Share message with..."));
    }


    /**
     * Rewind, fast-forward and PassThisUp are empty button handlers.
     */
    public void rewindPressed(View btnPressed){

    }

    public void fastForwardPressed(View btnPressed){

    }

    public void PassThisUp(View view){

    }

    /**
     * Request codes: 1 from AUDIO_PERMISSION (sermon download), 2 from NOTES_PERMISSION, 3 from
     * the photo entry points. Only the first result is checked because each request asks for one
     * permission; a denial or an empty result, as after an interrupted request, does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults){

        Log.v("Anything", "Are we firing permissions?: Request Code: " + requestCode);

        switch(requestCode){
            case 1: {
                if(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    mediaSermonDetails.gotDownloadPermission();
                break;
            }
            case 2: {
                if(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    sermonNotesListFragment.gotNotesPermission();

                break;
            }
            case 3: {
                if(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    takePicture();
                break;
            }
        }
    }

    /**
     * Inflates the activity's menu resource and reports it as shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }


    /**
     * Turns each incoming FCM message's data payload ("title", "body", "link") into a notification
     * on the same channel that onCreate registers.
     */
    public static class MyFirebaseMessagingService extends FirebaseMessagingService {

        private static final String TAG = "FCM Service";

        @Override
        public void onMessageReceived(RemoteMessage remoteMessage) {

            Log.v("Do we go here", "Do we ever fire notification");
            // Fetched from the service's own context, so it works while no activity is running.
            NotificationManager mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Same id, name, importance, lights and vibration as in onCreate, so the channel
                // exists even if the app UI never started.
                NotificationChannel channel = new NotificationChannel("my_notification_channel",
                        "My Notifications",
                        NotificationManager.IMPORTANCE_MAX);
                // Configure the notification channel.
                channel.setDescription("Channel description");
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                channel.enableVibration(true);
                mNotificationManager.createNotificationChannel(channel);
            }

            // The device's default notification sound.
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Tapping the notification opens the app with the message's link, if it has one.
            Intent openIntent = new Intent(this, MainActivity.class);
            // onResume reads this extra, follows the link once and removes it.
            openIntent.putExtra("link", remoteMessage.getData().get("link"));
            // NEW_TASK is required to start an activity from a service; CLEAR_TOP removes any
            // activities above an existing MainActivity.
            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
            // extras, so a tap always carries the newest message's link; FLAG_IMMUTABLE stops
            // whoever fires it from filling in the intent.
            Notification notification = new NotificationCompat.Builder(getApplicationContext(), "my_notification_channel")
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle(remoteMessage.getData().get("title"))
                    .setContentText(remoteMessage.getData().get("body"))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getData().get("body")))
                    .setContentIntent(PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .build();

            // A fixed id of 1 makes each message replace the previous notification.
            mNotificationManager.notify(1, notification);
        }


        private int getNotificationIcon() {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                return R.drawable.pw_notifications;

            return R.drawable.pw_notifications;
        }
    }

    /**
     * Does not call setIntent, so getIntent() in onResume keeps returning the intent that created
     * this activity.
     */
    protected void onNewIntent(Intent intent){

    }

    /**
     * Records each non-null fix into the static latitude and longitude and sets gotAddress; status
     * and provider changes are ignored.
     */
    private class MyLocationListener implements LocationListener{
        @Override
        public void onLocationChanged(Location loc){

            if(loc != null){
                latitude = loc.getLatitude();
                longitude = loc.getLongitude();

                gotAddress = true;
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras){

        }

        @Override
        public void onProviderEnabled(String provider){

        }

        @Override
        public void onProviderDisabled(String provider){

        }
    }


    /**
     * Minimal mutable x/y pair; the no-argument constructor leaves both at 0.
     */
    public class PointF {
        public float x = 0;
        public float y = 0;
        public PointF() {}

        public PointF(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Finishes OAuth after the browser returns: trades the callback's oauth_verifier for an access
     * token with the consumer that still holds the request token, stores token and secret under
     * "user_key" and "user_secret" (read by onCreate), marks Twitter as linked and starts
     * TwitterService.
     */
    private class TwitterCallbackTask extends AsyncTask<Uri, String, String> {

        @Override
        protected String doInBackground(Uri... twitterUri) {
            Uri uri = twitterUri[0];
            // The verifier comes from the callback URI's query string.
            String oauth_verifier = uri.getQueryParameter("oauth_verifier");
            try {
                // On success the consumer holds the user's access token and secret.
                httpOauthProvider.retrieveAccessToken(httpOauthConsumer, oauth_verifier);


                String userKey = httpOauthConsumer.getToken();
                String userSecret = httpOauthConsumer.getTokenSecret();

                // The same settings file and keys onCreate reads at launch.
                SharedPreferences prefs = MainActivity.this.getBaseContext().getSharedPreferences("painesvillePrefs", MODE_PRIVATE);

                SharedPreferences.Editor prefsEdit = prefs.edit();

                prefsEdit.putString("user_key", userKey);
                prefsEdit.putString("user_secret", userSecret);

                prefsEdit.commit();

                MainActivity.twitterUserKey = userKey;
                MainActivity.twitterUserSecret = userSecret;

                MainActivity.hasLoggedIntoTwitter = true;

                // Fetches the Twitter feed with the new credentials.
                startService(new Intent(getBaseContext(), TwitterService.class));
            } catch (Exception ex) {
                // Fall back to reading the token and secret straight out of the callback URI
                try{
                    // A callback ending in ?oauth_token=K&oauth_token_secret=S yields secret S and
                    // key K. The "oauth_token=" split cannot hit the secret parameter, whose name
                    // has "_secret" before its "="; if either part is missing, index [1] throws
                    // and nothing is stored.
                    String uriString = twitterUri[0].toString();

                    String[] uriArray = uriString.split("oauth_token_secret=");

                    String secret = uriArray[1].split("&")[0];
                    String key = uriString.split("oauth_token=")[1].split("&")[0];

                    SharedPreferences prefs = MainActivity.this.getBaseContext().getSharedPreferences("painesvillePrefs", MODE_PRIVATE);

                    SharedPreferences.Editor prefsEdit = prefs.edit();

                    prefsEdit.putString("user_key", key);
                    prefsEdit.putString("user_secret", secret);

                    prefsEdit.commit();

                    MainActivity.twitterUserKey = key;
                    MainActivity.twitterUserSecret = secret;

                    MainActivity.hasLoggedIntoTwitter = true;

                    startService(new Intent(getBaseContext(), TwitterService.class));
                }catch(Exception ex2){

                }
            }

            // Any non-null result; nothing reads it.
            return "Random String";
        }
    }

}
