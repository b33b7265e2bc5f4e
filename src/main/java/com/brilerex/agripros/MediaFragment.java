package com.brilerex.agripros;

import android.support.v4.app.Fragment;

public class MediaFragment extends Fragment {

	public boolean fragmentHidden = false;

	public void backIntercepted() {
		getActivity().findViewById(R.id.backToSeriesButton).performClick();
	}

	public void refreshPlayer() {
	}

	public void changeImages() {
	}

	public void blankList() {
	}

	public void playPressed() {
	}

	public void pausePressed() {
	}

	public void destroyMediaPlayer() {
	}
}
