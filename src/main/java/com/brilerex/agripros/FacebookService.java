package com.brilerex.agripros;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the page feed from the Graph API with the app's own token into jsonArrayFacebook and
 * broadcasts FACEBOOK_RETRIEVED.
 */
public class FacebookService extends Service {
	public static JSONArray jsonArrayFacebook = new JSONArray();
	// Placeholder: put the app's Facebook access token here.
	static String facebookToken = "YOUR_FACEBOOK_APP_TOKEN";

	@Override
	public int onStartCommand(Intent intent, int flags, int startid) {
		new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://graph.facebook.com/ExampleFellowship/feed"
				+ "?fields=from,message,picture,created_time&access_token=" + facebookToken);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** The "data" list of a Graph API answer, empty when the answer is not one. */
	static JSONArray graphData(String json) {
		try {
			return new JSONObject(json).getJSONArray("data");
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	private class DoBackgroundTask extends AsyncTask<String, Void, JSONArray> {
		@Override
		protected JSONArray doInBackground(String... strings) {
			return graphData(new PodcastService().readJSONFeed(strings[0]));
		}

		@Override
		protected void onPostExecute(JSONArray feed) {
			jsonArrayFacebook = feed;
			getBaseContext().sendBroadcast(new Intent("FACEBOOK_RETRIEVED"));
			stopSelf();
		}
	}
}
