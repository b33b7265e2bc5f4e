package com.brilerex.agripros;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.flurry.android.FlurryAgent;
import java.util.List;

public class MainActivity extends FragmentActivity {

	public static String CALLBACKURL = "x-oauthflow://callback.example";
	public static boolean authenticatingTwitter;
	public static boolean callingBackFromTwitter;

	public static List<Integer[]> tagContents;
	
	public static long lastUpdate;
	
	static CalendarFragment calendarFragment;
	
	static VimeoFragment vimeoFragment;
	public static NotificationsFragment notificationsFragment;
	static SocialFragment socialFragment;
    static SermonFragment sermonFragment;
	static MediaFragment mediaFragment;
	public String currentTab;
	
	boolean flippingSocial = false;
	
	boolean facebookShowing = false;
	boolean socialShowing = false;
	boolean podcastsShowing = false;
	boolean infoShowing = false;
	
	public static boolean failedToGetPodcasts = false;
	
	Animation moveFlipperUp;
	
	ImageView imageToFlip2;

	
	public static boolean notFirstRun = false;
	
	public static boolean blockFlurry = false;
	
	public static boolean sermonShowing = false;

	private boolean isResumed = false;

	public boolean connected = false;
	public boolean waitingForConnection = false;
	public boolean failedToRetrieveSermon = false;
	
	IntentFilter intentFilter;
	IntentFilter intentFilterCalendarLoaded;
	IntentFilter intentFilterClickedPrayerObject;
	IntentFilter intentFilterClickedSermonObject;
	IntentFilter intentFilterConnectOpenedFromHome;
	IntentFilter intentFilterDeletedFromDownloads;
	IntentFilter intentFilterDownloadedSeriesChosen;
	IntentFilter intentFilterEventsOpenedFromHome;
	IntentFilter intentFilterFacebook;
	IntentFilter intentFilterFailedSermon;
	IntentFilter intentFilterGivingOpenedFromHome;
	IntentFilter intentFilterGotStickerImage;
	IntentFilter intentFilterLifeGroupsOpenedFromHome;
	IntentFilter intentFilterLoadMorePrayers;
	IntentFilter intentFilterLoadedLifeGroupImage;
	IntentFilter intentFilterMediaOpenedFromHome;
	IntentFilter intentFilterNoSermon;
	IntentFilter intentFilterNotesOpenedFromHome;
	IntentFilter intentFilterPhoto;
	IntentFilter intentFilterPhotosOpenedFromHome;
	IntentFilter intentFilterPostNewPrayer;
	IntentFilter intentFilterPostNewPrayerReply;
	IntentFilter intentFilterPostNewReply;
	IntentFilter intentFilterPrayerButtonPressed;
	IntentFilter intentFilterPrayerWallOpenedFromHome;
	IntentFilter intentFilterRSS;
	IntentFilter intentFilterRSSImage;
	IntentFilter intentFilterReadingOpenedFromHome;
	IntentFilter intentFilterRenewFailed;
	IntentFilter intentFilterRequestAudioPermission;
	IntentFilter intentFilterRequestNotesPermission;
	IntentFilter intentFilterSermon;
	IntentFilter intentFilterSermonChoice;
	IntentFilter intentFilterSermonDetails;
	IntentFilter intentFilterSermonNotesList;
	IntentFilter intentFilterSermonSeriesChosen;
	IntentFilter intentFilterShowAudio;
	IntentFilter intentFilterShowCalendar;
	IntentFilter intentFilterShowInfo;
	IntentFilter intentFilterShowNotes;
	IntentFilter intentFilterStartServices;
	IntentFilter intentFilterStickerMoving;
	IntentFilter intentFilterStickerStopped;
	IntentFilter intentFilterSwipeLeft;
	IntentFilter intentFilterSwipeRight;
	IntentFilter intentFilterUpdateDownloadStatus;
	IntentFilter intentFilterVimeo;
	IntentFilter intentFilterVimeoImage;
	
	@Override
	public void onResume() {
		System.gc();
		super.onResume();
		
		try{
			notificationsFragment.toggleNotifications();
		}catch(Exception e){}

		intentFilter = new IntentFilter();
		intentFilter.addAction("TWITTER_RETRIEVED");

		registerReceiver(intentReceiver, intentFilter);
		
		  // Returning from the Twitter OAuth flow: switch to the social tab
		  Uri uri = getIntent().getData();
		  if (uri != null && uri.toString().startsWith(CALLBACKURL) && !facebookShowing 
				  && !podcastsShowing && !infoShowing) {

			  authenticatingTwitter = false;
			  socialShowing = true;
			  callingBackFromTwitter = true;
			  LinearLayout rl = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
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
	    		fragmentTransaction.replace(R.id.replaceThisSilly, socialFragment);
	    		fragmentTransaction.commit();
				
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
				
		  new TwitterCallbackTask().execute(new Uri[]{uri});
			  
		  }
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
		IntentFilter intentFilter = new IntentFilter(
				   ConnectivityManager.CONNECTIVITY_ACTION);
				registerReceiver(networkStateReceiver , intentFilter); 
				
		// Reload all content when more than two hours have passed since the last update
		long timeToRetrieve = (System.currentTimeMillis() - lastUpdate);
		Log.v("Elapsed Time", "Elapsed Time: " + String.valueOf(timeToRetrieve));
		if(timeToRetrieve > 2 * (60 * 60 * 1000)){
			ConnectivityManager conMgr = (ConnectivityManager) getBaseContext ()
					.getSystemService (Context.CONNECTIVITY_SERVICE);
			if (conMgr.getActiveNetworkInfo () != null
					&& conMgr.getActiveNetworkInfo ().isConnected ()) {
				connected = true;

			} else {
				connected = false;

			}
 
			if(connected){
			waitingForConnection = false;
			notFirstRun = false;
			lastUpdate = System.currentTimeMillis();
			failedToRetrieveSermon = false;
			startServices();
			try{
				calendarFragment.blankCalendar();
			}catch(Exception e){}
			try{
				mediaFragment.blankList();
			}catch(Exception e){}
			try{
				sermonFragment.blankSermon();
			}catch(Exception e){}
			try{
				vimeoFragment.blankVideos();
			}catch(Exception e){}
			

			if(sermonShowing){
				sermonFragment.refreshingAfterElapsedTime();
			}
			}else if(!connected){
				lastUpdate = System.currentTimeMillis();
				waitingForConnection = true;
			}
			
		}else{
			if(failedToGetPodcasts){
				failedToGetPodcasts = false;
			}
				}
		
		}

	private BroadcastReceiver intentReceiverSermonNotesList = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
			sermonNotesListFragment.gotTwitterFeed();
			}catch(Exception e){}
		}
	};
	
	private BroadcastReceiver intentReceiverClickedSermonObject = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
			sermonNotesListFragment.clickedRow();
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
	};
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
	private BroadcastReceiver intentReceiverReadingOpenedFromHome = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
		}
	};
	

	  private BroadcastReceiver intentReceiverSermon = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {		
					SermonService.retrievingSermon = false;
			}
		};
		
		@Override
		public void onStart() {
			super.onStart();

			super.onStart();
		}

		@Override
		public void onStop() {
			super.onStop();
			if(!blockFlurry){
			FlurryAgent.onEndSession(this);
			}
			Log.v("On Stop Firing","On Stop");
		}

}
