/*
 * Downloads an RSS podcast feed on a background thread and parses each item into a set of static
 * lists that share indexes, such as titles, links, descriptions, lengths, dates, series and
 * speaker. It also fills MainActivity.seriesBitmapArray with one placeholder-image entry for each
 * new series name. For a series whose item has a link, it fetches that page's JSON, rekeys the
 * entry to the asset image URL and downloads the bitmap into the entry. It broadcasts
 * "RSS_RETRIEVED" when the feed parse ends and "GOT_NEW_RSS_IMAGE" after each image is stored.
 * Feed failures are retried until six attempts have failed, after which
 * MainActivity.failedToGetPodcasts is set.
 */
package com.brilerex.agripros;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PodcastService extends Service {

    /**
     * Lists that share indexes: entry i of each list describes the same feed item. The padding at
     * the end of each item fills any list that has fallen behind titles, so they stay aligned by
     * index.
     */
    public static List titles;
    public static List links;
    public static List descriptions;
    public static List lengths;
    public static List dates;

    public static List series;
    public static List seriesImage;
    public static List speaker;
    public static List vimeoLink;
    public static List bibleLink;

    /**
     * Each series name in the order it was first seen, with no duplicates. Its size is also
     * checked against maxSeries to stop the parse early.
     */
    public static List listOfSeries;
    /**
     * Set false when a feed parse starts, and set true when the parse ends and again after each
     * image download succeeds.
     */
    public static boolean gotAllSermonInfo;
    static public HashMap<String,Object> currentSeriesInfoToPass = new HashMap<String, Object>();
    static public HashMap<String,Object> secondSeriesInfoToPass = new HashMap<String, Object>();

    /**
     * Decoded again on each run. It is stored in every new series entry until that series' real
     * image is downloaded.
     */
    public static Bitmap placeholder;
    public static Context context;

    DateFormat df1;
    DateFormat df2;

    /**
     * Goes up by one for each series entry created and down by one for each image download that
     * succeeds.
     */
    int podcastPicCountdown = 0;

    /**
     * Checked at the start of each item: once listOfSeries holds more than 99 names, which means
     * 100 distinct series, parsing stops and no further items are read.
     */
    int maxSeries = 99;
    String seriesNameHere = "Stand Alone Sermons";
    String seriesImageHere = "StandAlone.jpg";
    String sermonNotes = "N/A";
    String sermonVideo = "N/A";
    String sermonDescription = "N/A";

    boolean createdStandAlone = false;

    /**
     * Counts failed feed connections for the current start command, because each retry task shares
     * this outer field.
     */
    int feedRetrievalCount = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("Starting Service", "Starting Podcast Servie");
        // Both counters are reset so that each new start command gets a full retry budget.
        overallRetryCounter = 0;

        feedRetrievalCount = 0;
        // From Honeycomb on, plain execute() runs tasks one at a time on a serial executor, so the
        // thread pool is named to let this task run beside the image tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"http://www.sermons.example/audio-messages/?format=rss");
        else
            new DoBackgroundTask().execute("http://www.sermons.example/audio-messages/?format=rss");

        // START_STICKY asks the system to recreate the service if it is killed while started.
        return Service.START_STICKY;
    }

    /**
     * Joins the response body lines with no line breaks between them. It returns an empty string
     * when the status is not 200 or when an IO error occurs, and later parsing then throws and is
     * logged.
     */
    public String readJSONFeed(String URL) {
        StringBuilder stringBuilder = new StringBuilder();
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(URL);

        try {
            HttpResponse response = httpClient.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == 200) {
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Reads item.fullUrl and item.assetUrl from the JSON and rebuilds the "?format=json" key that
     * the feed parse stored for the series. For example, fullUrl "/s/x" gives the key ending
     * ".../s/x?format=json". Each matching entry gets the asset URL plus "?format=750w" as its new
     * key, and a download of that image starts. Any exception, such as an empty body or a missing
     * key, is logged and no entry is changed.
     */
    public String parseJSONFeed(String feedAsString)
    {
        try{
            JSONObject jsonObject = new JSONObject(feedAsString);

            Log.v("Parsing Sermon JSON Feed", "JSON Feed for Sermon: " + jsonObject.getJSONObject("item").get("assetUrl") + "?format=750w" + " &&& our linkback locations is: http://www.sermons.example" + jsonObject.getJSONObject("item").get("fullUrl") + "?format=json");

            String searchURLFor = "http://www.sermons.example" + jsonObject.getJSONObject("item").get("fullUrl") + "?format=json";
            String newImageString = (String)jsonObject.getJSONObject("item").get("assetUrl") + "?format=750w";

            for(int i=0; i<MainActivity.seriesBitmapArray.size(); i++){
                if(MainActivity.seriesBitmapArray.get(i)[0].equals(searchURLFor)){
                    Object[] updatedSeries = {newImageString,MainActivity.seriesBitmapArray.get(i)[1],MainActivity.seriesBitmapArray.get(i)[2]};
                    // The key must be replaced before the download starts, because DownloadImage
                    // finds entries by the exact image URL it was given.
                    MainActivity.seriesBitmapArray.set(i, updatedSeries);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        new DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newImageString);
                    else
                        new DownloadImageTask().execute(newImageString);
                }
            }

        } catch(Exception e) {
            Log.v("Hit an exception","Calendar Exception: " + e.getMessage());
        }

        return "unused string";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs parseJSONFeed off the main thread. Its result is ignored.
     */
    private class DoBackgroundParsing extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... feedJSONRaw) {
            return parseJSONFeed(feedJSONRaw[0]);
        }

        protected void onPostExecute(String result) {

        }
    }

    /**
     * First stage of a series image lookup: it fetches the JSON for one series link and then hands
     * the text to DoBackgroundParsing.
     */
    private class DoJSONBackgroundTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... imageURLsArray) {
            Log.v("Trying to read","Trying to read JSON with: " + imageURLsArray[0]);

            //for each image URL, get the JSON of the contents
            return readJSONFeed(imageURLsArray[0]);
        }

        protected void onPostExecute(String feedJSONRaw) {
            try {
                //parse the JSON, which starts the image download if one is found
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    new DoBackgroundParsing().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, feedJSONRaw);
                else
                    new DoBackgroundParsing().execute(feedJSONRaw);

            }

            catch (Exception e) {
                e.printStackTrace();
            }

            // The service is asked to stop as soon as the parse is scheduled, without waiting for
            // that parse or the image download it starts.
            PodcastService.this.stopSelf();
        }
    }


    /**
     * Main feed task. It resets all shared state, streams the RSS with a pull parser and starts
     * one JSON lookup for each new series that has a link.
     */
    private class DoBackgroundTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... arrayOfStrings) {
            // New list objects are created on each run, so code that reads the static fields sees
            // only this run's data.
            titles = new ArrayList();
            links = new ArrayList();
            descriptions = new ArrayList();
            lengths = new ArrayList();
            dates = new ArrayList();

            series = new ArrayList();
            seriesImage = new ArrayList();
            speaker = new ArrayList();
            vimeoLink = new ArrayList();
            bibleLink = new ArrayList();

            listOfSeries = new ArrayList();

            gotAllSermonInfo = false;

            placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.peoples_placeholder);

            currentSeriesInfoToPass.clear();
            secondSeriesInfoToPass.clear();
            // The shared series table is emptied before it is filled again, so entries from an
            // earlier run do not remain.
            MainActivity.seriesBitmapArray.clear();

            try {
                URL podcastURL = new URL(arrayOfStrings[0]);

                XmlPullParserFactory podcastPullParserFactory = XmlPullParserFactory.newInstance();
                podcastPullParserFactory.setNamespaceAware(false);
                XmlPullParser podcastXmlPullParser = podcastPullParserFactory.newPullParser();
                try {
                    // Connect and read each have a 5-second timeout. Only the connection step is
                    // inside this inner try, so a read failure during parsing reaches the outer
                    // catch instead of the retry logic.
                    HttpURLConnection httpURLConnection = (HttpURLConnection) podcastURL.openConnection();
                    httpURLConnection.setConnectTimeout(5000);
                    httpURLConnection.setReadTimeout(5000);
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.connect();
                    InputStream feedInputStream = httpURLConnection.getInputStream();
                    podcastXmlPullParser.setInput(feedInputStream, "UTF-8");
                } catch (IOException e) {
                    Log.v("Failed", "Failed to get Podcast Feed");
                    feedRetrievalCount++;
                    // The counter is incremented before this check: failures one to five each
                    // start a new task, and the sixth failure gives up. That makes six failed
                    // attempts in total.
                    if (feedRetrievalCount < 6) {
                        //retry Podcast Retrieval if less than 6 times
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://www.sermons.example/audio-messages/?format=rss");
                        else
                            new DoBackgroundTask().execute("http://www.sermons.example/audio-messages/?format=rss");
                    } else {
                        //Our retrieval failed
                        Log.v("Failed Retrieval Altogether", "We timed out 5 times for feed retrieval and gave up!");
                        MainActivity.failedToGetPodcasts = true;

                    }
                    // Returning early still runs onPostExecute, which broadcasts "RSS_RETRIEVED"
                    // and stops the service even while a retry task is running.
                    return "nothing";
                }

                //initialize loop condition variables
                int podcastXMLIterate = podcastXmlPullParser.getEventType();
                // Channel-level title, link and description tags come before the first item, so
                // they are ignored until an item start tag has been seen.
                boolean itemTagStart = false;

                //XML Pull Parsing
                while (podcastXMLIterate != XmlPullParser.END_DOCUMENT) {

                    //Start Tag
                    if (podcastXMLIterate == XmlPullParser.START_TAG) {
                        //Tag is Item
                        if (podcastXmlPullParser.getName().equalsIgnoreCase("item")) {
                            itemTagStart = true;

                            // Per-item state is cleared so that an item with no category or link
                            // does not inherit the values of the previous item.
                            seriesTitleString = "";
                            imageString = "";

                            vimeoString = "N/A";
                            youversionString = "N/A";

                            if (listOfSeries.size() > maxSeries)
                                return "nothing";

                        //Tag is Title
                        } else if (podcastXmlPullParser.getName().equalsIgnoreCase("title")) {
                            if (itemTagStart)
                                titles.add(podcastXmlPullParser.nextText());

                        //Tag is Description
                        } else if (podcastXmlPullParser.getName().equalsIgnoreCase("description")) {
                            if (itemTagStart)
                                descriptions.add(podcastXmlPullParser.nextText());

                        //Tag is Sermon Length
                        } else if (podcastXmlPullParser.getName().equalsIgnoreCase("itunes:duration")) {
                            if (itemTagStart)
                                lengths.add(podcastXmlPullParser.nextText());

                        //Tag is Speaker
                        } else if (podcastXmlPullParser.getName().equalsIgnoreCase("itunes:author")) {
                            if (itemTagStart)
                                speaker.add(podcastXmlPullParser.nextText());

                        //Tag is Link to the Image
                        } else if (podcastXmlPullParser.getName().equalsIgnoreCase("link")) {
                            // The item's page link is kept as the address used to look up its
                            // series image, not as the audio link.
                            if (itemTagStart)
                                imageString = podcastXmlPullParser.nextText();

                        //Tag is Series Name
                        } else if (podcastXmlPullParser.getName().equalsIgnoreCase("category")) {
                            if (itemTagStart) {
                                // When an item has several category tags, the last one wins as its
                                // series name.
                                String seriesNameHere = podcastXmlPullParser.nextText();
                                seriesTitleString = seriesNameHere;
                                Log.v("String to Split","Checking Tags with String to Split: " + seriesNameHere);
                            }

                        //Tag is Pub Date
                        } else if (podcastXmlPullParser.getName().equalsIgnoreCase("pubDate")) {
                            if (itemTagStart)
                                try {
                                    // Converts an RFC 822 pubDate, made of a weekday, day, month,
                                    // year, time and zone offset, into an abbreviated month, a
                                    // two-digit day and a year. The second format uses the default
                                    // locale. A value that cannot be parsed is skipped here and
                                    // later padded with "N/A".
                                    df1 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ZZZZ", Locale.US);
                                    df2 = new SimpleDateFormat("MMM dd yyyy");

                                    dates.add(df2.format(df1.parse(podcastXmlPullParser.nextText())));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                        //Tag is MPEG Link/enclosure
                        } else if (podcastXmlPullParser.getName().equalsIgnoreCase("enclosure")) {
                            // Only the enclosure's url attribute is read. The enclosure has no
                            // text.
                            if (itemTagStart)
                                links.add(podcastXmlPullParser.getAttributeValue(null, "url"));

                        }
                    }

                    //End Tag
                    else if (podcastXMLIterate == XmlPullParser.END_TAG && podcastXmlPullParser.getName().equalsIgnoreCase("item")) {

                        // An empty category, or "Uncategorized" in any of the three accepted
                        // spellings, is grouped under "Stand Alone".
                        String seriesNameHere;
                        if (seriesTitleString.length() > 0)
                            seriesNameHere = seriesTitleString;
                        else
                            seriesNameHere = "Stand Alone";

                        if (seriesNameHere.equals("Uncategorized") || seriesNameHere.equals("UNCATEGORIZED") || seriesNameHere.equals("uncategorized"))
                            seriesNameHere = "Stand Alone";

                        String seriesImageHere;
                        if (imageString.length() > 0)
                            seriesImageHere = imageString;
                        else
                            seriesImageHere = "none";

                        if (vimeoString.length() > 0)
                            vimeoLink.add(vimeoString);
                        else
                            vimeoLink.add("N/A");

                        if (youversionString.length() > 0)
                            bibleLink.add(youversionString);
                        else
                            bibleLink.add("N/A");

                        series.add(seriesNameHere);

                        // A linear scan, so the first item of a series decides the link used for
                        // that series' image.
                        boolean alreadyParsed = false;
                        for (int i = 0; i < listOfSeries.size(); i++) {
                            if (listOfSeries.get(i).equals(seriesNameHere)) {
                                alreadyParsed = true;
                            }
                        }

                        if (alreadyParsed == false) {
                            Log.v("And we'll add new series","Series: " + seriesNameHere + " and Image: " + seriesImageHere);


                            listOfSeries.add(seriesNameHere);

                            // Builds the lookup key. For a link ending in "/s/x/" the key becomes
                            // ".../s/x?format=json" after the slash collapse. With no link, the
                            // key is "none?format=json", no JSON is fetched and the entry keeps
                            // the placeholder.
                            String seriesImageFullLink = seriesImageHere + "?format=json";
                            seriesImageFullLink = seriesImageFullLink.replace("//?", "?");
                            seriesImageFullLink = seriesImageFullLink.replace("/?", "?");

                            //Image String format for receiving function: <Original Link,Image,Series Name>
                            Object[] imagePair = {seriesImageFullLink, placeholder,seriesNameHere};
                            MainActivity.seriesBitmapArray.add(imagePair);
                            podcastPicCountdown++;

                            //found an image url that's used in podcast, tag to loop through later
                            if (!seriesImageHere.equals("none")) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                    new DoJSONBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, seriesImageFullLink);
                                else
                                    new DoJSONBackgroundTask().execute(seriesImageFullLink);
                            }
                        }

                        // Fills any field this item lacked with a default, so index i still lines
                        // up with titles. For example, an item with no itunes:duration gets "N/A"
                        // in lengths. Missing audio links and speakers receive fixed fallback
                        // values.
                        if (descriptions.size() < titles.size()) {
                            descriptions.add("N/A");
                        }

                        if (lengths.size() < titles.size()) {
                            lengths.add("N/A");
                        }

                        if (dates.size() < titles.size()) {
                            dates.add("N/A");
                        }

                        if (links.size() < titles.size()) {
                            links.add("http://www.google.com");
                        }

                        if (series.size() < titles.size()) {
                            series.add("Stand Alone");
                        }

                        if (speaker.size() < titles.size()) {
                            speaker.add("Example Ministries");
                        }

                        if (vimeoLink.size() < titles.size()) {
                            vimeoLink.add("N/A");
                        }

                        if (bibleLink.size() < titles.size()) {
                            bibleLink.add("N/A");
                        }

                        // Clears the flag so that tags between items are not recorded.
                        itemTagStart = false;
                    }

                    podcastXMLIterate = podcastXmlPullParser.next();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The flag depends only on how many titles were read. A parse that fails partway after
            // some items still counts as a success.
            if (titles.size() < 1)
                MainActivity.failedToGetPodcasts = true;
            else
                MainActivity.failedToGetPodcasts = false;

            return titles.toString();
        }

        protected void onPostExecute(String result) {
            try {

                // Runs on the main thread once the feed parse has finished or was given up. It
                // marks the data ready, notifies receivers of "RSS_RETRIEVED" and stops the
                // service.
                gotAllSermonInfo = true;

                Intent intent = new Intent();
                intent.setAction("RSS_RETRIEVED");
                getBaseContext().sendBroadcast(intent);

                Log.v("Series Count","Series: " + series.size());

            } catch (Exception e) {
                e.printStackTrace();
            }

            PodcastService.this.stopSelf();
        }
    }

    /**
     * Downloads each URL passed to it one after another, using DownloadImage.
     */
    private class DownloadImageTask extends AsyncTask<String, Bitmap, String> {

        @Override
        protected String doInBackground(String... imageURLs) {

            for(int i =0; i<imageURLs.length; i++){
                DownloadImage(imageURLs[i]);
            }

            return "";
        }

        @Override
        protected void onProgressUpdate(Bitmap... progress) {

        }

        protected void onPostExecute(Object[] result) {
        }
    }

    /**
     * Per-item parse state, stored as outer fields so the inner task's loop can read and reset it.
     * overallRetryCounter counts image decodes that produced no bitmap.
     */
    int overallRetryCounter = 0;
    String imageString = "";
    String seriesTitleString = "";
    String vimeoString = "";
    String youversionString = "";

    /**
     * Fetches and decodes the image at URL. A failed fetch or an undecodable stream leaves the
     * bitmap null. The null is caught through the log call, counted in overallRetryCounter, and
     * the method returns without updating any entry or broadcasting. On success, every entry keyed
     * by URL gets the bitmap, the countdown goes down by one and "GOT_NEW_RSS_IMAGE" is broadcast.
     * The returned pair is ignored by its caller.
     */
    private Object[] DownloadImage(String URL)
    {
        Bitmap seriesBitmap = null;

        try {
            InputStream in = (InputStream)new URL(URL).getContent();
            seriesBitmap = BitmapFactory.decodeStream(in);
            Log.v("Got Here 2","Got Here 2");
        }

        catch (Exception e) {
            Log.v("Other Exception type for photos","Catch?: " + URL);
        }

        try{
            Log.v("Adding Bitmap", "Adding Bitmap of length: " + seriesBitmap.toString().length() + " for URL: " + URL);
        } catch(Exception e){
            Log.d("Bitmap Issue",e.getLocalizedMessage() + "ADDING  YIKES!!!! Going to try " + URL + " again!");
            overallRetryCounter++;
            return new Object[] {URL,URL};
        }

        // The match relies on parseJSONFeed having already rekeyed the entry to this exact image
        // URL.
        for(int i=0; i<MainActivity.seriesBitmapArray.size(); i++){
            if(MainActivity.seriesBitmapArray.get(i)[0].equals(URL)){

                Object[] updatedSeries = {URL,seriesBitmap,MainActivity.seriesBitmapArray.get(i)[2]};
                MainActivity.seriesBitmapArray.set(i, updatedSeries);
            }
        }

        Log.v("Got to end of retrieval", "For url: " + URL);

        podcastPicCountdown--;

        gotAllSermonInfo = true;

        Intent intent = new Intent();
        intent.setAction("GOT_NEW_RSS_IMAGE");
        getBaseContext().sendBroadcast(intent);

        return new Object[] {URL,URL};
    }

    /**
     * Returns null instead of throwing when the connection or the stream cannot be opened.
     */
    public InputStream getInputStream(URL url) {
        try {
            return url.openConnection().getInputStream();
        } catch (IOException e) {
            return null;
        }
    }
}
