package com.brilerex.agripros;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single activity hosts every tab. It swaps fragments into replaceThisSilly and keeps most state
 * in static fields shared across instances in the process.
 */
public class MainActivity extends FragmentActivity {
	public static Typeface openSans;
	public List<Object> tabList;
	public static boolean blockFlurry;
	public static boolean hasLoggedIntoTwitter;
	public static boolean showingLifeGroupView;
	public static SermonNotesListFragment sermonNotesListFragment;
	public static CalendarListFragment calendarListFragment;
	public static GivingFragment givingFragment;
	public static boolean photosShowing;
	public static boolean sermonShowing;
	public static boolean sermonsInSeriesShowing;
	public static boolean playingSermon;
	//Whether the device has telephony
	static boolean hasPhone;
	public static String previousGridName;
	public static DownloadedMediaSermonsFragment downloadedMediaSermonsFragment;
	public static DownloadedMediaFragment downloadedMediaFragment;
	public static IndexFragment indexFragment;
	public static LifeGroupsFragment lifeGroupFragment;
	public static NotificationsFragment notificationsFragment;
	public static IntroFragment introFragment;
	public static boolean notFirstRun;
	public static boolean lowMemoryDevice;
	public static String selectedGridKey;
	public static String selectedGridName;
	public static boolean whiteBackground = true;
	/**
	 * The zoom level is stored as a string. It stays "0" until onCreate loads the saved value, or
	 * "1" when none is saved.
	 */
	public static String zoomLevel = "0";
	public static boolean isTablet;
	static PrayerFragment prayerFragment;
	static PrayerRepliesFragment prayerRepliesFragment;
	static BuildingPrayerFragment buildingPrayerFragment;
	static BuildingPrayerReplyFragment buildingPrayerReplyFragment;
	/**
	 * Maps a series key to a list of string maps, each read with a "bitmap" key. It is saved as
	 * JSON in the preferences under the same name.
	 */
	public static HashMap<String,ArrayList<HashMap<String,String>>> downloadSeriesBitmapArray = new HashMap<String,ArrayList<HashMap<String,String>>>();
	public static ArrayList<String> downloadSeriesKeys = new ArrayList<String>();
	static BlankFragment blankFragment;

	public static long lastUpdate;
	/**
	 * Screen size in portrait terms, set in onCreate.
	 */
	public static int Measuredwidth;
	public static int Measuredheight;
	
	public static String twitterUserKey = "";
	public static String twitterUserSecret = "";
	int width;
	Variables variables = new Variables();
  
	public boolean failedToRetrieveSermon = false;
	/**
	 * False until the first tab tap. After that, each tap clears the splash image.
	 */
	boolean secondTransaction = false;

	ImageView imageToFlip;
	ImageView imageToFlip2;
	Animation moveFlipperUp;
	Animation moveFlipperDown;
	Animation flip;
	Animation flipBack;
	boolean flippingSocial = false;
	boolean facebookShowing = false;
	boolean socialShowing = false;
	boolean podcastsShowing = false;
	boolean infoShowing = false;
	public String currentTab;
	public static HomeFragment homeFragment;
	static SocialFragment socialFragment;
	static VimeoFragment vimeoFragment;
	static InfoFragment infoFragment;
	static MediaSermonsFragment mediaSermonsFragment;
	static MediaSermonDetails mediaSermonDetails;
	static FacebookFragment facebookFragment;
	static FacebookLoginFragment facebookLoginFragment;
	static CalendarFragment calendarFragment;
	static SermonFragment sermonFragment;
	static MediaFragment mediaFragment;
	static PhotoFragment photoFragment;
	static TwitterLoginFragment twitterLoginFragment;
	/**
	 * One entry per tab, in the same order as the tab views' position tags.
	 */
	public static List<Integer[]> tagContents;

	/**
	 * Set when the OPEN_CONNECT action starts a picture capture.
	 */
	public boolean isCamera;

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A launcher tap that lands on an existing task would stack a second MainActivity on top
		// of it, so that instance finishes at once. Only MAIN plus LAUNCHER intents are dropped.
		// Intents with the OPEN_* actions still go through when the activity is not the task root.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
				Log.v("Trying to Start Second Instance", "App is attempting to start second instance on initial build");
				finish();
				return;
			}
		}

		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			Window window = getWindow();
			// setStatusBarColor only takes effect with bar backgrounds drawn by the app and
			// translucent status cleared.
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

		if (Build.VERSION.SDK_INT >= 23) {
			// Light system bar flags draw dark icons, so they stay readable on the white status
			// bar.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

		}

		openSans = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");

		Log.d("Here", "WHAT!");

		if (notFirstRun) {
			Log.v("Not first run", "???");
		}

		// Allocated memory is total minus free heap; native heap is reported separately.
		Log.v("Memory Usage Before", "Total Memory: " + Runtime.getRuntime().totalMemory() + "  Allocated Memory: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) + "   Native Allocated Memory: " + Debug.getNativeHeapAllocatedSize());

		setContentView(R.layout.activity_main_second);

		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// android Oreo notification channels
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			String NOTIFICATION_CHANNEL_ID = "my_notification_channel";
			String channelName = "My Notifications";
			String channelDescription = "Channel description";

			// Once a channel exists, creating it again changes only its name and description.
			// Importance, lights and vibration keep their first values.
			NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_MAX);
			notificationChannel.setDescription(channelDescription);
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.RED);
			// Vibration pattern: wait 0 ms, vibrate 1000 ms, pause 500 ms, vibrate 1000 ms.
			notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
			notificationChannel.enableVibration(true);
			manager.createNotificationChannel(notificationChannel);
		}

		Log.v("Memory Usage Content View Created", "Total Memory: " + Runtime.getRuntime().totalMemory() + "  Allocated Memory: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) + "   Native Allocated Memory: " + Debug.getNativeHeapAllocatedSize());
		
		try {
		    // This logs the Base64 SHA-1 digest of each signing certificate, one line per
		    // signature. A missing package or digest algorithm is ignored.
		    PackageInfo info = getPackageManager().getPackageInfo("com.brilerex.agripros", PackageManager.GET_SIGNATURES);
		    for (Signature signature : info.signatures) {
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
			// A maximum heap below 50,000,000 bytes (about 47.7 MiB) marks the device as low
			// memory and turns off hasPhotos. This must run before the tabs are built, or the
			// photo tab would still be added.
			if (maxHeapSizeInBytes < 50000000L) {
				Log.v("Memory Too Low", "Use Small Photos");
				MainActivity.lowMemoryDevice = true;
				variables.hasPhotos = false;
			}
		} catch (Exception e2) {
			Log.v("Issue Reading Memory", "Couldn't read Memory");
		}

		tabList = new ArrayList<Object>();

		//Determine Tablet or not
		switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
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
		// Any value other than "white", including a missing one, turns the white background off,
		// overriding the field's default of true.
		if (prefs.getString("background", "").equals("white")) {
			MainActivity.whiteBackground = true;
		} else {
			MainActivity.whiteBackground = false;
		}
		//Check for Previous Grid Name
		if (prefs.getString("chosenGridName", "").length() > 0) {
			previousGridName = prefs.getString("chosenGridName", "");
			selectedGridName = prefs.getString("chosenGridName", "");
		}
		if (prefs.getString("chosenGridKey", "").length() > 0) {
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
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("zoom", "1");
			// commit() writes synchronously, so the "1" is stored before the method goes on.
			edit.commit();
		} else {
			MainActivity.zoomLevel = prefs.getString("zoom", "");
		}

		//Check if we have value for Downloaded Files
		if(prefs.contains("downloadSeriesBitmapArray")) {
			Gson gson = new GsonBuilder().enableComplexMapKeySerialization().setPrettyPrinting().create();
			Log.v("Trying", "Counter Here Object");
			String object = prefs.getString("downloadSeriesBitmapArray", "");
			Log.v("Trying", "Counter Here Object with String Length: " + object.length());
			MainActivity.downloadSeriesBitmapArray = gson.fromJson(object, new TypeToken<HashMap<String,ArrayList<HashMap<String,String>>>>() {}.getType());
			String[] keys = new String[MainActivity.downloadSeriesBitmapArray.size()];
			int i = 0;
			for (Map.Entry<String, ArrayList<HashMap<String, String>>> entry : downloadSeriesBitmapArray.entrySet()) {
				keys[i] = entry.getKey();
				Log.v("Got Key", "Counter Here Object Got Key: " + entry.getKey());
				Log.v("Got Sermon", "Counter Here Object Got Image: " + MainActivity.downloadSeriesBitmapArray.get(entry.getKey()).get(0).get("bitmap"));
				i++;

			}
		}
		// Parse errors, and the exception from get(0) on an empty list, are swallowed here. The
		// assignment comes before the log, so a parsed empty list still replaces the default.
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

		twitterUserKey = prefs.getString("user_key", "");
		twitterUserSecret = prefs.getString("user_secret", "");

		//Check if we should load twitter or not
		if (twitterUserKey.length() > 0 && twitterUserSecret.length() > 0) {
			hasLoggedIntoTwitter = true;

		} else {
			hasLoggedIntoTwitter = false;
		}
		
		// Time at which this activity instance was created.
		lastUpdate = System.currentTimeMillis();
		//Show Default Image
		if(getBaseContext().getResources().getConfiguration().orientation == 1) {
			((ImageView)this.findViewById(R.id.defaultImage)).setImageResource(R.drawable.android_splash);
		} else {
			((ImageView)this.findViewById(R.id.defaultImage)).setImageResource(R.drawable.lakota_android_splash_landscape);
		}
		
		ActivitySwipeDetector swipe = new ActivitySwipeDetector(this);
		((LinearLayout) findViewById(R.id.replaceThisSilly)).setOnTouchListener(swipe);
		TelephonyManager mgr = (TelephonyManager) getBaseContext().getSystemService(TELEPHONY_SERVICE);
		// Only PHONE_TYPE_NONE counts as having no phone; any other radio type sets hasPhone.
		if (mgr.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
			MainActivity.hasPhone = false;
		} else {
			MainActivity.hasPhone = true;
		}
		
		imageToFlip = (ImageView)findViewById(R.id.flippingImage);
		imageToFlip2 = (ImageView)findViewById(R.id.flippingImage2);

		// Both flipper images start hidden and are revealed only by the delayed slide animations.
		imageToFlip.setVisibility(View.GONE);
		imageToFlip2.setVisibility(View.GONE);
		moveFlipperUp = AnimationUtils.loadAnimation(this, R.anim.show_flipper);
		moveFlipperDown = AnimationUtils.loadAnimation(this, R.anim.hide_flipper);
		flip = AnimationUtils.loadAnimation(this, R.anim.rotate_right);
		// Clearing the animation at the end stops the view from keeping its rotated final frame
		// before it is hidden.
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
		
		// The sticker view is hidden on phones. If the layout has no such view, the error is
		// ignored.
		if (!isTablet) {
			try {
            	((RelativeLayout) findViewById(R.id.stickerPictureView)).setVisibility(View.GONE);
			} catch (Exception ignored) {
				
			}
			
		}
		
		RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.resizeThis);
		DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        

        // Twice the screen width in pixels, so 1080 gives 2160.
        width = metrics.widthPixels * 2;
        Log.v("Memory Usage Before Creating Fragments", "Total Memory Before Creating Fragments: " + Runtime.getRuntime().totalMemory() + "  Allocated Memory: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) + "   Native Allocated Memory: " + Debug.getNativeHeapAllocatedSize());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        
        // Fragments live in static fields, so they are built once per process and reused by later
        // activity instances. socialFragment stands for the whole set. An existing mediaFragment
        // or sermonFragment is kept even when the rest are rebuilt.
        if (socialFragment == null) {
        	//Making all the fragments here
        	socialFragment = new SocialFragment();
        	vimeoFragment = new VimeoFragment();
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
        
        // With a chosen grid, IndexService starts and the index opens first. Otherwise the intro
        // screen opens.
        if (MainActivity.selectedGridKey != null && MainActivity.selectedGridKey.length() > 0) {
	        //Start the index service
			Intent indexIntent = new Intent(this.getBaseContext(),IndexService.class);
			startService(indexIntent);
			transaction.replace(R.id.replaceThisSilly, MainActivity.indexFragment);
        } else {
        	transaction.replace(R.id.replaceThisSilly, MainActivity.introFragment);
        }
        // The first fragment is committed before the tab bar is built.
        transaction.commit();
        
        Log.v("Memory Usage After Creating Fragments", "Total Memory After Creating Fragments: " + Runtime.getRuntime().totalMemory() + "  Allocated Memory: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) + "   Native Allocated Memory: " + Debug.getNativeHeapAllocatedSize());
        
        LinearLayout toolbarLayout = (LinearLayout)findViewById(R.id.moveThis);
    	
        layout2.bringToFront();
      
        final LinearLayout toolbar = (LinearLayout) this.findViewById(R.id.tabBarLinearLayout);
   
        // LOADING ALL THE BUTTONS INTO THE APP //
        Integer ix = 0;
        //Build the different views
        MainActivity.tagContents = new ArrayList<Integer[]>();
        if (variables.hasTwitter || variables.hasFacebook) {

        	// When a social tab exists, mediaFragment is marked hidden.
        	mediaFragment.fragmentHidden = true;
        	ImageView socialImageView = new ImageView(this);
        	ImageView.OnClickListener socialClickListener = new ImageView.OnClickListener() {
        		@Override
        		public void onClick(View view) {
        			// The social tab ignores taps while it is already showing or while a flip
        			// animation is running.
        			if (!socialShowing) {
        				socialShowing = true;
        				if (!flippingSocial) {
                			variables.loggingIntoFacebook = false;
			              	imageToFlip.setVisibility(View.GONE);
			              	
			              	// The first tab tap only sets secondTransaction. Every later tap
			              	// releases the splash drawable and hides the default image.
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
						    // The tab with type code 2 gets its selected drawable; all others get
						    // their normal one.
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

						    // Order of precedence: a saved Twitter login shows the social feed,
						    // then a Facebook login shows the Facebook feed, and otherwise the
						    // login screen.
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
				
							// With Facebook shown, flippingImage slides up; otherwise
							// flippingImage2 does. Each step waits 400 ms, so flippingSocial
							// clears about 800 ms after the tap.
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
        	LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 1.0);
        	socialImageView.setLayoutParams(lp1);
        	socialImageView.setTag(ix);
        	ix++;
        	// tagContents layout: [0] is ix after the increment, [1] is the tab type code (2
        	// social, 6 info, 8 calendar, 5 photo), [2] is the normal drawable and [3] is the
        	// selected drawable.
        	Integer[] tagContent = {ix,2,R.drawable.android_social_tab,R.drawable.android_social_tab_selected_gradient};
        	tagContents.add(tagContent);
        	toolbar.addView(socialImageView);
        	tabList.add("Social");
   		}
        	
		ImageView infoImageView = new ImageView(this);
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
				
				// The small-groups tab stays closed until LifeGroupService.names has entries.
				// Until then a dialog asks the user to retry.
				if (LifeGroupService.names.size() == 0) {
					ContextThemeWrapper context;
					// Holo dialog themes exist only from API 11, so older devices fall back to the
					// plain light theme.
					if (Build.VERSION.SDK_INT >= 11) {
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
					
					// A chosen grid leads to the index. Without one, the life groups list is
					// shown.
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
					// When leaving the social tab, facebookShowing picks which flipper image
					// slides back down. It is reset so the next social visit decides again.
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
        
        Integer[] tagContent3 = {ix,6,R.drawable.mygrids_tab_stroke_android,R.drawable.mygrids_tab_fill_android};
        tagContents.add(tagContent3);
        toolbar.addView(infoImageView);
        tabList.add("Info");
       	
       	
        ImageView calendarImageView = new ImageView(this);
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

				tabTransaction.replace(R.id.replaceThisSilly, infoFragment);


				tabTransaction.commit();

				photosShowing = false;
				sermonShowing = false;
				podcastsShowing = false;
				infoShowing = true;
				sermonsInSeriesShowing = false;
				playingSermon = false;
			  }
				
          }
		};
		calendarImageView.setOnClickListener(calendarClickListener);
        calendarImageView.setImageResource(R.drawable.contact_tab_stroke_android);
        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, (float) 1.0);
        calendarImageView.setLayoutParams(lp5);
        calendarImageView.setTag(ix);
        ix++;

        Integer[] tagContentVimeo = {ix,8,R.drawable.contact_tab_stroke_android,R.drawable.contact_tab_fill_android};
        tagContents.add(tagContentVimeo);
        toolbar.addView(calendarImageView);
        tabList.add("Vimeo");
   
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
			      		for (int i2 = 0; i2 < MainActivity.tagContents.size(); i2++) {
			      			ImageView tabImage = (ImageView) ll.findViewWithTag(i2);
			      			// The photo tab changes visibility instead of drawables. Only its own
			      			// icon stays visible. The others become INVISIBLE, so they keep their
			      			// space.
			      			if (MainActivity.tagContents.get(i2)[1] == 5) {
			      				tabImage.setVisibility(View.VISIBLE);
			      	        } else {
			      	        	tabImage.setVisibility(View.INVISIBLE);
			      	        }
			            }

			            FragmentTransaction tabTransaction2 = getSupportFragmentManager().beginTransaction();
			            tabTransaction2.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

							// Without a Facebook login, the photo tab opens the login screen with
							// its Twitter button hidden.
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
	        
	        Integer[] tagContent5 = {ix,5,R.drawable.android_photo_tab,R.drawable.android_photo_tab_selected};
	        tagContents.add(tagContent5);
	        toolbar.addView(imageImageView);
	        tabList.add("Photo");
   		}
        
        LinearLayout ll = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
        
        // The info tab (type code 6) is drawn as selected at startup.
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
        // The indicator row gets one invisible image per tab, tagged from 200 up. For example, 4
        // tabs give tags 200 to 203, a range apart from the tab tags 0 to 3.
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

		// Measuredwidth and Measuredheight always hold the portrait dimensions. In landscape the
		// two values are swapped, so a 1920x1080 screen gives width 1080 and height 1920.
		if (android.os.Build.VERSION.SDK_INT >= 13) {
			w.getDefaultDisplay().getSize(size);
			
			if(getBaseContext().getResources().getConfiguration().orientation == 1) {
				Measuredwidth = size.x;
			 	Measuredheight = size.y;
			}
			else {
				Measuredwidth = size.y;
				Measuredheight = size.x;
			}
		}
		else {
			Display d = w.getDefaultDisplay();
			if(getBaseContext().getResources().getConfiguration().orientation == 1) {
				Measuredwidth = d.getWidth();
				Measuredheight = d.getHeight();
			}
			else {
				Measuredwidth = d.getHeight();
				Measuredheight = d.getWidth();
			}
		}
		
        // Renewal and the other services start only while notFirstRun is false.
        if (!MainActivity.notFirstRun) {
            //Start our Renew Service
            Intent renewServiceIntent = new Intent(this.getBaseContext(),RenewCheckService.class);
            startService(renewServiceIntent);
            
			this.failedToRetrieveSermon = false;
			this.startServices();
		}
		
		Log.v("Memory Usage After", "Total Memory: " + Runtime.getRuntime().totalMemory() + "  Allocated Memory: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) + "   Native Allocated Memory: " + Debug.getNativeHeapAllocatedSize());
		// The OPEN_* actions are checked one after another, but they are distinct, so at most one
		// applies.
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
		// The camera is opened only for the OPEN_CONNECT action. Any exception thrown while
		// preparing it is ignored.
		if (getIntent().getAction() != null && getIntent().getAction().equals("com.brilerex.agripros.OPEN_CONNECT")) {
	
			try {
				isCamera = true;
				//On Android M and later the storage permission is requested first;
				//if it is already granted, the picture is taken right away
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
                	if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                		Uri photoUri = null;
                		try {
                			photoUri = FileProvider.getUriForFile(this, "com.brilerex.agripros.provider", createImageFileWith());
                		} catch (IOException e) {
                			Log.e("TakePicture", e.getMessage());
                		}
                		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                		// On API 21 and below, the provider URI is also attached as clip data with
                		// read and write grants, so the camera app can write to the file.
                		if (Build.VERSION.SDK_INT <= 21) {
                			takePictureIntent.setClipData(ClipData.newRawUri("", photoUri));
                			takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                		}
                		// The capture result comes back with request code 0.
                		startActivityForResult(takePictureIntent, 0);
                	}
                }
			} catch (Exception e) {
				
			}
		}
    }

}
