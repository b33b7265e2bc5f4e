/*
 * Fetches an XML feed of spreadsheet rows on a background thread each time the service is started,
 * and keeps the text of the last "gsx:noteslink" element found inside an "entry" element. The
 * static fields share progress with other classes: onStartCommand clears them,
 * DoBackgroundTask.doInBackground fills newYouVersionLinkToUse, and onPostExecute clears
 * findingLink. When the link is usable, onPostExecute also sets foundLink and starts
 * NewYouVersionScriptService. The service then stops itself, so each start runs one fetch.
 */
package com.brilerex.agripros;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewYouVersionService extends Service{
    public static List serviceTime;
    /**
     * True from onStartCommand until onPostExecute runs, so other classes can tell a fetch is
     * still in progress.
     */
    public static boolean findingLink;
    /**
     * Set to true only in onPostExecute, and only when the link found is longer than five
     * characters.
     */
    public static boolean foundLink;
    /**
     * Counts closing entry tags on this instance; onStartCommand does not reset it.
     */
    int iterationCount = 0;
    public static Context context;
    /**
     * Emptied on each start so a link from an earlier run is not reused when the new fetch finds
     * nothing.
     */
    public static String newYouVersionLinkToUse = "";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return  null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // Reset before the task starts so readers see "in progress, nothing found" until
        // onPostExecute.
        findingLink = true;
        foundLink = false;
        newYouVersionLinkToUse = "";

        Log.d("Starting Service", "Starting Notification Servie");

        String stringURL = "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/default/public/full";

        // From Honeycomb on, plain execute runs AsyncTasks one at a time, so executeOnExecutor
        // with the thread pool lets this fetch run alongside other tasks; older versions use
        // execute.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,stringURL);}

        else {new DoBackgroundTask().execute(stringURL);}
        // START_STICKY asks the system to recreate the service if it is killed; the task calls
        // stopSelf once it finishes.
        return Service.START_STICKY;
    }

    /**
     * Opens a GET connection that follows redirects and returns the body stream only on HTTP 200;
     * any other status returns null, and a non-HTTP URL or a failure while connecting becomes an
     * IOException.
     */
    private InputStream OpenHttpConnection(String urlString)
            throws IOException
    {
        InputStream in = null;
        int response = -1;

        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();

        if (!(conn instanceof HttpURLConnection))
            throw new IOException("Not an HTTP connection");

        try{
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            response = httpConn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
                in = httpConn.getInputStream();
            }
        }

        catch (Exception ex){
            Log.d("Networking", ex.getLocalizedMessage());
            throw new IOException("Error connection");
        }
        return in;
    }

    /**
     * Parses the feed off the main thread, then onPostExecute acts on the result on the main
     * thread.
     */
    private class DoBackgroundTask extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... strings) {

            serviceTime = new ArrayList();

            try
            {
                URL url = new URL(strings[0]);
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(false);
                XmlPullParser xpp = factory.newPullParser();
                // True between an entry's start and end tags, so a notes-link element outside an
                // entry is ignored.
                boolean insideVideoItem = false;

                try {

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Connect and read are each capped at 5000 ms; a timeout is an IOException,
                    // caught just below.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setRequestMethod("GET");
                    conn.connect();

                    xpp.setInput(conn.getInputStream(), "UTF-8");
                }
                catch (IOException e) {
                    Log.v("Failed", "Failed to get Podcast Feed");
                    // Returning early still runs onPostExecute, which sees an empty link and stops
                    // the service.
                    return "nothing";
                }

                // Returns the type of current event: START_TAG, END_TAG, etc..
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    if (eventType ==  XmlPullParser.START_TAG)
                    {
                        Log.v("Pased while", "Start checkpoint");

                        // With namespace awareness off, the prefixed name "gsx:noteslink" is
                        // matched literally, ignoring case.
                        if (xpp.getName().equalsIgnoreCase("entry"))
                        {
                            Log.v("Inside", "Inside Start Tag");
                            insideVideoItem = true;

                        }

                        else if (xpp.getName().equalsIgnoreCase("gsx:noteslink"))
                        {
                            if (insideVideoItem)
                            {
                                // nextText reads the element's text and leaves the parser on its
                                // end tag; each later match overwrites the field, so the last
                                // entry's link wins.
                                newYouVersionLinkToUse = xpp.nextText();
                            }
                            Log.v("Got Service Item", "Got Service Item");



                        }

                    }

                    else if (eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("entry"))
                    {
                        iterationCount++;
                        insideVideoItem = false;
                    }

                    eventType = xpp.next();

                }

                Log.v("Pased while", "Passed WHile loop for checkpoint");
            }
            catch (MalformedURLException e) {
                Log.v("Failed because of malformed URL Exception:", "Malformed Exception: " + e.toString());
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                Log.v("Failed because of pull parser Exception:", "Pull Parser Exception: " + e.toString());
                e.printStackTrace();
            } catch (IOException e) {
                Log.v("Failed because of IO Exception:", "IO Exception: " + e.toString());
                e.printStackTrace();
            }

            Log.v("RSS is here?", "Services: " + serviceTime.toString());

            return serviceTime.toString();

        }


        @Override
        protected void onPostExecute(String dataResult) {

            try{

                findingLink = false;

                // A link must be longer than five characters to count; an empty string (length 0)
                // logs "No Link" and leaves foundLink false.
                if (newYouVersionLinkToUse.length() > 5){
                    foundLink = true;
                    startService(new Intent(getBaseContext(), NewYouVersionScriptService.class));

                }

                else {
                    Log.v("No Link","No YouVersion Link Found");
                }

            }

            catch (Exception e){
                e.printStackTrace();
            }

            // Reached on both paths, so the service stops after a single fetch.
            stopSelf();





        }
    }

    /**
     * Returns the stream from a plain connection to url, or null when opening or reading fails
     * with an IOException.
     */
    public InputStream getInputStream(URL url) {
        try
        {
            return url.openConnection().getInputStream();
        }
        catch (IOException e) {
            return null;
        }
    }

}
