package com.brilerex.agripros;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {

	public static boolean bannedPrayerDevice;
	static BuildingPrayerReplyFragment buildingPrayerReplyFragment;
	public static CalendarListFragment calendarListFragment;
	static FacebookFragment facebookFragment;
	public static IndexFragment indexFragment;
	static InfoFragment infoFragment;
	public static LifeGroupsFragment lifeGroupFragment;
	public static boolean lowMemoryDevice;
	static MediaSermonDetails mediaSermonDetails;
	static MediaSermonsFragment mediaSermonsFragment;
	public static boolean photosShowing;
	public static boolean playingSermon;
	static PrayerFragment prayerFragment;
	public static boolean sermonShowing;
	public static boolean sermonsInSeriesShowing;
	static SocialFragment socialFragment;
	public static List<Integer[]> tagContents;
	static VimeoFragment vimeoFragment;

	public static List<Object[]> bitmapArray = new ArrayList<Object[]>();
	public static List<Object[]> bitmapPhotoArray = new ArrayList<Object[]>();
	
	public String currentTab;
	ImageView imageToFlip;
	ImageView imageToFlip2;
	Animation moveFlipperDown;
	Variables variables = new Variables();
	boolean flippingSocial = false;
	boolean facebookShowing = false;
	boolean socialShowing = false;
	boolean podcastsShowing = false;
	boolean infoShowing = false;
	
	// Facebook feed images array
	private class DownloadImageTask extends AsyncTask<String, Bitmap, String> {
		@Override
		protected String doInBackground(String... url) {
			// The counter is reset and then incremented before each download, so it counts
			// downloads started. It reaches url.length only when every URL is attempted.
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
		protected void onPostExecute(Object result[]) {
			if(facebookShowing && socialShowing){
				facebookFragment.gotFacebookFeed();
			}
		}
	}
	
	// Photo array
	private class DownloadPhotoTask extends AsyncTask<String, Bitmap, String> {
		@Override
		protected String doInBackground(String... url) {
			
			try{
				// Any exception ends the loop, so the URLs after the failing one are never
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
		protected void onPostExecute(Object result[]) {
			if(photosShowing){
				photoFragment.refreshPhotos();
			}
		}
	}
		
	// RECEIVERS
	
	private BroadcastReceiver intentReceiverNoSermon = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context1, Intent intent) {
			// The flag is cleared before any checks, so it is reset even when no dialog or tab
			// switch follows.
			SermonService.retrievingSermon = false;
			
			// This only acts while the sermon tab is showing and no social flip animation is in
			// progress.
			if(!flippingSocial){
				if(sermonShowing){
					
					currentTab = "Info";
					
					// No live stream available
			        
					int currentapiVersion = android.os.Build.VERSION.SDK_INT;
					Context context = null;
					// Holo dialog theme from Honeycomb on; the plain light theme without a title
					// bar before that.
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
							// Tab icons are found by Integer tag, so tags 0 to
							// tagContents.size()-1 must exist in the tab bar. The entry whose
							// element [1] equals 6 gets image [3]; every other tab gets image [2].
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
						fragmentTransaction.replace(R.id.replaceThisSilly, infoFragment);
						fragmentTransaction.commit();
				        
						photosShowing = false;
						sermonShowing = false;
						infoShowing = true;
						podcastsShowing = false;
						sermonsInSeriesShowing = false;
						playingSermon = false;
						if(socialShowing){
							socialShowing = false;
							if(!facebookShowing){
								// This waits 400 ms, runs moveFlipperDown on the flipping image,
								// then after another 400 ms hides it. flippingSocial becomes false
								// only at that point, 800 ms after the tab switch.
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
								// When Facebook was the visible social side, flippingImage is
								// animated instead of flippingImage2.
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
	
	static Context twitterArrayContext;
	private BroadcastReceiver intentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context1, Intent intent) {
			// The context of the last Twitter broadcast is kept in a static field for later use.
			twitterArrayContext = context1;
			// The fragment is notified only when the social tab shows the Twitter side, that is,
			// Facebook is not showing.
			if(!facebookShowing && socialShowing){
				socialFragment.gotTwitterFeed();
			}
		}
	};
	
	private BroadcastReceiver intentReceiverVimeo = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context1, Intent intent) {
			try{
				indexFragment.refreshVideos();
			} catch(Exception e){
				// An exception here means the index fragment is not open. The refresh is skipped.
				Log.v("Vimeo View Closed", "Not opened to won't refresh");
			}
		}
	};
	
	private BroadcastReceiver intentReceiverRSS = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context1, Intent intent) {
			try{
				mediaFragment.refreshPlayer();
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	};
	
	private BroadcastReceiver intentReceiverRSSImage = new BroadcastReceiver() {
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
	
	private BroadcastReceiver intentReceiverVimeoImage = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context1, Intent intent) {
			try{
				vimeoFragment.changeImages();
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	};
	
	private BroadcastReceiver intentReceiverLoadedLifeGroupImage = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context1, Intent intent) {
			try{
				lifeGroupFragment.changeImages();
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	};
	
	private BroadcastReceiver intentReceiverSermonSeriesChosen = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context1, Intent intent) {
			try{
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left); 
				// Switching to the sermon list clears the other "showing" flags and marks sermons
				// in a series as showing.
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
	
	private BroadcastReceiver intentReceiverPrayerButtonPressed = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context1, Intent intent) {
			try{
				prayerFragment.prayerButtonPressed();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	private BroadcastReceiver intentReceiverLoadMorePrayers = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context1, Intent intent) {
			try{
				prayerFragment.loadMorePrayers();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	private BroadcastReceiver intentReceiverPostNewPrayer = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context1, Intent intent) {
			try{
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
				// socialShowing and sermonsInSeriesShowing are left as they were.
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
		@Override
		public void onReceive(Context context1, Intent intent) {
			// Devices flagged as banned get an explanatory dialog instead of the reply screen.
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
	
	private BroadcastReceiver intentReceiverStartServices = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context1, Intent intent) {
			try{
				// A failure is only logged. No retry is made.
				startServices();
			} catch(Exception e){
				Log.v("Failed", "Failed to starting Services");
			}
		}
	};
	
	private BroadcastReceiver intentReceiverCalendarLoaded = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context1, Intent intent) {
			try{
				calendarListFragment.gotTwitterFeed();
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	};
	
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
	
	public static boolean renewalFailed = false;
	private BroadcastReceiver intentReceiverRenewFailed = new BroadcastReceiver() {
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
				// The dialog cannot be cancelled, and its key listener returns true for every key,
				// back included. Once shown, it stays up, and renewalFailed stays true for the
				// rest of the process.
				alertDialog2.setCancelable(false);
		    	alertDialog2.setTitle("The Example app is currently disabled.");
		    	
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
		@Override
		public void onReceive(Context context1, Intent intent) {
			// Old photo bitmaps are dropped before the new links are read. If building the URL
			// array fails, no download starts and the list stays empty.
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
	
	public List<String> facebookPic = new ArrayList<String>();
	private BroadcastReceiver intentReceiverFacebook = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context1, Intent intent) {
			
			// Both lists are cleared before the fragment is notified, so a visible Facebook
			// fragment first sees an empty feed.
			bitmapArray.clear();
			facebookPic.clear();
			
			if(facebookShowing && socialShowing){
				facebookFragment.gotFacebookFeed();
			}
			
			try{
				// Only posts whose "from" name contains the set name and whose "picture" is not
				// null are kept. A JSON error stops the scan but keeps the URLs already collected.
				for (int i = 0; i < FacebookService.jsonArrayFacebook.length(); i++) {
					String title2 = FacebookService.jsonArrayFacebook.getJSONObject(i).getJSONObject("from").getString("name");
					String title = String.valueOf(title2);
					if (title.contains("Example Fellowship")) {
						if(!FacebookService.jsonArrayFacebook.getJSONObject(i).isNull("picture")){
							String pictureUrl = FacebookService.jsonArrayFacebook.getJSONObject(i).getString("picture");
							
							// Request a larger picture size
							if(!lowMemoryDevice){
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
            
			// The download task is started even when no URL was collected, in which case it gets
			// an empty array.
			String[] facebookPicArray = new String[facebookPic.size()];
			for(int i = 0; i < facebookPic.size(); i++){
				facebookPicArray[i] = facebookPic.get(i);
			}
			new DownloadImageTask().execute(facebookPicArray);
		}
	};
	
	private BroadcastReceiver intentReceiverStickerMoving = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	try{
        		((RelativeLayout) findViewById(R.id.tutorialTwo)).setVisibility(View.GONE);
        	} catch (Exception e){
        		
        	}
        }
    };
    
    boolean viewedHashtagTutorial;
    private BroadcastReceiver intentReceiverStickerStopped = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	try{
        		// The hashtag tutorial is shown at most once per activity instance. If the view is
        		// absent, the failure is swallowed.
        		if(!viewedHashtagTutorial){
        			viewedHashtagTutorial = true;
        			((RelativeLayout) findViewById(R.id.tutorialThree)).setVisibility(View.VISIBLE);
        		}
        	} catch (Exception e){
        		
        	}
        }
    };
    
    private BroadcastReceiver intentReceiverGotStickerImage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	try{
        		// A missing "index" extra falls back to 0. The sticker image and progress views
        		// are expected to carry ids 5000 + index and 6000 + index. Any lookup failure is
        		// swallowed.
        		int index = intent.getIntExtra("index", 0);
        		Log.v("Got it!", "Got sticker named: " + HashtagService.names.get(index));
        		ImageView imageViewLoop = (ImageView) findViewById(5000 + index);
        		imageViewLoop.setImageBitmap((Bitmap) HashtagService.bitmaps.get(index));
        		// The float overload of setAlpha is used from SDK 13 on. Older versions use the
        		// int overload.
        		if (Build.VERSION.SDK_INT >= 13) {
        		    imageViewLoop.setAlpha(1f);
        		} else {
        		    imageViewLoop.setAlpha(1000);
        		}
        		ProgressBar progressLoop = (ProgressBar) findViewById(6000 + index);
				progressLoop.setVisibility(View.GONE);
        	} catch (Exception e){
        		
        	}
        }
    };
	
	private ViewGroup m_contentView = null;

    /** Set the content view to the ID passed in. */
    @Override
    public void setContentView(int i) {
        // Inflating with a null parent lets m_contentView always hold the root view. The root of
        // the layout must be a ViewGroup, or the cast throws. With no parent given, the root's own
        // layout attributes are not applied.
        setContentView( (ViewGroup)LayoutInflater.from( this ).inflate( i, null ) );
    }

    /** Set the content view to a new view. */
    @Override
    public void setContentView( View v ) {
        super.setContentView( v );
        m_contentView = (ViewGroup)v;
    }

    /** Set the content view to a new view. */
    @Override
    public void setContentView( View v, ViewGroup.LayoutParams l ) {
        super.setContentView( v, l );
        m_contentView = (ViewGroup)v;
    }
    
    static MediaFragment mediaFragment;
  
}
