/*
 * On each start, fetches a spreadsheet list feed in XML on a background thread and checks it
 * against this device's ID, first filling MainActivity.devicePrayerID with the platform's
 * ANDROID_ID if it is empty. For each entry whose device-ID cell equals that ID, a "Blacklist"
 * moderation type sets MainActivity.bannedPrayerDevice and "Moderator" sets
 * MainActivity.moderatorPrayerDevice. This code only ever sets those flags to true and never
 * clears them. Network or parse failures are logged and leave the flags as they were, and the
 * service stops itself once the task ends.
 */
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

    /**
     * Counts parsed entries. It is never reset, so it keeps growing across start commands on the
     * same service instance.
     */
    int iterationCount = 0;

    /**
     * The cells of the current entry. They are cleared at each entry's end tag, so an entry that
     * lacks a cell cannot match using the previous entry's value.
     */
    String currentDeviceID = "";
    String currentModerationType = "";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String serviceString = "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/default/public/full";

        Log.d("Starting Service", "Starting PrayerWall Admin Servie");

        // From Honeycomb on, plain execute() would queue behind other tasks on the serial
        // executor, so the thread pool is named explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,serviceString);
        else
            new DoBackgroundTask().execute(serviceString);

        return Service.START_STICKY;
    }

    /**
     * Returns the body stream only for HTTP 200 and null for any other status. It throws
     * IOException when the URL does not open an HTTP connection or when connecting fails.
     */
    private InputStream OpenHttpConnection(String urlString)
            throws IOException
    {
        InputStream in = null;
        int response = 0;
        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();

        if (!(conn instanceof HttpURLConnection))
            throw new IOException("Not an HTTP connection");

        try {
            HttpURLConnection httpConn = (HttpURLConnection)conn;
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            response = httpConn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK)
            {
                in = httpConn.getInputStream();
                return in;
            }
        }
        catch (Exception ex)
        {
            Log.d("Networking", ex.getLocalizedMessage());
            throw new IOException("Error connection");
        }

        return null;
    }

    /**
     * Returns null instead of throwing when the stream cannot be opened.
     */
    public InputStream getInputStream(URL url) {
        try {
            return url.openConnection().getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class DoBackgroundTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... arrayOfStrings) {

            // The ID is fetched only when it is missing or empty, so a value already set elsewhere
            // is kept.
            if(MainActivity.devicePrayerID==null || MainActivity.devicePrayerID.length() < 1)
            MainActivity.devicePrayerID = Settings.Secure.getString(getBaseContext().getContentResolver(),Settings.Secure.ANDROID_ID);

            try {
                URL serviceURL = new URL(arrayOfStrings[0]);

                XmlPullParserFactory serviceFactory = XmlPullParserFactory.newInstance();
                serviceFactory.setNamespaceAware(false);
                XmlPullParser servicePullParser = serviceFactory.newPullParser();
                try {
                    // Connect and read timeouts are 5 seconds each. A failure returns early, and
                    // onPostExecute still runs and stops the service.
                    HttpURLConnection httpURLConnection = (HttpURLConnection) serviceURL.openConnection();
                    httpURLConnection.setConnectTimeout(5000);
                    httpURLConnection.setReadTimeout(5000);
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.connect();
                    InputStream feedInputStream = httpURLConnection.getInputStream();
                    servicePullParser.setInput(feedInputStream, "UTF-8");
                } catch (IOException e) {
                    Log.v("Failed", "Failed to get Podcast Feed");

                    return "nothing";
                }

                //initialize loop condition variables
                int serviceItemIterate = servicePullParser.getEventType();
                // Feed-level elements that come before the first entry are ignored until an entry
                // start tag sets this flag.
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

                        // Both comparisons are exact and case-sensitive. A type of "blacklist",
                        // for example, sets no flag.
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
            } catch (MalformedURLException e) {
                Log.v("Failed because of malformed URL Exception:","Malformed Exception: " + e.toString());
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                Log.v("Failed because of pull parser Exception:","Pull Parser Exception: " + e.toString());
                e.printStackTrace();
            } catch (IOException e) {
                Log.v("Failed because of IO Exception:","IO Exception: " + e.toString());
                e.printStackTrace();
            }

            // The returned ID goes to onPostExecute, which ignores it.
            return MainActivity.devicePrayerID;
        }

        protected void onPostExecute(String result) {
            // Stops the service whether the parse succeeded or returned early.
            PrayerAdminService.this.stopSelf();
        }
    }
}
