package com.brilerex.agripros;

import android.support.v4.app.Fragment;

public class PrayerFragment extends Fragment {

	public void backIntercepted() {
		getActivity().findViewById(R.id.backToSeriesButton).performClick();
	}

	public void loadMorePrayers() {
	}

	public void reloadPrayers() {
	}

	public void prayerButtonPressed() {
	}
}
