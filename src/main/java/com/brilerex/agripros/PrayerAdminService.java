package com.brilerex.agripros;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PrayerAdminService extends Service {

    public static Context context;

    int iterationCount = 0;

    String currentDeviceID = "";
    String currentModerationType = "";

    @Override
    public int onStartCommand(Intent paramIntent, int flags, int startId) {
        String serviceString = "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/default/public/full";

        Log.d("Starting Service", "Starting PrayerWall Admin Servie");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,serviceString);
        else
            new DoBackgroundTask().execute(serviceString);

        return Service.START_STICKY;
    }

    private InputStream OpenHttpConnection(String paramString)
            throws IOException
    {
        InputStream localInputStream = null;
        int i = 0;
        URL localURL;
        URLConnection localURLConnection2;
        URLConnection localURLConnection1 = null;

        localURL = new URL(paramString);
        localURLConnection2 = localURL.openConnection();
        localURLConnection1 = localURLConnection2;

        if (!(localURLConnection1 instanceof HttpURLConnection))
            throw new IOException("Not an HTTP connection");

        try {
            HttpURLConnection localHttpURLConnection = (HttpURLConnection)localURLConnection1;
            localHttpURLConnection.setAllowUserInteraction(false);
            localHttpURLConnection.setInstanceFollowRedirects(true);
            localHttpURLConnection.setRequestMethod("GET");
            localHttpURLConnection.connect();
            i = localHttpURLConnection.getResponseCode();
            if (i == HttpURLConnection.HTTP_OK)
            {
                localInputStream = localHttpURLConnection.getInputStream();
                return localInputStream;
            }
        }
        catch (Exception localException2)
        {
            Log.d("Networking", localException2.getLocalizedMessage());
            throw new IOException("Error connection");
        }

        return null;
    }

    public InputStream getInputStream(URL paramURL) {
        try {
            InputStream localInputStream = paramURL.openConnection().getInputStream();
            return localInputStream;
        } catch (IOException localIOException1) {
            return null;
        }
    }

    @Override
    public IBinder onBind(Intent paramIntent) {
        return null;
    }

    private class DoBackgroundTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... arrayOfStrings) {

            if(MainActivity.devicePrayerID==null || MainActivity.devicePrayerID.length() < 1)
            MainActivity.devicePrayerID = Settings.Secure.getString(getBaseContext().getContentResolver(),Settings.Secure.ANDROID_ID);

            try {
                URL serviceURL = new URL(arrayOfStrings[0]);

                XmlPullParserFactory serviceFactory = XmlPullParserFactory.newInstance();
                serviceFactory.setNamespaceAware(false);
                XmlPullParser servicePullParser = serviceFactory.newPullParser();
                try {
                    URL localURL = serviceURL;
                    HttpURLConnection httpURLConnection = (HttpURLConnection) localURL.openConnection();
                    httpURLConnection.setConnectTimeout(5000);
                    httpURLConnection.setReadTimeout(5000);
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.connect();
                    InputStream feedInputStream = httpURLConnection.getInputStream();
                    servicePullParser.setInput(feedInputStream, "UTF-8");
                } catch (IOException localIOException) {
                    Log.v("Failed", "Failed to get Podcast Feed");

                    return "nothing";
                }

                //initialize loop condition variables
                int serviceItemIterate = servicePullParser.getEventType();
                boolean itemTagStart = false;

                //XML Pull Parsing
                while (serviceItemIterate != XmlPullParser.END_DOCUMENT) {

                    //Start Tag
                    if (serviceItemIterate == XmlPullParser.START_TAG) {

                        Log.v("Pased while","Start checkpoint");

                        //Tag is Entry
                        if (servicePullParser.getName().equalsIgnoreCase("entry")) {
                            itemTagStart = true;

                            Log.v("Inside","Inside Start Tag");

                            //Tag is Device ID
                        } else if (servicePullParser.getName().equalsIgnoreCase("gsx:deviceid")) {
                            if (itemTagStart) {
                                currentDeviceID = servicePullParser.nextText();
                            }

                            //Tag is Moderation Type
                        } else if (servicePullParser.getName().equalsIgnoreCase("gsx:moderationtype")) {
                            if (itemTagStart)
                                currentModerationType = servicePullParser.nextText();

                            Log.v("Got Service Item","Got Service Item");

                        }
                    }

                    //End Tag
                    else if (serviceItemIterate == XmlPullParser.END_TAG && servicePullParser.getName().equalsIgnoreCase("entry")) {

                        iterationCount++;

                        if(currentDeviceID.equals(MainActivity.devicePrayerID)){
                            if(currentModerationType.equals("Blacklist"))
                                MainActivity.bannedPrayerDevice = true;

                            if(currentModerationType.equals("Moderator"))
                                MainActivity.moderatorPrayerDevice = true;
                        }

                        currentModerationType = "";
                        currentDeviceID = "";
                        itemTagStart = false;
                    }

                    serviceItemIterate = servicePullParser.next();
                }
                Log.v("Pased while","Passed WHile loop for checkpoint");
            } catch (MalformedURLException localMalformedURLException) {
                Log.v("Failed because of malformed URL Exception:","Malformed Exception: " + localMalformedURLException.toString());
                localMalformedURLException.printStackTrace();
            } catch (XmlPullParserException localXmlPullParserException) {
                Log.v("Failed because of pull parser Exception:","Pull Parser Exception: " + localXmlPullParserException.toString());
                localXmlPullParserException.printStackTrace();
            } catch (IOException localIOException) {
                Log.v("Failed because of IO Exception:","IO Exception: " + localIOException.toString());
                localIOException.printStackTrace();
            }

            return MainActivity.devicePrayerID;
        }

        protected void onPostExecute(String paramAnonymousString) {
            PrayerAdminService.this.stopSelf();
        }
    }
}
