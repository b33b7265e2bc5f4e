package com.brilerex.agripros;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import java.io.IOException;

public class MainActivity extends FragmentActivity {
    private boolean isResumed = false;
    // INITIALIZING VARIABLES
    static FacebookFragment facebookFragment;
    static FacebookLoginFragment facebookLoginFragment;
    public static IntroFragment introFragment;
    Variables variables = new Variables();
    Animation flip;
    ImageView imageToFlip;
    Animation flipBack;
    boolean flippingSocial = false;
    boolean facebookShowing = false;
    public static boolean authenticatingTwitter = false;

    public void logTest(View view) {
        // Set before the login fragment is shown.
        variables.loggingIntoFacebook = true;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        fragmentTransaction.replace(R.id.replaceThisSilly, facebookLoginFragment);
        fragmentTransaction.commit();

    }

    public void twitterPressed(View view) {
        // The flag blocks a second tap until both 400 ms delays have run, so the flip animations
        // and fragment swaps cannot overlap.
        if (!flippingSocial) {
            flippingSocial = true;
            facebookShowing = false;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
            variables.loggingIntoFacebook = false;
            // Shows the feed after a Twitter login has happened, otherwise the login screen.
            if (hasLoggedIntoTwitter) {
                fragmentTransaction.replace(R.id.replaceThisSilly, socialFragment);
            } else {
                fragmentTransaction.replace(R.id.replaceThisSilly, twitterLoginFragment);

            }
            fragmentTransaction.commit();
            // The first delay lets the fragment transition start before the image flips. The
            // second waits out the flip before taps are accepted again.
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

    public void twitterLoginPressed(View view) {
        // The static flag is set before the token request starts.
        authenticatingTwitter = true;
        ImageView view1 = (ImageView) findViewById(R.id.twitterLoginProgressBackground);
        view1.setVisibility(View.VISIBLE);
        ProgressBar spinView = (ProgressBar) findViewById(R.id.loadingTwitterLoginSpinner);
        spinView.setVisibility(View.VISIBLE);
        new TwitterLoginTask().execute(view);
    }

    // Requests an OAuth request token and opens the authorization page in the browser.
    private class TwitterLoginTask extends AsyncTask<View, String, String> {

        @Override
        protected String doInBackground(View... params) {
            try {
                // Fetching the request token is a network call, so it runs off the main thread.
                String authUrl = httpOauthProvider.retrieveRequestToken(httpOauthConsumer, CALLBACKURL);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(authUrl));
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getBaseContext().startActivity(intent);
            } catch (Exception e) {
            }
            return "Random String";
        }
    }

    public void showGrids(View view) {
        try {
            introFragment.showSpinner();
            // The 600 ms delay lets the intro spinner appear before the fragment swap.
            // noLifeGroups is read when the runnable fires, not at the tap.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!noLifeGroups) {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        fragmentTransaction.replace(R.id.replaceThisSilly, lifeGroupFragment);
                        fragmentTransaction.commit();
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


    public void facebookPressed(View view) {
        // Same 400 + 400 ms guard as twitterPressed, flipping the other image back.
        if (!flippingSocial) {
            flippingSocial = true;
            facebookShowing = true;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            // Shows the login screen until Facebook login has succeeded, and the feed afterwards.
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

    public void playPodcast(View view) {
        mediaFragment.playPressed();
    }

    public void playPressed(View view) {
        mediaFragment.playPressed();
    }

    public void pausePressed(View view) {
        mediaFragment.pausePressed();
    }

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

    @Override
    public void onPause() {
        super.onPause();
        Log.v("On Pause Firing", "On Pause");
        SharedPreferences myPrefs = this.getBaseContext().getSharedPreferences("mosaicCincyNotes", MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        // Clearing first makes the stored notes an exact mirror of notesMap, so a note removed
        // from the map is also removed from storage rather than lingering.
        editor.clear();
        for (String entry : SermonNotesListFragment.notesMap.keySet()) {
            String key = entry;
            String value = SermonNotesListFragment.notesMap.get(entry);
            editor.putString(key, value);
        }
        // commit() writes synchronously, so the notes are on disk before onPause returns and the
        // process can be killed.
        editor.commit();
        isResumed = false;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not currently
        // registered, so this list must name exactly the receivers registered when the activity
        // resumes, no more and no fewer.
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
        System.gc();


    }

    public void createPrayerPressed(View view) {
        // A flagged device is refused before the loading check, so it never reaches the posting
        // screen.
        if (bannedPrayerDevice) {
            ContextThemeWrapper ctw;
            // Holo themes exist only from Honeycomb on, so older devices fall back to a Light
            // theme.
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

    public void reloadPrayersPressed(View view) {
        try {
            // The flag is cleared before reloading so the wall is treated as not fully loaded.
            loadedAllPrayers = false;
            prayerFragment.reloadPrayers();
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * Receivers call into fragments that may not be available when a broadcast arrives. The call
     * then throws and the broadcast is dropped.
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

    private BroadcastReceiver intentReceiverClickedSermonObject = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                sermonNotesListFragment.clickedRow();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };
    private BroadcastReceiver intentReceiverUpdateDownloadStatus = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                mediaSermonDetails.updateImageStatus();
            } catch (Exception ex) {
                ex.printStackTrace();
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
            // Clears SermonService's in-progress flag once the sermon broadcast arrives.
            SermonService.retrievingSermon = false;

        }
    };


    private BroadcastReceiver intentReceiverSermonChoice = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("Use YouVersion", "Scipt not working, Bypassing");
        }
    };

    private BroadcastReceiver intentReceiverVimeo = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                indexFragment.refreshVideos();
            } catch (Exception ex) {
                Log.v("Vimeo View Closed", "Not opened to won't refresh");
            }
        }
    };

    private BroadcastReceiver intentReceiverRSS = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                mediaFragment.refreshPlayer();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    private BroadcastReceiver intentReceiverVimeoImage = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                vimeoFragment.changeImages();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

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
    /**
     * Lets other components ask the activity to start its services through a broadcast.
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
     * Reads the media store's ORIENTATION column in degrees (0, 90, 180 or 270). Returns -1 when
     * the query yields no row or more than one row.
     */
    public static int getOrientation(Context context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

        if (cursor.getCount() != 1) {
            return -1;
        }

        cursor.moveToFirst();
        return cursor.getInt(0);
    }

    // Rotates the picture according to its media store or EXIF orientation and records whether it is landscape.
    public Bitmap handlePictureRotation(Bitmap bitmap) throws IOException {
        ExifInterface ei;
        ei = new ExifInterface(imageUri.getPath());

        Log.v("Here", "Here is our image orientation: " + ei.getAttribute(ExifInterface.TAG_ORIENTATION));
        // Reset before any branch so a value left from the previous picture never carries over.
        landscapePicture = false;
        int rotate = 0;

        // Starts as the identity; if no branch changes it, the bitmap built at the end is an
        // unrotated copy.
        Matrix matrix = new Matrix();
        // Any failure in the media store lookup is swallowed. The matrix and landscapePicture keep
        // whatever was set before the exception.
        try {
            Log.v("Orientation", "Secondary Orientation Method: " + getOrientation(MainActivity.this, imageUri));
            // Gallery picks use the media store orientation. Camera shots use EXIF further down.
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
            if (getOrientation(this, imageUri) != 0 && !isCamera) {
                matrix.setRotate(getOrientation(this, imageUri));
            }

            // Width greater than height counts as landscape only at 0 or 180 degrees. At 90 or 270
            // the stored pixels turn on screen, so a 4000x3000 bitmap with orientation 90 shows as
            // 3000x4000 portrait.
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
        // Camera shots take landscape from the raw pixel shape first. The 90 and 270 cases below
        // override it because those rotations turn a wide image tall.
        if (isCamera) {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                landscapePicture = true;
            }
            // getAttribute returns null when the tag is absent, and parseInt then throws
            // NumberFormatException out of this method.
            switch (Integer.parseInt(ei.getAttribute(ExifInterface.TAG_ORIENTATION))) {
                case ExifInterface.ORIENTATION_NORMAL:
                    // Returns the same bitmap instance, not a copy. The default case does the
                    // same.
                    return bitmap;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    // createBitmap moves the mapped bounds back to the origin, so mirroring or
                    // rotating needs no extra translate.
                    matrix.setScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    matrix.setRotate(rotate);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    // A vertical flip equals a 180 degree turn followed by a horizontal mirror.
                    // postScale applies after the rotation.
                    rotate = 180;
                    matrix.setRotate(rotate);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE: // rotate 90 and flip horizontally
                    matrix.setRotate(90);
                    Log.v("is", "Here is our image orientation: Sticker is Landscape 1");
                    matrix.postScale(-1, 1);
                    break;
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
                case ExifInterface.ORIENTATION_ROTATE_270:
                    // Minus 90 is the same as 270 degrees clockwise.
                    matrix.setRotate(-90);
                    landscapePicture = false;
                    Log.v("is", "Here is our image orientation: Sticker is Landscape 4 (THIS FIRES FOR PORTRAIT???)");
                    break;
                default:
                    return bitmap;
            }
        }


        // filter=true smooths pixels when the matrix rotates or scales.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
