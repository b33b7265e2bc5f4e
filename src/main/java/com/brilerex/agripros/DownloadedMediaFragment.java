/*
 * Lists one row per entry of MainActivity.downloadSeriesKeys, in that list's order. A tap records
 * the series and sets inDownloaded before broadcasting.
 */
package com.brilerex.agripros;

import android.view.View;

/**
 * The series that have downloaded sermons; choosing one broadcasts CHOSE_DOWNLOADED_SERIES.
 */
public class DownloadedMediaFragment extends RowsFragment {

	@Override
	void back(View button) {
		main().backToSeriesFromDownloadsPressed(button);
	}

	@Override
	void show() {
		title("Downloads");
		for (final String series : MainActivity.downloadSeriesKeys) {
			addRow(series, null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity.chosenSeries = series;
					MainActivity.inDownloaded = true;
					broadcast("CHOSE_DOWNLOADED_SERIES");
				}
			});
		}
	}
}
