/*
 * Shows one sermon from MainActivity's chosen-sermon fields and sends play, pause and share to
 * MainActivity. Download does not start at once: the button broadcasts AUDIO_PERMISSION, and
 * gotDownloadPermission begins the copy. A static task streams the audio to a file and then, on
 * the main thread, records the entry and broadcasts UPDATE_DOWNLOAD whether it worked or not.
 */
package com.brilerex.agripros;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The chosen sermon with play, pause, share and download. A download saves the audio on the device
 * and records it in MainActivity.downloadSeriesBitmapArray under the series name.
 */
public class MediaSermonDetails extends RowsFragment {
	TextView downloadStatus;

	@Override
	void back(View button) {
		main().backToSermonsFragmentPressed(button);
	}

	@Override
	void show() {
		title(MainActivity.chosenSermonTitle);
		addRow(MainActivity.chosenSermonDate + "\n" + MainActivity.chosenSermonSpeaker, null, null);
		LinearLayout buttons = addRow("", null, null);
		addButton(buttons, "Play", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main().playPressed(v);
			}
		});
		addButton(buttons, "Pause", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main().pausePressed(v);
			}
		});
		addButton(buttons, "Share", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main().sharePressed(v);
			}
		});
		addButton(buttons, "Download", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				broadcast("AUDIO_PERMISSION");
			}
		});
		// The status text is the first child of an empty row. updateImageStatus writes into it, so
		// show must run before that method is called.
		downloadStatus = (TextView) addRow("", null, null).getChildAt(0);
		updateImageStatus();
	}

	/**
	 * Finds a downloaded sermon by series and exact title; a series with no list searches an empty
	 * one and returns null.
	 */
	static HashMap<String, String> downloaded(String series, String title) {
		for (HashMap<String, String> sermon : MainActivity.downloadSeriesBitmapArray.containsKey(series)
				? MainActivity.downloadSeriesBitmapArray.get(series) : new ArrayList<HashMap<String, String>>()) {
			if (sermon.get("title").equals(title)) {
				return sermon;
			}
		}
		return null;
	}

	public void updateImageStatus() {
		downloadStatus.setText(MainActivity.currentlyDownloadingSermon ? "Downloading..."
				: downloaded(MainActivity.chosenSeries, MainActivity.chosenSermonTitle) != null ? "Downloaded to this device" : "");
	}

	public void gotDownloadPermission() {
		// Only one download runs at a time, and a title already saved in the series is not fetched
		// again.
		if (MainActivity.currentlyDownloadingSermon || downloaded(MainActivity.chosenSeries, MainActivity.chosenSermonTitle) != null) {
			return;
		}
		MainActivity.currentlyDownloadingSermon = true;
		MainActivity.downloadingSermonDate = MainActivity.chosenSermonDate;
		updateImageStatus();
		// The picture link comes from the last seriesBitmapArray entry whose name matches, or
		// stays "none".
		String picture = "none";
		for (Object[] entry : MainActivity.seriesBitmapArray) {
			if (entry[2].equals(MainActivity.chosenSeries)) {
				picture = entry[0].toString();
			}
		}
		HashMap<String, String> sermon = new HashMap<String, String>();
		sermon.put("title", MainActivity.chosenSermonTitle);
		sermon.put("date", MainActivity.chosenSermonDate);
		sermon.put("speaker", MainActivity.chosenSermonSpeaker);
		sermon.put("bitmap", picture);
		File folder = getActivity().getExternalFilesDir(Environment.DIRECTORY_PODCASTS);
		sermon.put("audio", new File(folder, MainActivity.chosenSermonAudio.replaceAll(".*/", "")).getPath());
		// Series and application context are passed in, so the task holds no reference to this
		// fragment or its activity.
		new DownloadTask(MainActivity.chosenSeries, getActivity().getApplicationContext()).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, MainActivity.chosenSermonAudio, sermon);
	}

	private static class DownloadTask extends AsyncTask<Object, Void, HashMap<String, String>> {
		final String series;
		final android.content.Context context;

		DownloadTask(String series, android.content.Context context) {
			this.series = series;
			this.context = context;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected HashMap<String, String> doInBackground(Object... audioAndSermon) {
			HashMap<String, String> sermon = (HashMap<String, String>) audioAndSermon[1];
			File file = new File(sermon.get("audio"));
			file.getParentFile().mkdirs();
			try (InputStream in = new URL(audioAndSermon[0].toString()).openStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
				return sermon;
			} catch (Exception e) {
				Log.v("Download", "Download failed: " + e);
				// The partial file is removed, and the null result tells onPostExecute that the
				// download failed.
				file.delete();
				return null;
			}
		}

		@Override
		protected void onPostExecute(HashMap<String, String> sermon) {
			MainActivity.currentlyDownloadingSermon = false;
			if (sermon != null) {
				// The first download in a series creates its list and appends the series to
				// downloadSeriesKeys, keeping the map and key list in step.
				if (!MainActivity.downloadSeriesBitmapArray.containsKey(series)) {
					MainActivity.downloadSeriesBitmapArray.put(series, new ArrayList<HashMap<String, String>>());
					MainActivity.downloadSeriesKeys.add(series);
				}
				MainActivity.downloadSeriesBitmapArray.get(series).add(sermon);
				context.startService(new Intent(context, DownloadSermonService.class));
			}
			// Sent on success and on failure alike, after currentlyDownloadingSermon has been
			// cleared, so the status can be refreshed either way.
			context.sendBroadcast(new Intent("UPDATE_DOWNLOAD"));
		}
	}
}
