package com.brilerex.agripros;

import android.support.v4.app.Fragment;

public class SermonNotesListFragment extends Fragment {

	public static java.util.HashMap<String, String> notesMap = new java.util.HashMap<String, String>();
	public static boolean takingNote = false;

	public void backIntercepted() {
		getActivity().findViewById(R.id.backToSeriesButton).performClick();
	}

	public void gotTwitterFeed() {
	}

	public void clickedRow() {
	}

	public void emailNotes() {
	}

	public void saveNotesToFile() {
	}

	public void gotNotesPermission() {
	}
}
