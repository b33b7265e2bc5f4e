package com.brilerex.agripros;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import java.util.List;

/**
 * Holds the shared state flags, the flip animation handles, and the
 * receiver that switches to the next tab when a left swipe is detected.
 */
public class MainActivity extends FragmentActivity {
	static FacebookFragment facebookFragment;
	static SocialFragment socialFragment;
	static TwitterLoginFragment twitterLoginFragment;
	static FacebookLoginFragment facebookLoginFragment;
	static InfoFragment infoFragment;
	static MediaFragment mediaFragment;
	static PhotoFragment photoFragment;
	public static CalendarListFragment calendarListFragment;
	public static List<Integer[]> tagContents;
	public String currentTab;

	public List<Object> tabList;
	static boolean hasPhone;
	public static boolean isTablet;
	public static boolean hasLoggedIntoTwitter;
	public static boolean photosShowing;
	public static boolean noSermonAvailable;
	public static boolean playingSermon;
	public static boolean sermonsInSeriesShowing;
	public static boolean sermonShowing;

	Variables variables = new Variables();
	boolean flippingSocial = false;
	boolean facebookShowing = false;
	boolean socialShowing = false;
	boolean podcastsShowing = false;
	boolean infoShowing = false;
	boolean secondTransaction = false;
	ImageView imageToFlip;
	ImageView imageToFlip2;
	Animation moveFlipperUp;
	Animation moveFlipperDown;
	
	/**
	 * Runs on the main thread, so the fragment transactions and the postDelayed callbacks below
	 * all touch views from the UI thread. If currentTab matches no entry in tabList, or tabList is
	 * empty, nothing happens.
	 */
	private BroadcastReceiver intentReceiverSwipeLeft = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Guards against acting twice in one swipe. After a branch changes currentTab, or
			// after the wrap-around resets i, the loop keeps scanning and could match the new tab;
			// count stops it from advancing a second time.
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
							// Setting i to -1 makes i + 1 point at the first tab, and the loop's
							// own i++ restarts the scan at index 0. Without the count check this
							// would advance again.
							i = -1;
						}
						// With no sermon available and none being retrieved, the swipe is refused:
						// a dialog is shown and the method returns before currentTab changes, so
						// the user stays on the current tab.
						if (noSermonAvailable && !(SermonService.retrievingSermon)
								&& tabList.get(i + 1).equals("Sermon")) {
							// The Holo dialog theme exists only from Honeycomb on; older devices
							// fall back to a plain light theme without a title bar.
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
							return;

						} else if (tabList.get(i+1).equals("Sermon")) {
							//nothing
						} else if (tabList.get(i + 1).equals("Vimeo")) {
							if (!flippingSocial) {
								variables.loggingIntoFacebook = false;
								// The first switch to Vimeo leaves defaultImage in place; only
								// later switches clear and hide it.
								if (secondTransaction == false) {
									secondTransaction = true;
								} else {
									ImageView imageView = (ImageView) findViewById(R.id.defaultImage);
									imageView.setImageDrawable(null);
									imageView.setVisibility(View.GONE);
								}
								currentTab = "Vimeo";
								LinearLayout layout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
								// Tab bar images are found by Integer tag k, so the views must be
								// tagged with boxed Integers 0..size-1. Entries whose element 1
								// equals this tab's number (8 here) get the element 3 image, and
								// all others get element 2.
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

								// The slide-in-right and slide-out-left pair makes a left swipe
								// look like moving forward through the tabs.
								fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
								
								fragmentTransaction.replace(R.id.replaceThisSilly, calendarListFragment);

								fragmentTransaction.commit();
								// Showing flags are static, so other classes read them to know
								// which screen is up. Each branch resets the ones that no longer
								// apply.
								photosShowing = false;
								sermonShowing = false;
								infoShowing = false;
								podcastsShowing = false;
								sermonsInSeriesShowing = false;
								playingSermon = false;
								// Leaving Social hides the flipper image that Social raised.
								// facebookShowing selects imageToFlip, otherwise imageToFlip2. The
								// down animation starts after 400 ms, and after another 400 ms the
								// flag is cleared and the view is gone, about 800 ms in all.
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
								
								// Blog reuses the same socialFragment instance that Social shows
								// once Twitter is logged in.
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
							// The branch acts only when Social is not already up, so a repeated
							// swipe does not replay the flip-up animation.
							if (socialShowing == false) {
								socialShowing = true;
								if (!flippingSocial) {
									variables.loggingIntoFacebook = false;
									// Both flipper images start hidden here. Only the one picked
									// below is made visible after the delay.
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
									// The fragment depends on login state. Twitter logged in shows
									// socialFragment. Otherwise Facebook logged in shows
									// facebookFragment. Otherwise twitterLoginFragment is shown.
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
									sermonsInSeriesShowing = false;
									playingSermon = false;
									// facebookShowing is set only when the Facebook fragment was
									// chosen above. That decides which image the other tabs later
									// animate down.
									if (hasLoggedIntoTwitter == false && variables.loggedIntoFacebook == true) {
										facebookShowing = true;
										imageToFlip.postDelayed(new Runnable() {
											@Override
											public void run() {
												// The view is made visible before the up animation
												// starts so the animation is not drawn on a hidden
												// view.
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
								// podcastsShowing is the flag that marks the Media tab.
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
								// Without a Facebook login, Photo opens the Facebook login screen
								// instead of photos. loggingIntoFacebook records that the login is
								// in progress. The Twitter button on that screen is hidden because
								// only Facebook is needed here.
								if (variables.loggedIntoFacebook == false) {
									variables.loggingIntoFacebook = true;
									fragmentTransaction.replace(R.id.replaceThisSilly, facebookLoginFragment);
									FacebookLoginFragment.hideTwitterButton = true;
								} else {
									variables.loggingIntoFacebook = false;
									fragmentTransaction.replace(R.id.replaceThisSilly, photoFragment);
								}
								fragmentTransaction.commit();
								// photosShowing is set true even when the login screen is shown
								// instead of photoFragment.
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
							// Giving never changes currentTab or replaces the fragment; a swipe
							// onto it only opens a dialog and leaves the current screen in place.
							if (!flippingSocial) {
								variables.loggingIntoFacebook = false;
								// Only phones that are not tablets get the text-message option.
								// Tablets and devices without telephony get the website option
								// only.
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
													// ACTION_SENDTO with an sms: URI opens a messaging
													// app addressed to that number without sending
													// anything by itself.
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
}
