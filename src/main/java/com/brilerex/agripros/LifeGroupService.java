package com.brilerex.agripros;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the grids list from the master sheet (Google Sheets v4 values, one grid a row: name, sheet
 * key, phone, email, picture URL), then each grid's picture, broadcasting GOT_NEW_LIFEGROUP_IMAGE
 * once the names are in and per picture. An empty list sets MainActivity.noLifeGroups.
 */
public class LifeGroupService extends Service {
	public static List<String> names = new ArrayList<String>();
	public static List<String> keys = new ArrayList<String>();
	public static List<String> phones = new ArrayList<String>();
	public static List<String> emails = new ArrayList<String>();
	public static List<String> pictures = new ArrayList<String>();
	public static List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	@Override
	public int onStartCommand(Intent intent, int flags, int startid) {
		new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://sheets.googleapis.com/v4/spreadsheets/"
				+ "YOUR_GRIDS_SPREADSHEET_ID/values/A1:E500?key=YOUR_GOOGLE_API_KEY");
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private class DoBackgroundTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... strings) {
			parseGrids(new IndexService().readJSONFeed(strings[0]));
			publishProgress(-1);
			for (int i = 0; i < pictures.size(); i++) {
				try {
					InputStream in = (InputStream) new URL(pictures.get(i)).getContent();
					bitmaps.set(i, BitmapFactory.decodeStream(in));
					publishProgress(i);
				} catch (Exception e) {
					Log.v("Grid Picture", "Could not load " + pictures.get(i));
				}
			}
			return "";
		}

		@Override
		protected void onProgressUpdate(Integer... index) {
			Intent intent = new Intent();
			intent.setAction("GOT_NEW_LIFEGROUP_IMAGE");
			getBaseContext().sendBroadcast(intent);
		}

		@Override
		protected void onPostExecute(String result) {
			stopSelf();
		}
	}

	/** A row needs at least a name and a sheet key; the lists are replaced, so a failed load leaves them empty. */
	static void parseGrids(String jsonData) {
		names = new ArrayList<String>();
		keys = new ArrayList<String>();
		phones = new ArrayList<String>();
		emails = new ArrayList<String>();
		pictures = new ArrayList<String>();
		bitmaps = new ArrayList<Bitmap>();
		try {
			JSONArray rows = new JSONObject(jsonData).optJSONArray("values");
			for (int k = 0; rows != null && k < rows.length(); k++) {
				JSONArray row = rows.getJSONArray(k);
				if (row.length() > 1) {
					names.add(row.getString(0));
					keys.add(row.getString(1));
					phones.add(row.optString(2));
					emails.add(row.optString(3));
					pictures.add(row.optString(4));
					bitmaps.add(null);
				}
			}
		} catch (Exception ex) {
			Log.v("Grids", "Could not read the grids list: " + ex);
		}
		MainActivity.noLifeGroups = names.isEmpty();
	}
}
