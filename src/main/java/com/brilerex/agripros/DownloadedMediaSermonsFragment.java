/*
 * Builds a row per sermon from the list stored under the chosen series. Play passes the local file
 * path through MainActivity.playPressed. Delete removes the file, the list entry and the row
 * together.
 */
package com.brilerex.agripros;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The downloaded sermons of MainActivity.chosenSeries, each played from the device or deleted.
 */
public class DownloadedMediaSermonsFragment extends RowsFragment {

	@Override
	void back(View button) {
		main().backToSeriesPressed(button);
	}

	@Override
	void show() {
		title(MainActivity.chosenSeries);
		final ArrayList<HashMap<String, String>> sermons = MainActivity.downloadSeriesBitmapArray.get(MainActivity.chosenSeries);
		// A series with no stored list shows only its title.
		for (int i = 0; sermons != null && i < sermons.size(); i++) {
			final HashMap<String, String> sermon = sermons.get(i);
			final LinearLayout row = addRow(sermon.get("title") + "\n" + sermon.get("date") + "  " + sermon.get("speaker"), null, null);
			addButton(row, "Play", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity.chosenSermonTitle = sermon.get("title");
					MainActivity.chosenSermonAudio = sermon.get("audio");
					main().playPressed(v);
				}
			});
			addButton(row, "Delete", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The audio key holds a file path on the device. The entry and row are removed
					// whether or not the file delete succeeds.
					new File(sermon.get("audio")).delete();
					sermons.remove(sermon);
					rows().removeView(row);
					// Once the last sermon goes, the series leaves both the map and the key list,
					// so the downloads list no longer offers it.
					if (sermons.isEmpty()) {
						MainActivity.downloadSeriesBitmapArray.remove(MainActivity.chosenSeries);
						MainActivity.downloadSeriesKeys.remove(MainActivity.chosenSeries);
					}
					getActivity().startService(new Intent(getActivity(), DownloadSermonService.class));
					broadcast("DELETED_FROM_DOWNLOADS");
				}
			});
		}
	}
}
