/*
 * Lists SermonService's points with the note written on each, text sized by
 * MainActivity.zoomLevel, plus buttons to zoom, email and save. Notes live in the static notesMap,
 * keyed by point text, which is seeded from the mosaicCincyNotes preferences and shared with
 * SermonFragment's editor. Tapping a row broadcasts CLICKED_SERMON_ROW, and clickedRow then swaps
 * the list for noteEditor until backIntercepted stores the note and redraws.
 */
package com.brilerex.agripros;

import android.content.Intent;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The sermon's points with the note the user wrote on each, sized by MainActivity.zoomLevel. Notes
 * are kept in notesMap (point to note), saved to the mosaicCincyNotes preferences.
 */
public class SermonNotesListFragment extends RowsFragment {
	/**
	 * The map is static, so notes survive as long as the process and are shared between both
	 * sermon screens.
	 */
	public static HashMap<String, String> notesMap = new HashMap<String, String>();
	/**
	 * While this is true, back closes the editor instead of leaving the screen.
	 */
	public static boolean takingNote = false;
	EditText note;
	String notePoint;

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
		// Preferences are only read into an empty map, so notes edited in memory are not
		// overwritten. Each saved value is stored via toString.
		if (notesMap.isEmpty()) {
			for (Map.Entry<String, ?> saved : getActivity().getSharedPreferences("mosaicCincyNotes", 0).getAll().entrySet()) {
				notesMap.put(saved.getKey(), saved.getValue().toString());
			}
		}
		// The sermon is fetched only when there are no points and no fetch is already running.
		if (SermonService.points.isEmpty() && !SermonService.retrievingSermon) {
			getActivity().startService(new Intent(getActivity(), SermonService.class));
		}
		// This draws at once, possibly with no points if the sermon is still loading.
		gotTwitterFeed();
	}

	/** Draws the points and their notes. */
	public void gotTwitterFeed() {
		rows().removeAllViews();
		title(SermonService.title);
		LinearLayout buttons = addRow("", null, null);
		addButton(buttons, "A+", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main().zoomInNotesPressed(v);
			}
		});
		addButton(buttons, "A-", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main().zoomOutNotesPressed(v);
			}
		});
		addButton(buttons, "Email", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main().emailNotesPressed(v);
			}
		});
		addButton(buttons, "Save", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main().saveNotesPressed(v);
			}
		});
		// Zoom shifts the size by 2 per step from 15, with a floor of 9. A zoom of "2" gives 19,
		// and "-4" gives 7, raised to 9.
		int textSize = Math.max(9, 15 + 2 * Integer.parseInt(MainActivity.zoomLevel));
		for (int i = 0; i < SermonService.points.size(); i++) {
			// The index is captured so the tapped row's point can be looked up again from
			// SermonService.points.
			final int cell = i;
			String point = SermonService.points.get(i);
			String written = notesMap.get(point);
			// An empty or missing note shows a prompt instead.
			LinearLayout row = addRow(point + "\n" + (written == null || written.isEmpty() ? "Tap to add a note" : written), null,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MainActivity.selectedSermonNotesCell = cell;
							broadcast("CLICKED_SERMON_ROW");
						}
					});
			((TextView) row.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		}
	}

	/** Shows the point alone with a box for its note, filled with the note written so far. */
	static EditText noteEditor(RowsFragment screen, String point) {
		// The list is replaced by the point and a note box until backIntercepted redraws it.
		screen.rows().removeAllViews();
		screen.addRow(point, null, null);
		EditText note = new EditText(screen.getActivity());
		// A point with no note yet opens with an empty box showing the hint.
		note.setText(notesMap.get(point));
		note.setHint("Your note");
		screen.rows().addView(note);
		return note;
	}

	public void clickedRow() {
		takingNote = true;
		// The point is read by the index stored from the row's click listener, so the points must
		// not have changed in between.
		notePoint = SermonService.points.get(MainActivity.selectedSermonNotesCell);
		note = noteEditor(this, notePoint);
	}

	/** Ends a note being taken, else leaves the screen. */
	@Override
	public void backIntercepted() {
		if (takingNote) {
			// The note is stored in the map only. Nothing here writes it to preferences.
			notesMap.put(notePoint, note.getText().toString());
			takingNote = false;
			gotTwitterFeed();
		} else {
			super.backIntercepted();
		}
	}

	String notesText() {
		StringBuilder text = new StringBuilder(SermonService.title + "\n\n");
		for (String point : SermonService.points) {
			// The layout is the title, a blank line, then each point, its note (empty if none) and
			// a blank line. For example, "T\n\nP1\nN1\n\nP2\n\n".
			text.append(point).append("\n").append(notesMap.containsKey(point) ? notesMap.get(point) : "").append("\n\n");
		}
		return text.toString();
	}

	public void emailNotes() {
		Intent email = new Intent(Intent.ACTION_SEND);
		// This type is commonly used so the chooser offers email apps.
		email.setType("message/rfc822");
		email.putExtra(Intent.EXTRA_SUBJECT, "Sermon notes: " + SermonService.title);
		email.putExtra(Intent.EXTRA_TEXT, notesText());
		startActivity(Intent.createChooser(email, "Send notes with..."));
	}

	public void saveNotesToFile() {
		// The file is written later, in gotNotesPermission.
		broadcast("NOTES_PERMISSION");
	}

	public void gotNotesPermission() {
		// The file name is fixed, so each save overwrites the previous file in the app's own
		// documents folder.
		File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Sermon notes.txt");
		file.getParentFile().mkdirs();
		// try-with-resources closes the stream whether or not the write succeeds.
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(notesText().getBytes(StandardCharsets.UTF_8));
			// The result is shown as a new row under the list rather than in a dialog.
			addRow("Saved to " + file.getPath(), null, null);
		} catch (Exception e) {
			addRow("The notes could not be saved.", null, null);
		}
	}
}
