package com.brilerex.agripros;

import android.support.v4.app.Fragment;

public class SermonFragment extends Fragment {

	public static boolean takingNote = false;

	public void backIntercepted() {
		getActivity().findViewById(R.id.backToSeriesButton).performClick();
	}

	public void refreshingAfterElapsedTime() {
	}

	public void hideLoadingWheel() {
	}

	public void blankSermon() {
	}
}
