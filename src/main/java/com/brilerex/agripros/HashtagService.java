/*
 * Fetches a sheet of rows, keeps rows with at least three cells, then downloads each picture in
 * turn on a pooled background thread. The four static lists stay index-aligned, so entry i of each
 * describes the same row. Each finished picture is announced on the main thread, and the service
 * stops itself after the loop.
 */
package com.brilerex.agripros;

import android.app.Service;
import android.content.Intent;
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
 * Loads the picture stickers (a sheet, one a row: name, hashtag, picture URL), then each picture,
 * broadcasting GOT_STICKER_IMAGE with its index. loadedSticker says "YES" once a picture is in.
 */
public class HashtagService extends Service {
	public static List<String> names = new ArrayList<String>();
	public static List<String> hashtags = new ArrayList<String>();
	public static List<Object> bitmaps = new ArrayList<Object>();
	public static List<String> loadedSticker = new ArrayList<String>();

	@Override
	public int onStartCommand(Intent intent, int flags, int startid) {
		new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://sheets.googleapis.com/v4/spreadsheets/"
				+ "YOUR_STICKERS_SPREADSHEET_ID/values/A1:C100?key=YOUR_GOOGLE_API_KEY");
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private class DoBackgroundTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... strings) {
			List<String> pictures = new ArrayList<String>();
			try {
				// If the sheet cannot be fetched or read as JSON, the old lists stay as they were.
				JSONArray rows = new JSONObject(new IndexService().readJSONFeed(strings[0])).getJSONArray("values");
				List<String> newNames = new ArrayList<String>(), newHashtags = new ArrayList<String>(), newLoaded = new ArrayList<String>();
				List<Object> newBitmaps = new ArrayList<Object>();
				for (int k = 0; k < rows.length(); k++) {
					// Short rows are skipped, so indices count kept rows, not sheet rows: if the
					// second row is short, the third row becomes index 1.
					if (rows.getJSONArray(k).length() > 2) {
						newNames.add(rows.getJSONArray(k).getString(0));
						newHashtags.add(rows.getJSONArray(k).getString(1));
						pictures.add(rows.getJSONArray(k).getString(2));
						newBitmaps.add(null);
						newLoaded.add("NO");
					}
				}
				// The new lists are built apart and swapped in only after the whole sheet is read,
				// so an error midway leaves the old lists untouched.
				bitmaps = newBitmaps;
				loadedSticker = newLoaded;
				hashtags = newHashtags;
				names = newNames;
			} catch (Exception e) {
				Log.v("Stickers", "Could not read the sticker list: " + e);
			}
			for (int i = 0; i < pictures.size(); i++) {
				// A picture that fails keeps null and "NO" at its index, and the loop goes on with
				// the next one.
				try {
					InputStream in = (InputStream) new URL(pictures.get(i)).getContent();
					bitmaps.set(i, BitmapFactory.decodeStream(in));
					loadedSticker.set(i, "YES");
					publishProgress(i);
				} catch (Exception e) {
					Log.v("Stickers", "Could not load " + pictures.get(i));
				}
			}
			return "";
		}

		@Override
		protected void onProgressUpdate(Integer... index) {
			Intent intent = new Intent("GOT_STICKER_IMAGE");
			// The index tells receivers which entry of bitmaps was just filled.
			intent.putExtra("index", index[0].intValue());
			getBaseContext().sendBroadcast(intent);
		}

		@Override
		protected void onPostExecute(String result) {
			stopSelf();
		}
	}
}
