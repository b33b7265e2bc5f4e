/*
 * Fetches cells A1:I2000 of the spreadsheet chosen in MainActivity from the Google Sheets values
 * API and turns them into two static lists that the fragments read. onStartCommand starts a
 * download task, which hands the body to a parsing task once it finishes. The parsing task refills
 * intervals (first cell of each row) and indexes (second cell), then stops the service. Back on
 * the UI thread, it broadcasts the "VIMEO_RETRIEVED" action so that listeners can rebuild their
 * views.
 */
package com.brilerex.agripros;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class IndexService extends Service {
	public static Context context;
	int overallRetryCounter = 0;
	int iterationCount = 0;

	
	
	@SuppressLint("NewApi")
	@Override
	 public int onStartCommand(Intent intent, int flags, int startid){
		overallRetryCounter = 0;

		Log.d("Starting Service", "Starting Notification Servie");
	 //run action in background thread from url
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
             // On API 11 and later, the download runs on the shared thread pool; older versions
             // use plain execute.
             new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"https://sheets.googleapis.com/v4/spreadsheets/"+MainActivity.selectedGridKey+"/values/"+
                   "A1:I2000?key=YOUR_GOOGLE_API_KEY");
		} else {

            new DoBackgroundTask().execute("https://sheets.googleapis.com/v4/spreadsheets/"+MainActivity.selectedGridKey+"/values/"+
                     "A1:I2000?key=YOUR_GOOGLE_API_KEY");
		}

		// START_STICKY asks the system to recreate the service if it is killed; parseJSONFeed
		// stops the service once a parse attempt ends.
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		
		
	}


	
   @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns null.
        return null;
    }
	
	

	
	
  private class DoBackgroundTask extends AsyncTask<String, Void, String> {
		 
		@Override
		protected String doInBackground(String... strings) {
			
			String charactersInfo = readJSONFeed(strings[0]);
			return charactersInfo;
			
			 
		}
		 
		@Override
		protected void onPostExecute(String result) {
            //perform action on UI thread with result
			DoBackgroundParsing backParse = new DoBackgroundParsing();
        	// Parsing runs as a second task, started only after the download ends, so the JSON
        	// work also stays off the UI thread.
        	backParse.execute(result);
			
		}

	}
	 
  private class DoBackgroundParsing extends AsyncTask<String, Void, String> {
		 
		@Override
		protected String doInBackground(String... strings) {
			
			String parsedData = parseJSONFeed(strings[0]);
			return parsedData;
			
			 
		}
		 
		@Override
		protected void onPostExecute(String result) {
            //perform action on UI thread with result
			Intent intent = new Intent();
			// The broadcast is sent after every parse attempt, including a failed one, so
			// receivers have to check the list sizes themselves.
			intent.setAction("VIMEO_RETRIEVED");
			getBaseContext().sendBroadcast(intent);
		}

	}
	 
	 
  
  /**
   * Returns the whole response body with the line breaks dropped; a non-200 status or an I/O error
   * yields an empty result.
   */
  public String readJSONFeed(String URL) {
      StringBuilder stringBuilder = new StringBuilder();
      HttpClient client = new DefaultHttpClient();
      HttpGet httpGet = new HttpGet(URL);
  
      try {
        HttpResponse response = client.execute(httpGet);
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


	/** Pictures of the index rows, each under the key "bitmap"; the sheet gives none. */
	public static List<HashMap<String, Object>> videoArray = new ArrayList<HashMap<String, Object>>();
	public static List  indexes ;
	public static List  intervals ;

  /**
   * Both lists are replaced before parsing, so a failed parse leaves them empty rather than stale.
   * Rows with fewer than two cells are skipped: ["Q1","5","x"] adds "Q1" to intervals and "5" to
   * indexes, while ["Q2"] adds nothing.
   */
  public String parseJSONFeed(String jsonData) {

        try {
			intervals = new ArrayList<>();

			indexes = new ArrayList<>();

			JSONObject subObj = new JSONObject(jsonData);

			Log.v("Children JSON Feed", "Children JSON Feed is: "+subObj.getJSONArray("values"));

			for(int k =0; k< subObj.getJSONArray("values").length(); k++){
                if(subObj.getJSONArray("values").getJSONArray(k).length() > 1) {

					intervals.add(
							subObj.getJSONArray("values").getJSONArray(k).get(0));
					indexes.add(subObj.getJSONArray("values").getJSONArray(k).get(1));

                }
            }


        } catch(Exception ex) {
            ex.printStackTrace();
        }

	// Stops the service after every parse attempt, whether it succeeded or failed.
	stopSelf();

    // DoBackgroundParsing ignores this return value.
    return "unused string";
  }
  	
}
