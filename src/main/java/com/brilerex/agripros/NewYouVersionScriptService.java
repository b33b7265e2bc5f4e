/*
 * Fetches the page at NewYouVersionService.newYouVersionLinkToUse on a background thread and
 * stores its text in notesPage. It then broadcasts CHOOSE_SERMON and stops itself.
 */
package com.brilerex.agripros;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

/**
 * Reads the sermon notes page at the link NewYouVersionService found and reports it with
 * CHOOSE_SERMON.
 */
public class NewYouVersionScriptService extends Service {
	/**
	 * This stays empty until the first fetch finishes, and each later fetch replaces it.
	 */
	public static String notesPage = "";

	@Override
	public int onStartCommand(Intent intent, int flags, int startid) {
		// The link is read when the service starts, so it must be set before this service is
		// started.
		new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NewYouVersionService.newYouVersionLinkToUse);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private class DoBackgroundTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... strings) {
			return new PodcastService().readJSONFeed(strings[0]);
		}

		@Override
		protected void onPostExecute(String page) {
			// onPostExecute runs on the main thread, and notesPage is set before the broadcast so
			// receivers read the new page.
			notesPage = page;
			getBaseContext().sendBroadcast(new Intent("CHOOSE_SERMON"));
			stopSelf();
		}
	}
}
