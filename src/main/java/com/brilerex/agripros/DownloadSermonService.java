/*
 * Saves MainActivity's download-series map and key list as JSON strings in shared preferences on a
 * background thread, then stops itself. onStartCommand queues DoBackgroundTask. Its doInBackground
 * serializes and writes both values, and its onPostExecute logs how many are saved and calls
 * stopSelf.
 */
package com.brilerex.agripros;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadSermonService extends Service {
	
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The NOTHING argument is ignored; the task reads its data straight from MainActivity's
		// static fields.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "NOTHING");
        } else {
        	new DoBackgroundTask().execute("NOTHING");
        }	    				   			   
	  
	  return Service.START_STICKY;
	}	
	
	  //unused but must be implemented
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	public void onDestroy(){
		super.onDestroy();
	}

	private class DoBackgroundTask extends AsyncTask<String, Void, String>{
		//Serializes the downloaded series and keys into shared preferences
		//No UI access allowed here, UI access must go in Post
		protected String doInBackground(String... urls) {										
								
            // enableComplexMapKeySerialization makes Gson write maps with non-string keys as
            // arrays of key-value pairs; pretty printing only adds whitespace.
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().setPrettyPrinting().create();       	    
        	String gsonSeries = gson.toJson(MainActivity.downloadSeriesBitmapArray, HashMap.class);
        	String gsonKeys = gson.toJson(MainActivity.downloadSeriesKeys, ArrayList.class);        	
        	Log.v("Step One", "GSON 3: " + gsonSeries.length());
        	SharedPreferences prefs = getBaseContext().getSharedPreferences("painesvillePrefs", Context.MODE_PRIVATE);
		    SharedPreferences.Editor prefsEditor = prefs.edit();
		    prefsEditor.putString("downloadSeriesBitmapArray", gsonSeries);
		    prefsEditor.putString("downloadSeriesKeys", gsonKeys);
		    // commit writes synchronously and returns whether it succeeded, which this background
		    // thread can afford; the result is not checked.
		    prefsEditor.commit();
		    String worked = "nope";   
			
			return worked;
		}
		
		//Logs the number of saved downloads, then stops the service
		@Override
		protected void onPostExecute(String result){
			try {
				Log.v("Saved", "Number of saved downloads: " + MainActivity.downloadSeriesBitmapArray.size());
												
			} catch (Exception f){
				f.printStackTrace();				
			}
			// Runs only after doInBackground has committed both values, so stopping here never
			// cuts the write short.
			DownloadSermonService.this.stopSelf();		
		}			
	}
}
