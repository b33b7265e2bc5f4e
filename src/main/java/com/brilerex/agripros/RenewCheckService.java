/*
 * Asks a fixed renewal endpoint for this app's status on a background thread. Only an HTTP 200
 * whose trimmed body is exactly "RENEWED" counts as renewed. Any other answer, or any exception,
 * broadcasts RENEWAL_FAILED, and the service stops itself either way.
 */
package com.brilerex.agripros;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Asks the vendor's renewal endpoint whether this app is renewed. Anything but a confirmed
 * renewal (a 200 answer "RENEWED") broadcasts RENEWAL_FAILED.
 */
public class RenewCheckService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startid) {
		// The app's package name is sent as the app query parameter.
		new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				"https://renew.brilerex.example/check?app=com.brilerex.agripros");
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private class DoBackgroundTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... strings) {
			try {
				HttpResponse response = new DefaultHttpClient().execute(new HttpGet(strings[0]));
				// Trimming keeps a trailing newline or space from failing the comparison.
				String answer = EntityUtils.toString(response.getEntity()).trim();
				// Both the status code and the body must match. For example, a 200 with "EXPIRED"
				// or a 500 with "RENEWED" both count as not renewed.
				return response.getStatusLine().getStatusCode() == 200 && answer.equals("RENEWED");
			} catch (Exception e) {
				Log.v("Renewal", "Renewal check failed: " + e);
				// Network errors and any other exception count as not renewed.
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean renewed) {
			// A confirmed renewal sends nothing. Only failure is broadcast.
			if (!renewed) {
				Intent intent = new Intent();
				intent.setAction("RENEWAL_FAILED");
				getBaseContext().sendBroadcast(intent);
			}
			stopSelf();
		}
	}
}
