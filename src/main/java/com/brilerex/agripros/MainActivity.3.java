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
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import java.util.List;

/**
 * Hosts the tab screens in a single container and switches between them. The swipe-right receiver
 * below keeps currentTab, the showing flags and the tab bar icons in step with the fragment it
 * places in R.id.replaceThisSilly.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Each entry holds at least four Integers. [1] is compared with a per-tab value, and [2] and
     * [3] are drawable resource ids. The list index doubles as the view tag in the tab bar.
     */
    public static List<Integer[]> tagContents;
    /**
     * Holds tab names in swipe order. The swipe handler compares entries with String literals.
     */
    public List<Object> tabList;
    public String currentTab;
    public static boolean isTablet;
    public static boolean playingSermon;
    public static boolean sermonsInSeriesShowing;
    public static boolean sermonShowing;
    public static boolean photosShowing;
    public static boolean hasLoggedIntoTwitter;
    static boolean hasPhone;
    public static boolean noSermonAvailable;
    /**
     * The static fragment instances are reused on every swipe to their tab and are shared by all
     * instances of this activity.
     */
    public static CalendarListFragment calendarListFragment;
    static TwitterLoginFragment twitterLoginFragment;
    static SocialFragment socialFragment;
    static FacebookFragment facebookFragment;
    static FacebookLoginFragment facebookLoginFragment;
    static MediaFragment mediaFragment;
    static PhotoFragment photoFragment;
    static InfoFragment infoFragment;

    Variables variables = new Variables();

    /**
     * Checked by every tab branch in the swipe handler. The delayed runnables clear it when a
     * social image animation ends.
     */
    boolean flippingSocial = false;
    boolean facebookShowing = false;
    boolean socialShowing = false;
    boolean podcastsShowing = false;
    boolean infoShowing = false;
    /**
     * False until the first switch to the Vimeo tab. It decides whether that switch clears the
     * default image.
     */
    boolean secondTransaction = false;

    ImageView imageToFlip;
    ImageView imageToFlip2;
    Animation moveFlipperUp;
    Animation moveFlipperDown;

    /**
     * On a swipe-right broadcast, moves to the previous tab in tabList. The intent's contents are
     * not read; only its arrival matters.
     */
    private BroadcastReceiver intentReceiverSwipeRight = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("Received Swipe", "Passed Swipe Right");
            boolean foundTabNumber = false;
            for (int i = 0; i < tabList.size(); i++) {
                // Entries are compared by their String form, so tabList is expected to hold tab
                // names. If currentTab matches no entry, or the list is empty, the swipe does
                // nothing.
                if ((String.valueOf(tabList.get(i)).equals(currentTab)) && !foundTabNumber) {
                    int nextTabNumber;
                    // Swiping right moves to the previous tab and wraps from the first to the
                    // last. With five tabs, index 0 goes to 4 and index 3 goes to 2.
                    if (i == 0) {
                        nextTabNumber = tabList.size() - 1;
                    } else {
                        nextTabNumber = (i - 1);
                    }
                    // The dialog appears only when no sermon is available and none is being
                    // retrieved. If "Sermon" is the target in any other case, neither this branch
                    // nor the next one runs. currentTab then stays put and the swipe has no
                    // visible effect.
                    if (noSermonAvailable && !SermonService.retrievingSermon && tabList.get(nextTabNumber).equals("Sermon")) {
                        ContextThemeWrapper ctw;
                        if (Build.VERSION.SDK_INT >= 11) {
                            ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                        } else {
                            ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                        // Cancelable, so Back or a tap outside dismisses the dialog without any
                        // other effect.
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
                        if (tabList.get(nextTabNumber).equals("Vimeo")) {
                            if (!flippingSocial) {
                                variables.loggingIntoFacebook = false;
                                // The first switch to this tab leaves the default image in place
                                // and only records that it happened. From the second switch on,
                                // the default image is cleared and hidden.
                                if (secondTransaction) {
                                    ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
                                    defaultImage.setImageDrawable(null);
                                    defaultImage.setVisibility(View.GONE);
                                } else {
                                    secondTransaction = true;
                                }
                                // Set before the icons are refreshed. The tab bar and the replaced
                                // fragment then both reflect the new tab.
                                currentTab = "Vimeo";
                                LinearLayout tabBarLinearLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                                // Refreshes every tab bar icon. Each tab view must carry an
                                // Integer tag equal to its index in tagContents, because
                                // findViewWithTag matches by equals. A missing tag leaves
                                // imageView null. Element [3] is used for the entry whose [1]
                                // equals this branch's value, and element [2] for all others.
                                for (int tagNumber = 0; tagNumber < tagContents.size(); tagNumber++) {
                                    ImageView imageView = (ImageView) tabBarLinearLayout.findViewWithTag(tagNumber);
                                    if ((tagContents.get(tagNumber)[1] == 8)) {
                                        imageView.setImageResource(tagContents.get(tagNumber)[3]);    //to set icon
                                    } else {
                                        imageView.setImageResource(tagContents.get(tagNumber)[2]);    //to set icon
                                    }
                                }
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                // setCustomAnimations applies only to operations added after it,
                                // so it has to come before replace.
                                transaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
                                transaction.replace(R.id.replaceThisSilly, calendarListFragment);
                                // commit is asynchronous. The flags below are already updated by
                                // the time the new fragment actually appears.
                                transaction.commit();
                                photosShowing = false;
                                sermonShowing = false;
                                infoShowing = false;
                                podcastsShowing = false;
                                sermonsInSeriesShowing = false;
                                playingSermon = false;
                                // Leaving the social tab reverses its flip. facebookShowing
                                // decides which of the two images was raised, so it has to be read
                                // before it is reset below.
                                if (socialShowing) {
                                    socialShowing = false;
                                    if (!facebookShowing) {
                                        // There are two chained 400 ms delays. The down animation
                                        // starts after 400 ms, and 400 ms later the image is
                                        // hidden and flippingSocial is cleared, about 800 ms after
                                        // the swipe.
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
                                        // Reset here because the Social branch only ever sets this
                                        // flag to true. Leaving it set would make the next
                                        // departure from Social lower flippingImage even when
                                        // flippingImage2 was the one raised.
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
                            // Reached only when the social tab is not already showing, so a
                            // repeated swipe onto Social does not rerun the transition.
                            socialShowing = true;

                            if (!flippingSocial) {
                                variables.loggingIntoFacebook = false;
                                // The Facebook image is hidden at once. One of the two images is
                                // raised again below after 400 ms.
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
                                // Twitter takes precedence. socialFragment is shown when Twitter
                                // is logged in, facebookFragment when only Facebook is, and
                                // otherwise the Twitter login screen.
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
                                sermonsInSeriesShowing = false;
                                playingSermon = false;
                                // The same condition as above picks the image to raise:
                                // flippingImage in the Facebook-only case, flippingImage2
                                // otherwise. facebookShowing records the choice so that leaving
                                // the tab lowers the same image.
                                if (!hasLoggedIntoTwitter && variables.loggedIntoFacebook) {
                                    facebookShowing = true;
                                    // The image is made visible before the up animation starts so
                                    // that the animation is drawn. 400 ms after that,
                                    // flippingSocial is cleared, about 800 ms after the swipe.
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
                                // Of the branches here, only this one sets podcastsShowing to
                                // true.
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
                                // The Blog tab reuses the same socialFragment instance as the
                                // Social tab. Being static, that instance is shared by every
                                // instance of this activity.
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
                                // Without a Facebook login, the photo tab shows the login fragment
                                // instead and marks loggingIntoFacebook. The static
                                // hideTwitterButton flag on FacebookLoginFragment is set on that
                                // path. photosShowing is set to true in both cases.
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
                            // Giving never changes currentTab or replaces the fragment; it only
                            // offers a dialog. The same tab therefore stays selected, and swiping
                            // right again offers this dialog again.
                            if (!flippingSocial) {
                                variables.loggingIntoFacebook = false;
                                // Devices without telephony, and tablets, get only the web option.
                                // The text message option needs a phone.
                                if (!hasPhone || isTablet) {
                                    ContextThemeWrapper ctw;
                                    // Holo themes exist from API 11 on. Older versions fall back
                                    // to a light theme without a title bar.
                                    if (Build.VERSION.SDK_INT >= 11) {
                                        ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                                    } else {
                                        ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                                    // Cancelable, so Back dismisses the dialog without starting
                                    // anything.
                                    builder.setCancelable(true);
                                    builder.setTitle("Visit the Example Chapel Giving Page?");
                                    builder.setPositiveButton("Give", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                    // Opens the giving page in whichever app handles
                                                    // ACTION_VIEW for this URI, normally a browser.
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
                                    ContextThemeWrapper ctw;
                                    if (Build.VERSION.SDK_INT >= 11) {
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
                                                    // ACTION_SENDTO with an sms: URI opens a messaging
                                                    // app addressed to that number. The user still has
                                                    // to send the message.
                                                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:5555550100"));
                                                    startActivity(intent);
                                                }
                                            }
                                    );
                                    builder.setNeutralButton("Website", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                    // Opens the web giving page via ACTION_VIEW,
                                                    // normally in a browser.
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
                    // Marks the swipe as handled so that the loop acts at most once. Without it,
                    // the wrap-around case would move twice. With tabs [Media, Photo, Info] and
                    // Media current at index 0, the target is Info at index 2. The loop then
                    // reaches index 2, finds the new currentTab there, and would step again to
                    // Photo. It also means that if a name appears twice in tabList, only its first
                    // position counts.
                    foundTabNumber = true;
                }
            }
        }
    };
}
