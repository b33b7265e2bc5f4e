/*
 * Draws the series list in one of three states (failed, loading or loaded), and refreshPlayer
 * rebuilds it from scratch each time. Rows start with the placeholder, and changeImages then swaps
 * in pictures matched by series name. The MediaPlayer lives on this fragment and is reused while
 * the same audio stays chosen; MainActivity.playingSermon follows the last play, pause or release.
 */
package com.brilerex.agripros;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The sermon series of PodcastService's feed, each with its picture; it starts PodcastService when
 * it opens without them. It also holds the player for the chosen sermon's audio.
 */
public class MediaFragment extends RowsFragment {
	public boolean fragmentHidden = false;
	MediaPlayer mediaPlayer;
	String playerAudio;

	@Override
	void back(View button) {
		main().backToHomePressed(button);
	}

	@Override
	void show() {
		title("Sermon Series");
		action("Downloads", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main().downloadsPressed(v);
			}
		});
		// A missing list or an earlier failure starts a fresh load. Both are reset first, so the
		// screen shows loading instead of the old error.
		if (PodcastService.listOfSeries == null || MainActivity.failedToGetPodcasts) {
			MainActivity.failedToGetPodcasts = false;
			PodcastService.listOfSeries = null;
			getActivity().startService(new Intent(getActivity(), PodcastService.class));
		}
		refreshPlayer();
	}

	public void refreshPlayer() {
		blankList();
		// && binds tighter than ||, so this reads as: a failure flag, or a finished load that
		// found no series.
		if (MainActivity.failedToGetPodcasts || PodcastService.gotAllSermonInfo && PodcastService.listOfSeries != null && PodcastService.listOfSeries.isEmpty()) {
			addRow("The sermons can't be loaded right now. Please try again later.", null, null);
			return;
		}
		if (PodcastService.listOfSeries == null || !PodcastService.gotAllSermonInfo) {
			addRow("Loading sermons...", null, null);
			return;
		}
		// Decoded once and shared by every row.
		Bitmap placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.peoples_placeholder);
		for (Object series : PodcastService.listOfSeries) {
			final String name = series.toString();
			addRow(name, placeholder, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity.chosenSeries = name;
					MainActivity.inDownloaded = false;
					broadcast("CHOSE_SERIES");
				}
			});
		}
		changeImages();
	}

	/** Sets each series row's picture from MainActivity.seriesBitmapArray ({link, bitmap, series name}). */
	public void changeImages() {
		LinearLayout rows = rows();
		// Row i is matched to series i, which holds because refreshPlayer adds one row per series
		// in list order. The instanceof check leaves a row alone when its first child is not an
		// image.
		for (int i = 0; i < rows.getChildCount() && PodcastService.listOfSeries != null && i < PodcastService.listOfSeries.size(); i++) {
			for (Object[] entry : MainActivity.seriesBitmapArray) {
				if (entry[2].equals(PodcastService.listOfSeries.get(i)) && entry[1] != null
						&& ((LinearLayout) rows.getChildAt(i)).getChildAt(0) instanceof ImageView) {
					((ImageView) ((LinearLayout) rows.getChildAt(i)).getChildAt(0)).setImageBitmap((Bitmap) entry[1]);
				}
			}
		}
	}

	public void blankList() {
		rows().removeAllViews();
	}

	/** Plays MainActivity.chosenSermonAudio, preparing a new player when the sermon changed. */
	public void playPressed() {
		try {
			// A new player is built when none exists or the chosen audio differs from what it
			// holds; otherwise playback resumes where pause left it.
			if (mediaPlayer == null || !MainActivity.chosenSermonAudio.equals(playerAudio)) {
				destroyMediaPlayer();
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(MainActivity.chosenSermonAudio);
				playerAudio = MainActivity.chosenSermonAudio;
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer player) {
						player.start();
					}
				});
				// Preparation runs asynchronously and the listener starts playback once it is
				// ready, so playingSermon is already true before any sound begins.
				mediaPlayer.prepareAsync();
			} else {
				mediaPlayer.start();
			}
			MainActivity.playingSermon = true;
		} catch (Exception e) {
			Log.v("Player", "Could not play " + MainActivity.chosenSermonAudio + ": " + e);
		}
	}

	public void pausePressed() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		MainActivity.playingSermon = false;
	}

	public void destroyMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		MainActivity.playingSermon = false;
	}
}
