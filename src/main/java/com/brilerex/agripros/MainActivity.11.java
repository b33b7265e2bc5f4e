package com.brilerex.agripros;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

public class MainActivity extends FragmentActivity {

    static SermonFragment sermonFragment;
    static MediaFragment mediaFragment;
    public static GivingFragment givingFragment;
    public static NotificationsFragment notificationsFragment;
    static PrayerFragment prayerFragment;
    static PrayerRepliesFragment prayerRepliesFragment;
    static BuildingPrayerReplyFragment buildingPrayerReplyFragment;
    static BuildingPrayerFragment buildingPrayerFragment;
    static MediaSermonsFragment mediaSermonsFragment;
    static MediaSermonDetails mediaSermonDetails;

    public static DownloadedMediaSermonsFragment downloadedMediaSermonsFragment;
    public static DownloadedMediaFragment downloadedMediaFragment;
    public static SermonNotesListFragment sermonNotesListFragment;

    static FacebookFragment facebookFragment;
    static PhotoFragment photoFragment;

    public static String chosenSermonTitle = "";
    public static String chosenSermonVideo = "";
    public static String chosenSermonAudio = "";

    //Location Stuff
    static double latitude;
    static double longitude;

    static boolean gotAddress = false;

    public static boolean sermonShowing;
    public static boolean playingSermon;
    boolean facebookShowing = false;
    boolean socialShowing = false;
    boolean hashtagSectionIsOpen;
    public static boolean photosShowing;

    //Twitter stuff
    public static OAuthProvider httpOauthProvider = new DefaultOAuthProvider("https://api.twitter.com/oauth/request_token",
            "https://api.twitter.com/oauth/access_token",
            "https://api.twitter.com/oauth/authorize");

    public static CommonsHttpOAuthConsumer httpOauthConsumer = new CommonsHttpOAuthConsumer(twitterKey, twitterSecret);
    public static String CALLBACKURL = "x-oauthflow://painesvilleCallback";
    public static String twitterUserKey = "";
    public static String twitterUserSecret = "";
    public static boolean hasLoggedIntoTwitter = false;

    public int facebookFeedImageCount = 0;
    public int facebookAlbumImageCount = 0;

    @Override
    public void onBackPressed() {

        if(sermonShowing && SermonFragment.takingNote)
            sermonFragment.backIntercepted();
        else if(hashtagSectionIsOpen)
            backFromStickersPressed(null);
        else if(sermonShowing && SermonNotesListFragment.takingNote){
            Log.v("Intercepting Sermon LIST Back", "INTERCEPTION!");

            sermonNotesListFragment.backIntercepted();
        }
        else{

            int backCount = 0;

            try{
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
                        MainActivity.sermonShowing = false;
                        MainActivity.playingSermon = false;

                        ((ImageView)findViewById(R.id.defaultImage)).setImageDrawable(null);

                        SharedPreferences savedNotes = getBaseContext().getSharedPreferences("mosaicCincyNotes", MODE_PRIVATE);
                        SharedPreferences.Editor editSavedNotes = savedNotes.edit();

                        for(String currentKey : SermonNotesListFragment.notesMap.keySet()){
                            editSavedNotes.putString(currentKey, SermonNotesListFragment.notesMap.get(currentKey));
                        }

                        editSavedNotes.commit();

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


    public void rewindPressed(View btnPressed){

    }

    public void fastForwardPressed(View btnPressed){

    }

    public void PassThisUp(View view){

    }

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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }


    public static class MyFirebaseMessagingService extends FirebaseMessagingService {

        private static final String TAG = "FCM Service";

        @Override
        public void onMessageReceived(RemoteMessage remoteMessage) {

            Log.v("Do we go here", "Do we ever fire notification");
            NotificationManager mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Notification notification = new NotificationCompat.Builder(getApplicationContext())
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle(remoteMessage.getData().get("title"))
                    .setContentText(remoteMessage.getData().get("body"))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getData().get("body")))
                    .build();

            mNotificationManager.notify(1, notification);
        }


        private int getNotificationIcon() {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                return R.drawable.pw_notifications;

            return R.drawable.pw_notifications;
        }
    }

    protected void onNewIntent(Intent intent){

    }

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


    public class PointF {
        public float x = 0;
        public float y = 0;
        public PointF() {}

        public PointF(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    private class DownloadPhotoTask extends AsyncTask<String, Bitmap, String> {

        @Override
        protected String doInBackground(String... urls) {
            try{


                facebookAlbumImageCount = 0;

                for(int i = 0; i < urls.length; i += 1){
                    facebookAlbumImageCount++;
                    DownloadPhoto(urls[i]);
                }

                return "";
            }catch(Exception ex){
                Log.v("Photo exception", ex.toString());

                return "";
            }
        }

        protected void onProgressUpdate(Bitmap... progress) {

        }

        protected void onPostExecute(Object[] result) {
            if (photosShowing)
                photoFragment.refreshPhotos();

        }
    }

    private class DownloadImageTask extends AsyncTask<String, Bitmap, String> {

        @Override
        protected String doInBackground(String... urls) {

            facebookFeedImageCount = 0;
            for(int i = 0; i < urls.length; i += 1){
                facebookFeedImageCount++;
                DownloadImage(urls[i]);
            }

            return "";
        }

        protected void onProgressUpdate(Bitmap... progress) {

        }

        protected void onPostExecute(Object[] result) {
            if(facebookShowing && socialShowing)
                facebookFragment.gotFacebookFeed();
        }
    }


    private class TwitterLoginTask extends AsyncTask<View, String, String> {

        @Override
        protected String doInBackground(View... btnPressed) {
            try {
                String authURL = httpOauthProvider.retrieveRequestToken(httpOauthConsumer, CALLBACKURL);
                Intent loginIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(authURL));
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getBaseContext().startActivity(loginIntent);
            } catch (Exception e) {

            }

            return "Random String";
        }
    }

    private class TwitterCallbackTask extends AsyncTask<Uri, String, String> {

        @Override
        protected String doInBackground(Uri... twitterUri) {
            Uri uri = twitterUri[0];
            String oauth_verifier = uri.getQueryParameter("oauth_verifier");
            try {
                httpOauthProvider.retrieveAccessToken(httpOauthConsumer, oauth_verifier);


                String userKey = httpOauthConsumer.getToken();
                String userSecret = httpOauthConsumer.getTokenSecret();

                SharedPreferences prefs = MainActivity.this.getBaseContext().getSharedPreferences("painesvillePrefs", MODE_PRIVATE);

                SharedPreferences.Editor prefsEdit = prefs.edit();

                prefsEdit.putString("user_key", userKey);
                prefsEdit.putString("user_secret", userSecret);

                prefsEdit.commit();

                MainActivity.twitterUserKey = userKey;
                MainActivity.twitterUserSecret = userSecret;

                MainActivity.hasLoggedIntoTwitter = true;

                startService(new Intent(getBaseContext(), TwitterService.class));
            } catch (Exception ex) {
                // Fall back to reading the token and secret straight out of the callback URI
                try{
                    String uriString = twitterUri[0].toString();

                    String[] uriArray = uriString.split("=");

                    String secret = uriArray[2];
                    String key = uriArray[1].split("&")[0];

                    SharedPreferences prefs = MainActivity.this.getBaseContext().getSharedPreferences("twitterPrefs", MODE_PRIVATE);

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

            return "Random String";
        }
    }
}
