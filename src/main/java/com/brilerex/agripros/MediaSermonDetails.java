package com.brilerex.agripros;

import android.support.v4.app.Fragment;

public class MediaSermonDetails extends Fragment {

	public void backIntercepted() {
		getActivity().findViewById(R.id.backToSeriesButton).performClick();
	}

	public void gotDownloadPermission() {
	}

	public void updateImageStatus() {
	}
}
