/*
 * Fetches up to 50 upcoming events from a calendar feed and turns each one into a string map in
 * the shared static calendarArray, then sends a CALENDAR_RETRIEVED broadcast when done.
 * onStartCommand clears the list and builds the query. DoBackgroundTask downloads the body through
 * readJSONFeed, and its onPostExecute passes that text to DoBackgroundParsing, which runs
 * parseJSONFeed off the main thread. gotCalendar stays false from the start of a run until the
 * parse task's onPostExecute sets it, whether or not any event was parsed.
 */
package com.brilerex.agripros;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarService extends Service {
	/**
	 * Reset at each start and set true only in the parse task's onPostExecute, which runs even
	 * when the download or the parse failed.
	 */
	public static boolean gotCalendar;
	/**
	 * One map per event, keyed month, day, DayOfWeek, Time, start, end, endForCal, title, details,
	 * location, RSVP and, when found, event email and event url. It is filled on a pool thread, so
	 * it is only complete once CALENDAR_RETRIEVED is sent.
	 */
	public static List<HashMap<String,String>> calendarArray = new ArrayList<HashMap<String,String>>();	
	public static JSONArray jsonArrayCalendar;
	
	public int onStartCommand(Intent intent, int flags, int startId) {
		gotCalendar = false;
		Log.v("Start Calendar Service", "Starting Calnedar");
		// Clearing here, before the download is queued, makes each run start from an empty list
		// rather than appending to the last run's events.
		calendarArray.clear();

		//Only request events from now on
		String xAlerts = "https://www.googleapis.com/calendar/v3/calendars/events-calendar@calendar.example/events?key=YOUR_API_KEY&";
		// XXX writes the offset as RFC 3339 wants it, such as -05:00 or Z. After the space becomes T,
		// the time part reads like 14:05:00-05:00; a plus sign is escaped so it stays one in the query.
		DateFormat dfApps = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssXXX");
		Date today = new Date(); 
		String dAppsToday = dfApps.format(today);
		String timeValue = dAppsToday.replace(" ", "T").replace("+", "%2B");
		xAlerts = xAlerts + "timeMin=" + timeValue;
		// singleEvents=true expands recurring events into separate instances, which ordering by
		// start time needs; at most 50 events come back.
		xAlerts += "&sortOrder=ascending&orderBy=starttime" + 
                "&singleEvents=true" +
                "&maxResults=50";
	    
		// From Honeycomb on, plain execute() runs tasks one at a time on a shared serial thread,
		// so the thread pool executor is asked for explicitly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, xAlerts);
        } else {
        	new DoBackgroundTask().execute(xAlerts);
        }	   			   
	  
	  // START_STICKY asks the system to restart the service if it is killed, which reruns the
	  // whole fetch with a fresh timeMin.
	  return Service.START_STICKY;
	}	
	
	  //unused but must be implemented
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	public void onDestroy(){
		super.onDestroy();
	}

	private class DoBackgroundParsing extends AsyncTask<String, Void, String>{
		//Parses the downloaded JSON into calendarArray
		//No UI access allowed here, UI access must go in Post
		protected String doInBackground(String... urls) {					
			return parseJSONFeed(urls[0]);
		}
		
		//Notifies listeners that the calendar is ready
		@Override
		protected void onPostExecute(String result){
			try {	
				// Runs on the main thread after parseJSONFeed returns, whether it filled the list
				// or stopped at an exception. Listeners therefore get the broadcast even when
				// calendarArray is empty or only partly filled.
				gotCalendar = true;
				Log.v("Finished Calendar", "Finished Calendar");
				// The broadcast carries only an action and no data; the events exist only in the
				// static calendarArray.
				Intent intent = new Intent();
			    intent.setAction("CALENDAR_RETRIEVED");
			    getBaseContext().sendBroadcast(intent); 				
			} catch (Exception f){				
			}
		}			
	}
	
	
	
	private class DoBackgroundTask extends AsyncTask<String, Void, String>{
		//This retrieves the contents of a url to a StringBuilder
		//No UI access allowed here, UI access must go in Post
		protected String doInBackground(String... urls) {					
			return readJSONFeed(urls[0]);
		}
		
		//Starts parsing of the downloaded feed, then stops the service
		@Override
		protected void onPostExecute(String result){
			try {		
				//Parse new JSON here
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		        	// When the download failed, result is an empty string, and parsing ends at the
		        	// JSONObject constructor with nothing added.
		        	new DoBackgroundParsing().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, result);
		        } else {
		        	new DoBackgroundParsing().execute(result);
		        }							
			} catch (Exception f){
				f.printStackTrace();				
			}
			// Runs right after the parse task is queued, not after it finishes.
			CalendarService.this.stopSelf();
		}			
	}	
	
	
	
    /**
     * Performs a blocking GET, so it has to run off the main thread. Only a 200 response adds
     * text; any other status, or a protocol or I/O error, yields an empty string instead of
     * throwing. Lines are joined without their line breaks.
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
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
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
	 * Appends one map per feed item to calendarArray and always returns the same fixed string,
	 * which nothing reads. One try covers the whole loop, so a bad event stops parsing there:
	 * earlier events stay in the list and later ones are dropped.
	 */
	public String parseJSONFeed(String xJson) {
		//Parse JSON here		
		try {
			JSONObject jsonObj = new JSONObject(xJson);			
						
			// Each pass re-reads items from jsonObj; if the items key is absent, this throws at
			// once and nothing is added.
			for(int a=0; a < jsonObj.getJSONArray("items").length(); a++){
			       //Keys used in Hashmap
				HashMap<String,String> map = new HashMap<String,String>();
				
				//Whole-day events only have "date", timed events have "dateTime"
					String startString = "";
					if (!jsonObj.getJSONArray("items").getJSONObject(a).getJSONObject("start").toString().contains("dateTime")){
						startString = jsonObj.getJSONArray("items").getJSONObject(a).getJSONObject("start").get("date").toString();
					}  else {
						startString = jsonObj.getJSONArray("items").getJSONObject(a).getJSONObject("start").get("dateTime").toString();
					}
									
					if (jsonObj.getJSONArray("items").getJSONObject(a).getJSONObject("start").toString().contains("dateTime")){
						Log.v("Bigger Than 15", "Bigger Than 15");
						startString = startString.split("/")[0];
						startString = startString.replace("T", " ");
						// Replacing T with a space and Z with -00:00 makes the value fit
						// yyyy-MM-dd HH:mm:ssXXX, so a time part like 14:30:00-05:00 parses with
						// its offset.
						startString = startString.replace("Z", "-00:00");
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssXXX");
						DateFormat dp = new SimpleDateFormat("MMM-d-EEE-h:mm a");
						Log.v("Bigger Than 15", "Bigger Than 16 with " + startString);						
						// Parsing turns the offset into an instant, so the output uses the
						// device's time zone. The MMM-d-EEE-h:mm a text splits on hyphens into
						// four fields: month abbreviation, day number, weekday abbreviation and a
						// clock time such as 2:30 PM for 14:30.
						String finalString = dp.format(df.parse(startString));
						Log.v("Bigger Than 15", "Bigger Than 17");
						String[] dateSplitArray = finalString.split("-");
						map.put("month", dateSplitArray[0]);
						map.put("day", dateSplitArray[1]);
						map.put("DayOfWeek", dateSplitArray[2]);
						map.put("Time", dateSplitArray[3]);
						Log.v("Bigger Than 15", "Bigger Than 18");
						
						// start and endForCal keep the full date with 24-hour time, while end
						// below holds only the clock time, such as 4:00 PM for a 16:00 end.
						DateFormat df4 = new SimpleDateFormat("EEE, MMM dd, yyyy HH:mm");
						startString = jsonObj.getJSONArray("items").getJSONObject(a).getJSONObject("start").get("dateTime").toString();
						startString = startString.replace("T", " ");
						startString = startString.replace("Z", "-00:00");						
						String finalString2 = df4.format(df.parse(startString));
						map.put("start", finalString2);
						String endDateWhole = jsonObj.getJSONArray("items").getJSONObject(a).getJSONObject("end").get("dateTime").toString();
						endDateWhole = endDateWhole.split("/")[0];
						endDateWhole = endDateWhole.replace("T", " ");
						endDateWhole = endDateWhole.replace("Z", "-00:00");
						SimpleDateFormat df5 = new SimpleDateFormat("h:mm a");
						Log.v("Bigger Than 15", "Bigger Than 19");
						map.put("end", df5.format(df.parse(endDateWhole)));
						map.put("endForCal", df4.format(df.parse(jsonObj.getJSONArray("items").getJSONObject(a).getJSONObject("end").get("dateTime").toString().replace("T", " ").replace("Z", "-00:00"))));
					} else {			        		
						// All-day dates parse as local midnight, so Time always shows midnight in
						// h:mm a form, which is 12:00 AM in an English locale.
						DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");		        					        	
					    SimpleDateFormat df3 = new SimpleDateFormat("MMM-d-EEE-h:mm a");
					    String finalString = df3.format(df2.parse(startString));
					    String[] dateSplitArray = finalString.split("-");
						map.put("month", dateSplitArray[0]);
						map.put("day", dateSplitArray[1]);
						map.put("DayOfWeek", dateSplitArray[2]);
						map.put("Time", dateSplitArray[3]);
					                    
					    Object startDate = jsonObj.getJSONArray("items").getJSONObject(a).getJSONObject("start").get("date");
					    String finalString2 = "";
					    DateFormat df4 = new SimpleDateFormat("EEE, MMM dd, yyyy");
					    finalString2 = df4.format(df2.parse(startDate.toString().replace("T", " ")));                            
					    map.put("start", finalString2);
					    // Here end.date is reduced to a clock time, which is also midnight, and
					    // end and endForCal get the same text, unlike in the timed branch.
					    String endDate = jsonObj.getJSONArray("items").getJSONObject(a).getJSONObject("end").get("date").toString();
					    df3 = new SimpleDateFormat("h:mm a");
					    endDate = df3.format(df2.parse(endDate));
					    map.put("end", endDate);
					    map.put("endForCal", endDate);
					}
					// get throws for an event without a summary, which ends the loop for that
					// event and for every later one.
					map.put("title", jsonObj.getJSONArray("items").getJSONObject(a).get("summary").toString());
					String description = "";
					if (jsonObj.getJSONArray("items").getJSONObject(a).has("description")){
						description = jsonObj.getJSONArray("items").getJSONObject(a).get("description").toString();
					}				
					
					try {
						if (description.length() < 1 || description == null){
							description = "There are no additional details for this event.";
						}
					}catch (Exception e){
						description = "There are no additional details for this event.";
					}
								    
					String emailEvent = "";
				    String patternString1 = "([A-Za-z0-9_\\-\\.\\+])+\\@([A-Za-z0-9_\\-\\.])+\\.([A-Za-z]+)";
				    Pattern pattern = Pattern.compile(patternString1);	
			        Matcher matcher = pattern.matcher(description);	
			        
			        // Each match overwrites event email, so the last address in the description
			        // wins. Extraction runs on the full text, before the RSVP and dash trimming
			        // below.
			        while (matcher.find()) {	       
				        emailEvent = matcher.group(0);
				        Log.v("Got Event URL", "Got Event Email: " + emailEvent);
				        map.put("event email", emailEvent);
				    }
				    
				    
					String urlEvent = "";
				    String patternString = "(?i)\\b((?:[a-z][\\w-]+:(?:/{1,3}|[a-z0-9%])|www\\d{0,3}[.]|[a-z0-9.\\-]+[.][a-z]{2,4}/)(?:[^\\s()<>]+|\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))*\\))+(?:\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))*\\)|[^\\s`!()\\[\\]{};:'\".,<>?\u00c7\u00c8\u00d2\u00d3\u00d4\u00d5]))";
				    pattern = Pattern.compile(patternString);	
			        matcher = pattern.matcher(description);	
			        
			        // Group 1 holds the whole matched link. Matches containing mailto: are
			        // skipped, and, as with email, the last remaining link wins.
			        while (matcher.find()) {	       
				        urlEvent = matcher.group(1);
				        Log.v("Got Event URL", "Got Event URL: " + urlEvent);
				        if (!urlEvent.contains("mailto:")){
				        	map.put("event url", urlEvent);	 
				        }
				    }
			        
			        
				    
				    
				    // The contains checks are case-sensitive, so only these exact spellings switch
				    // RSVP to YES.
				    map.put("RSVP", "NO");
				    if (description.contains("RSVP HERE") || description.contains("RSVP") || description.contains("Register Here") || description.contains("REGISTER HERE") || description.contains("Register") || description.contains("REGISTER") || description.contains("register")){
					    map.put("RSVP", "YES");
					    // The text is cut at the first RSVP HERE only when something follows it,
					    // because split drops trailing empty pieces. Join us RSVP HERE stays
					    // whole, while Join us RSVP HERE below becomes Join us.
					    String[] checkRsvp = description.split("RSVP HERE");
					    if (checkRsvp.length > 1){
					    	description = checkRsvp[0];
					    }
				    }
				    if (description.contains(" - ")){
				    	String[] descSplit = description.split(" - ");
				    	// Keeps the part before the dash only for exactly two pieces: A - B
				    	// becomes A, but A - B - C stays unchanged.
				    	if (descSplit.length == 2){
				    		description = descSplit[0];
				    	}
				    }
				    
				    // Html.fromHtml renders the description's HTML as plain text, dropping tags
				    // and decoding entities.
				    map.put("details", Html.fromHtml(description).toString());		
				    map.put("location", "N/A");
									
					calendarArray.add(map);
			}									
		} catch (Exception f){
			String errors = f.getMessage();
			Log.v("Hit an exception", "Calendar Exception: " + errors);
		}
	      return "unused string";
	}	
}
