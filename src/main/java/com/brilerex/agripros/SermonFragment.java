package com.brilerex.agripros;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * The current sermon that SermonService loads, one row a point; it starts SermonService (and
 * NewYouVersionService for the notes link) when it opens without a sermon. Choosing a point takes
 * a note on it until back is pressed.
 */
public class SermonFragment extends RowsFragment {
	public static boolean takingNote = false;
	EditText note;
	String notePoint;

	private BroadcastReceiver sermonRetrieved = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			show();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		getActivity().registerReceiver(sermonRetrieved, new IntentFilter("SERMON_RETRIEVED"));
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(sermonRetrieved);
	}

	@Override
	void back(View button) {
		if (takingNote) {
			backIntercepted();
		} else {
			main().backToHomePressed(button);
		}
	}

	@Override
	void show() {
		MainActivity.sermonShowing = true;
		rows().removeAllViews();
		if (SermonService.points.isEmpty()) {
			title("Loading the sermon...");
			if (!SermonService.retrievingSermon) {
				getActivity().startService(new Intent(getActivity(), SermonService.class));
				getActivity().startService(new Intent(getActivity(), NewYouVersionService.class));
			}
			return;
		}
		title(SermonService.title);
		for (final String point : SermonService.points) {
			addRow(point, null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					takingNote = true;
					notePoint = point;
					note = SermonNotesListFragment.noteEditor(SermonFragment.this, point);
				}
			});
		}
	}

	/** Ends a note being taken, else leaves the screen. */
	@Override
	public void backIntercepted() {
		if (takingNote) {
			SermonNotesListFragment.notesMap.put(notePoint, note.getText().toString());
			takingNote = false;
			show();
		} else {
			super.backIntercepted();
		}
	}

	public void refreshingAfterElapsedTime() {
		blankSermon();
		show();
	}

	public void hideLoadingWheel() {
		title("The sermon can't be loaded right now.");
	}

	public void blankSermon() {
		SermonService.title = "";
		SermonService.points = new ArrayList<String>();
		rows().removeAllViews();
	}
}
