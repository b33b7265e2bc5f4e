/*
 * Fetches the photo album's feed on a background thread, collects each photo's "source" field into
 * a new list and publishes it as links. It then broadcasts PHOTO_RETRIEVED and stops itself.
 */
package com.brilerex.agripros;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Loads the links of the page album's photos into links and broadcasts PHOTO_RETRIEVED.
 */
public class PhotoService extends Service {
	/**
	 * The whole list is replaced after each fetch, never added to, so readers see either the old
	 * list or the new one.
	 */
	public static List<String> links = new ArrayList<String>();

	@Override
	public int onStartCommand(Intent intent, int flags, int startid) {
		// FacebookService.facebookToken is read when the service starts and goes into the request
		// as its access token.
		new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://graph.facebook.com/ExampleFellowshipAlbum/photos"
				+ "?fields=source&access_token=" + FacebookService.facebookToken);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private class DoBackgroundTask extends AsyncTask<String, Void, List<String>> {
		@Override
		protected List<String> doInBackground(String... strings) {
			// FacebookService.graphData turns the fetched text into the array of photo objects.
			JSONArray photos = FacebookService.graphData(new PodcastService().readJSONFeed(strings[0]));
			List<String> found = new ArrayList<String>();
			for (int i = 0; i < photos.length(); i++) {
				// optString gives an empty string when a photo has no "source" field.
				found.add(photos.optJSONObject(i).optString("source"));
			}
			return found;
		}

		@Override
		protected void onPostExecute(List<String> found) {
			// The assignment happens in onPostExecute, on the main thread, before the broadcast,
			// so receivers see the finished list.
			links = found;
			getBaseContext().sendBroadcast(new Intent("PHOTO_RETRIEVED"));
			stopSelf();
		}
	}
}
