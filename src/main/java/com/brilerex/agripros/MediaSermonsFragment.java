/*
 * Lists the sermons whose series equals MainActivity.chosenSeries, reading PodcastService's
 * parallel lists by a shared index. Tapping a row copies that sermon's title, date, speaker, audio
 * and video links and notes into MainActivity's chosenSermon fields before broadcasting
 * SERMON_DETAILS, so whatever receives the broadcast can read them there.
 */
package com.brilerex.agripros;

import android.view.View;

/**
 * The sermons of MainActivity.chosenSeries; choosing one sets the chosenSermon fields and
 * broadcasts SERMON_DETAILS.
 */
public class MediaSermonsFragment extends RowsFragment {

	@Override
	void back(View button) {
		main().backToSeriesPressed(button);
	}

	@Override
	void show() {
		title(MainActivity.chosenSeries);
		// The loop is bounded by titles, and series, dates, speaker, lengths, links, vimeoLink and
		// descriptions are all read at the same index i.
		for (int i = 0; i < PodcastService.titles.size(); i++) {
			if (PodcastService.series.get(i).equals(MainActivity.chosenSeries)) {
				// The anonymous listener can only capture a final variable, so the index is copied
				// for each row.
				final int sermon = i;
				addRow(PodcastService.titles.get(i) + "\n" + PodcastService.dates.get(i) + "  " + PodcastService.speaker.get(i)
						+ "  " + PodcastService.lengths.get(i), null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The fields are filled before the broadcast, so its receivers see this
						// sermon and not the one chosen before.
						MainActivity.chosenSermonTitle = PodcastService.titles.get(sermon).toString();
						MainActivity.chosenSermonDate = PodcastService.dates.get(sermon).toString();
						MainActivity.chosenSermonSpeaker = PodcastService.speaker.get(sermon).toString();
						MainActivity.chosenSermonAudio = PodcastService.links.get(sermon).toString();
						MainActivity.chosenSermonVideo = PodcastService.vimeoLink.get(sermon).toString();
						MainActivity.chosenSermonNotes = PodcastService.descriptions.get(sermon).toString();
						broadcast("SERMON_DETAILS");
					}
				});
			}
		}
	}
}
