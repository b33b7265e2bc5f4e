/*
 * On each start command, fetches up to 50 of the user's timeline tweets on the shared AsyncTask
 * thread pool. The GET is signed with OAuth from the four MainActivity key fields. The background
 * step turns a non-200 status or any exception into an empty array. The main-thread step then
 * stores the result in the static field and broadcasts, and stops the service.
 */
package com.brilerex.agripros;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

/**
 * Loads the signed-in user's tweets, signed with the app's consumer key and the user's token, and
 * broadcasts TWITTER_RETRIEVED.
 */
public class TwitterService extends Service {
	public static JSONArray tweets;

	@Override
	public int onStartCommand(Intent intent, int flags, int startid) {
		new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				"https://api.twitter.com/1.1/statuses/user_timeline.json?count=50");
		// The service is not restarted if it is killed; callers start it again while the array is
		// still null.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Only started, never bound.
		return null;
	}

	private class DoBackgroundTask extends AsyncTask<String, Void, JSONArray> {
		@Override
		protected JSONArray doInBackground(String... strings) {
			try {
				CommonsHttpOAuthConsumer consumer = new CommonsHttpOAuthConsumer(MainActivity.twitterKey, MainActivity.twitterSecret);
				consumer.setTokenWithSecret(MainActivity.twitterUserKey, MainActivity.twitterUserSecret);
				HttpGet get = new HttpGet(strings[0]);
				consumer.sign(get);
				HttpResponse response = new DefaultHttpClient().execute(get);
				String body = EntityUtils.toString(response.getEntity());
				// The body is read whatever the status, and only a 200 response is parsed. For
				// example, a 401 yields an empty array rather than the error JSON.
				return response.getStatusLine().getStatusCode() == 200 ? new JSONArray(body) : new JSONArray();
			} catch (Exception e) {
				Log.v("Twitter", "Could not load the feed: " + e);
				return new JSONArray();
			}
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			// Stored before the broadcast, so a receiver that reads the field sees the new array.
			tweets = result;
			getBaseContext().sendBroadcast(new Intent("TWITTER_RETRIEVED"));
			stopSelf();
		}
	}
}
