package com.brilerex.agripros;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the current sermon (its title and points) from the sermon site. It broadcasts
 * SERMON_RETRIEVED and SERMON_NOTES_NEW_RETRIEVED, NO_SERMON_TO_RETRIEVED when the site has no current sermon, or
 * FAILED_TO_RETRIEVE_SERMON when the site can't be read.
 */
public class SermonService extends Service {
	public static boolean retrievingSermon = false;
	public static String title = "";
	public static List<String> points = new ArrayList<String>();

	@Override
	public int onStartCommand(Intent intent, int flags, int startid) {
		retrievingSermon = true;
		new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://www.sermons.example/live-sermon?format=json");
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private class DoBackgroundTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... strings) {
			return readSermon(new PodcastService().readJSONFeed(strings[0]));
		}

		@Override
		protected void onPostExecute(String action) {
			getBaseContext().sendBroadcast(new Intent(action));
			if (action.equals("SERMON_RETRIEVED")) {
				// the notes list draws the new sermon's points
				getBaseContext().sendBroadcast(new Intent("SERMON_NOTES_NEW_RETRIEVED"));
			}
			stopSelf();
		}
	}

	/** Takes the sermon from the site's answer and says which broadcast tells of it. */
	static String readSermon(String json) {
		try {
			JSONObject item = new JSONObject(json).optJSONObject("item");
			if (item == null) {
				MainActivity.noSermonAvailable = true;
				return "NO_SERMON_TO_RETRIEVED";
			}
			JSONArray list = item.getJSONArray("points");
			List<String> read = new ArrayList<String>();
			for (int i = 0; i < list.length(); i++) {
				read.add(list.getString(i));
			}
			title = item.getString("title");
			points = read;
			MainActivity.noSermonAvailable = false;
			return "SERMON_RETRIEVED";
		} catch (Exception e) {
			return "FAILED_TO_RETRIEVE_SERMON";
		}
	}
}
