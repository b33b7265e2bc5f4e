package com.brilerex.agripros;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Single activity that swaps one shared fragment instance at a time into R.id.replaceThisSilly.
 * The static fields let the fragments read and set shared selection and view state, and they last
 * as long as the process, not just this activity.
 */
public class MainActivity extends FragmentActivity {

    public static HomeFragment homeFragment;
    public static IndexFragment indexFragment;

    static MediaFragment mediaFragment;
    static MediaSermonsFragment mediaSermonsFragment;

    public static DownloadedMediaFragment downloadedMediaFragment;
    public static DownloadedMediaSermonsFragment downloadedMediaSermonsFragment;

    static SocialFragment socialFragment;
    static FacebookLoginFragment facebookLoginFragment;

    public static SermonNotesListFragment sermonNotesListFragment;

    public static LifeGroupsFragment lifeGroupFragment;

    public static String selectedGridKey;
    public static String selectedGridName;
    public static String previousGridName;
    public static String selectedMapCallNumber;
    public static String selectedMapEmailAddress;

    ImageView imageToFlip, imageToFlip2;
    public static int Measuredheight;

    boolean hashtagSectionIsOpen;

    public static String zoomLevel = "0";
    public static boolean notFirstRun = false;
    public static boolean sermonShowing;
    public static boolean photosShowing;
    public static boolean playingSermon;
    boolean podcastsShowing = false;
    boolean infoShowing = false;

    public static boolean showingLifeGroupView;
    public static boolean inDownloaded;

    public static HashMap<String, ArrayList<HashMap<String, String>>> downloadSeriesBitmapArray = new HashMap<>();

    /**
     * The static notFirstRun flag makes LifeGroupService start only once per process. Recreating
     * the activity does not start it again; only a new process resets the flag.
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

    public void mapMapButtonPressed(View view) {
        // The current name is copied before anything else so the index view can still refer to the
        // grid that was showing before this change.
        MainActivity.previousGridName = MainActivity.selectedGridName;

        startService(new Intent(getBaseContext(), IndexService.class));
        // Mode 0 is MODE_PRIVATE. The chosen grid is saved under the same "painesvillePrefs" file
        // the zoom level uses.
        SharedPreferences settings = getSharedPreferences("painesvillePrefs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("chosenGridName", MainActivity.selectedGridName);
        editor.putString("chosenGridKey", MainActivity.selectedGridKey);
        // commit() writes synchronously, so the saved choice is on disk before IndexService or the
        // index fragment can read it.
        editor.commit();

        MainActivity.showingLifeGroupView = false;
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        transaction.replace(R.id.replaceThisSilly, indexFragment);
        transaction.commit();
    }

    public void showGridsFromIndexes(View view) {

        // The spinner is shown on the outgoing index fragment before the swap so it stays visible
        // while the life group view loads.
        indexFragment.showSpinner();

        MainActivity.showingLifeGroupView = true;

        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
        transaction.replace(R.id.replaceThisSilly, lifeGroupFragment);
        transaction.commit();
    }

    public void mapCallButtonPressed(View view) {

        // ACTION_DIAL only opens the dialer with the number filled in. It never places the call,
        // so no call permission is needed.
        String call = "tel:" + MainActivity.selectedMapCallNumber;
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(call)));
    }

    public void mapWebsiteButtonPressed(View view) {

        // ACTION_SENDTO with a mailto URI limits the chooser to email apps. A null address still
        // opens a blank recipient.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", MainActivity.selectedMapEmailAddress, null));
        email.putExtra(Intent.EXTRA_SUBJECT, "Contacting About Small Groups");
        startActivity(email);
    }

    public void zoomInNotesPressed(View view) {

        // The zoom level is kept as a decimal string, so "2" becomes "3". No bound is applied, and
        // any non-integer string makes parseInt throw NumberFormatException.
        MainActivity.zoomLevel = Integer.valueOf(Integer.parseInt(MainActivity.zoomLevel) + 1).toString();

        Context context = getBaseContext();
        SharedPreferences settings = context.getSharedPreferences("painesvillePrefs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("zoom", zoomLevel);
        editor.commit();

        MainActivity.sermonNotesListFragment.gotTwitterFeed();
    }

    public void zoomOutNotesPressed(View view) {

        // Mirrors zoom-in: "0" becomes "-1". Nothing stops the value from going below zero.
        MainActivity.zoomLevel = Integer.valueOf(Integer.parseInt(MainActivity.zoomLevel) - 1).toString();

        Context context = getBaseContext();
        SharedPreferences settings = context.getSharedPreferences("painesvillePrefs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("zoom", zoomLevel);
        editor.commit();

        MainActivity.sermonNotesListFragment.gotTwitterFeed();
    }

    public void emailNotesPressed(View view) {
        // Any exception is caught and dropped, so the button does nothing visible if the notes
        // fragment is null or the email fails.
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
     * Returning home clears every section flag, so no section is treated as open after the swap.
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
     * Always goes back to mediaFragment, whatever inDownloaded says, and marks the podcasts
     * section as showing.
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

    public void backToSeriesPressed(View view) {
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
        // inDownloaded picks whether "back" returns to the streamed series list or to the
        // downloaded one.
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

    public void viewGivingPagePressed(View view) {
        String mainSite = "https://public.serviceu.com/PaymentForm/Active?OrgKey=YOUR_ORG_KEY&GF=";
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(mainSite));
        startActivity(browse);
    }

    public void textToGivePressed(View view) {
        try {
            String uri = "sms:5555550100";
            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse(uri));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void downloadsPressed(View view) {

        // A null or empty download map shows a dialog instead of opening an empty downloads list.
        if (MainActivity.downloadSeriesBitmapArray == null ||
                MainActivity.downloadSeriesBitmapArray.size() == 0) {
            ContextThemeWrapper ctw = null;
            // Holo themes exist only from API 11. Older devices fall back to the plain light
            // theme.
            if (Build.VERSION.SDK_INT >= 11) {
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

    public void showFlipperOne() {
        imageToFlip.setVisibility(View.VISIBLE);
    }

    public void showFlipperTwo() {
        imageToFlip2.setVisibility(View.VISIBLE);
    }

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

    public String mCurrentPhotoPath;
    public boolean isCamera;

    /**
     * Offers camera or gallery. Both start with request code 0, so isCamera is the only way the
     * result handler can tell them apart.
     */
    private void takePicture() {

        ContextThemeWrapper ctw = null;
        if (Build.VERSION.SDK_INT >= 11) {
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
                            isCamera = true;
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (cameraIntent.resolveActivity(MainActivity.this.getPackageManager()) != null) {
                                // Create the File where the photo should go
                                File photoFile = null;
                                Uri photoURI = null;
                                try {
                                    // If creating the file throws, photoURI stays null and the
                                    // intent is still sent with a null EXTRA_OUTPUT.
                                    photoFile = createImageFileWith();
                                    // The authority string must match the FileProvider authority
                                    // declared for this app, or getUriForFile throws
                                    // IllegalArgumentException.
                                    photoURI = FileProvider.getUriForFile(MainActivity.this,
                                            "com.brilerex.agripros.provider",
                                            photoFile);
                                } catch (IOException ex) {
                                    // Error occurred while creating the File
                                    Log.e("TakePicture", ex.getMessage());
                                }


                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                // Grant flags cover URIs in the intent data and ClipData, not
                                // extras. Putting the output URI in ClipData lets the camera app
                                // write to it.
                                if (Build.VERSION.SDK_INT <= 21) {
                                    cameraIntent.setClipData(ClipData.newRawUri("", photoURI));
                                    cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }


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
                        // Cleared before the picker starts so the result is handled as a gallery
                        // pick.
                        isCamera = false;


                        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        if (galleryIntent.resolveActivity(MainActivity.this.getPackageManager()) != null) {
                            // Create the File where the photo should go
                            File photoFile = null;
                            Uri photoURI = null;
                            try {
                                photoFile = createImageFileWith();
                                photoURI = FileProvider.getUriForFile(MainActivity.this,
                                        "com.brilerex.agripros.provider",
                                        photoFile);
                            } catch (IOException ex) {
                                // Error occurred while creating the File
                                Log.e("TakePicture", ex.getMessage());
                            }

                            galleryIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            if (Build.VERSION.SDK_INT <= 21) {
                                galleryIntent.setClipData(ClipData.newRawUri("", photoURI));
                                galleryIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }

                        }

                        // This call is outside the resolveActivity check, so it runs even when no
                        // gallery app was found.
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
     * Builds a name like JPEG_yyyyMMdd_HHmmss_<random>.jpg in DCIM/Camera. createTempFile adds the
     * random part, so two calls in the same second still get different files. It does not create a
     * missing directory; it throws IOException instead.
     */
    private File createImageFileWith() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Camera");
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",        /* suffix */
                storageDir      /* directory */
        );

        // The "file:" prefix keeps the stored path in URI form.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    public void backFromStickersPressed(View view) {
        hashtagSectionIsOpen = false;

        final RelativeLayout ll = (RelativeLayout) findViewById(R.id.stickerPictureView);
        // Slides the sticker view down by Measuredheight over 400 ms. Top and bottom margins
        // change by equal and opposite amounts, so the view moves without changing height. For
        // example, with Measuredheight 800 at interpolatedTime 0.5, topMargin is 400 and
        // bottomMargin is -400.
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                final float density = getResources().getDisplayMetrics().density;
                RelativeLayout ll = (RelativeLayout) findViewById(R.id.stickerPictureView);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll.getLayoutParams();
                params.topMargin = (int) (interpolatedTime * Measuredheight);
                params.bottomMargin = -(int) (interpolatedTime * Measuredheight);
                ll.setLayoutParams(params);
                // On the final frame the margins are reset before hiding, so the view starts at
                // its normal position the next time it is shown. Clearing the bitmap drops the
                // image reference once the view is gone.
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

}
