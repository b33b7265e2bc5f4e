package com.brilerex.agripros;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBQueryExpression;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * This is the main activity. It reacts to app broadcasts by swapping fragments in one container
 * and by retrying sermon retrieval when the network returns.
 */
public class MainActivity extends FragmentActivity {

	/**
	 * The map is keyed by series name. Whether it contains chosenSeries, or is empty, decides
	 * where the view goes after a download is deleted.
	 */
	public static HashMap<String, ArrayList<HashMap<String, String>>> downloadSeriesBitmapArray = new HashMap<String, ArrayList<HashMap<String, String>>>();

	public String currentTab;

	/**
	 * A single shared mapper is used by the worker threads, so it must be initialised before any
	 * prayer reply broadcast arrives.
	 */
	public static DynamoDBMapper mapper;

	public static String chosenSeries;
	public static List<PrayerWall> prayerResults; 
	public static List<PrayerWall> additionalPrayerResults;
	public static int activePrayerRow;

	public static long lastUpdate;

	public static DownloadedMediaSermonsFragment downloadedMediaSermonsFragment;
	public static DownloadedMediaFragment downloadedMediaFragment;
	public static SermonNotesListFragment sermonNotesListFragment;
	static PrayerRepliesFragment prayerRepliesFragment;
	public static LifeGroupsFragment lifeGroupFragment;
	public static CalendarListFragment calendarListFragment;
	public static GivingFragment givingFragment;
	public static boolean noLifeGroups;

	static MediaFragment mediaFragment;
	static PrayerFragment prayerFragment;
	static InfoFragment infoFragment;
	static MediaSermonDetails mediaSermonDetails;
	static SermonFragment sermonFragment;

	public static boolean sermonShowing;
	boolean podcastsShowing = false;
	boolean infoShowing = false;
	public static boolean photosShowing;

	/**
	 * The reply receiver reads these fields when it runs, so they must be set before the broadcast
	 * is sent.
	 */
	public static String newPrayerReplyName = "";
	public static String newPrayerReplyDetails = "";
	public static String devicePrayerID = "";

	public static List<Integer[]> tagContents;

	/**
	 * These flags are read and changed by networkStateReceiver and intentReceiverFailedSermon to
	 * decide whether to retry.
	 */
	public boolean connected = false;
	public boolean waitingForConnection = false;
	public boolean failedToRetrieveSermon = false;
	
	private BroadcastReceiver intentReceiverPostNewPrayerReply = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// The device ID is read once and then reused. It becomes the creator ID stored
				// with each reply.
				if(devicePrayerID == null || devicePrayerID.length() < 1){
					devicePrayerID = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
				}
				
				Runnable thisRunnable = new Runnable() {
					@Override
					public void run() {
						PrayerWall thisResults = new PrayerWall();
						// The query uses this PrayerWall only as the hash key holder, so only
						// records with PrayerDate "11" are searched.
						thisResults.setPrayerDate("11");
						
						// This matches the range key against the PrayerDateMilli of the prayer at
						// activePrayerRow. prayerResults and activePrayerRow must be set before
						// this broadcast is sent. An exception here runs on another thread, so the
						// receiver's try/catch does not see it.
						Condition rangeKeyCondition = new Condition()
						.withComparisonOperator(ComparisonOperator.EQ)
						.withAttributeValueList(new AttributeValue().withN(String.valueOf(prayerResults.get(activePrayerRow).getPrayerDateMilli())));
						
						DynamoDBQueryExpression replyQueryExpression = new DynamoDBQueryExpression()
						.withHashKeyValues(thisResults)
						.withRangeKeyCondition("PrayerDateMilli", rangeKeyCondition)
						.withConsistentRead(false);
						
						// Only the first match is used below, so one result is enough.
						replyQueryExpression.setLimit(1);
						// queryPage makes a network call and blocks, which is why this code runs
						// on a worker thread rather than in onReceive.
						additionalPrayerResults = mapper.queryPage(PrayerWall.class,replyQueryExpression).getResults();
						
						Runnable runnable1 = new Runnable() {
							@Override
							public void run() {
								//Append the new reply to the prayer
								if(additionalPrayerResults.size() > 0){
									PrayerWall thisPrayer = additionalPrayerResults.get(0);
									
									List<String> thisArray = null;
									
									// The five replies lists are parallel, so index i in
									// RepliesDetails, RepliesName, RepliesCreatorID,
									// RepliesWarningID and RepliesDate all describe the same
									// reply. Each block appends exactly one entry so the lengths
									// stay equal, and a null or empty list is replaced by a new
									// one-element list.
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
									
									if(thisPrayer.getRepliesWarningID() != null && thisPrayer.getRepliesWarningID().size() > 0){
										thisArray = thisPrayer.getRepliesWarningID();
										// A new reply always starts with the warning entry "None".
										thisArray.add("None");
										thisPrayer.setRepliesWarningID(thisArray);
									}else{ 
										List<String> thisWarningID = new ArrayList<String>();
										thisWarningID.add("None");
										thisPrayer.setRepliesWarningID(thisWarningID);
									}
									
									// "Dec 31" is kept only if formatting throws. Otherwise the
									// date is today in the default locale, for example "Mar 05".
									String todaysDate = "Dec 31";
									try{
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
						new Thread(runnable1).start();
					}
				};
				// The query and save run in the background, so the fragment swap below does not
				// wait for them. The replies view can appear before the server holds the new
				// reply.
				new Thread(thisRunnable).start();
				
				FragmentTransaction thisfragmentTransaction = getSupportFragmentManager().beginTransaction();
				thisfragmentTransaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
				// Every navigation receiver swaps its fragment into the replaceThisSilly
				// container, replacing whatever is showing.
				thisfragmentTransaction.replace(R.id.replaceThisSilly, prayerRepliesFragment);
				thisfragmentTransaction.commit();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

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

	private BroadcastReceiver intentReceiverUpdateDownloadStatus = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				// If mediaSermonDetails is null, the resulting exception is caught and printed.
				mediaSermonDetails.updateImageStatus();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	private BroadcastReceiver intentReceiverDeletedFromDownloads = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				//Return to Chosen Series
				FragmentTransaction thisfragmentTransaction = getSupportFragmentManager().beginTransaction();
				thisfragmentTransaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
				// The view stays on the chosen series while it still has downloads. It falls back
				// to the media page when nothing is downloaded, and otherwise goes to the
				// downloaded series list.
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

	private BroadcastReceiver intentReceiverGivingOpenedFromHome = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				FragmentTransaction thisfragmentTransaction = getSupportFragmentManager().beginTransaction();
				thisfragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
				thisfragmentTransaction.replace(R.id.replaceThisSilly, givingFragment);
				thisfragmentTransaction.commit();
				// The showing flags are reset so later receivers, such as the network retry, treat
				// no sermon view as visible.
				photosShowing = false;
				sermonShowing = false;
				infoShowing = false;
				podcastsShowing = false;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	private BroadcastReceiver intentReceiverPhotosOpenedFromHome = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				// On API 23 and above, write access must be granted at runtime. takePicture runs
				// here only when the permission is already held, and request code 3 identifies
				// this request in the permission result.
				if (Build.VERSION.SDK_INT >= 23) {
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
	
	private BroadcastReceiver intentReceiverLifeGroupsOpenedFromHome = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				// When noLifeGroups is set, a dialog is shown and the current view is kept.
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
					ContextThemeWrapper thisLittleDialog;
					// Holo themes exist only from API 11, so older devices get the light no-title
					// theme.
					if (Build.VERSION.SDK_INT >= 11){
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
	
	private BroadcastReceiver intentReceiverReadingOpenedFromHome = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};
	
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
	
	private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {    
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);			
			// A retry only happens when an earlier attempt was flagged. The flags are cleared
			// before startServices so that repeated connectivity broadcasts do not start the
			// services again.
			if(connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isConnected()) {
				connected = true; 
				//Retry after a missed or failed sermon retrieval
				if(waitingForConnection || failedToRetrieveSermon){
					waitingForConnection = false;
					// This resets the refresh timestamp to the moment of reconnection.
					lastUpdate = System.currentTimeMillis();
					failedToRetrieveSermon = false;
					startServices();
					// sermonFragment is refreshed only while the sermon view is showing.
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
	 * A finished retrieval clears the flag that shows sermon progress.
	 */
	private BroadcastReceiver intentReceiverSermon = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			//Stop Showing Sermon Progress
			SermonService.retrievingSermon = false;
		}
	};
	private BroadcastReceiver intentReceiverSermonChoice = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.v("Use YouVersion","Scipt not working, Bypassing");
		}
	};
	private BroadcastReceiver intentReceiverFailedSermon = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// This flag makes the next connected broadcast retry the sermon retrieval.
			failedToRetrieveSermon = true;
			SermonService.retrievingSermon = false;
			if(sermonShowing){
				sermonFragment.hideLoadingWheel();
			}
		}
	};
}
