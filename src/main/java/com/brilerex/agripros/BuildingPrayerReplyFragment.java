/*
 * Builds the reply form in the shared rows layout. The Post reply button copies both fields into
 * MainActivity's static reply fields and raises postingNewPrayerReply before broadcasting, so the
 * text is in place when the signal arrives.
 */
package com.brilerex.agripros;

import android.view.View;
import android.widget.EditText;

/**
 * Writing a reply to the active prayer: name and reply. Posting sets newPrayerReplyName and
 * newPrayerReplyDetails and broadcasts POST_NEW_PRAYER_REPLY.
 */
public class BuildingPrayerReplyFragment extends RowsFragment {

	@Override
	void back(View button) {
		main().backToPrayerWallPressed(button);
	}

	@Override
	void show() {
		title("Reply");
		final EditText name = new EditText(getActivity());
		name.setHint("Your name");
		rows().addView(name);
		final EditText reply = new EditText(getActivity());
		reply.setHint("Your reply");
		rows().addView(reply);
		addButton(null, "Post reply", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.newPrayerReplyName = name.getText().toString();
				MainActivity.newPrayerReplyDetails = reply.getText().toString();
				MainActivity.postingNewPrayerReply = true;
				broadcast("POST_NEW_PRAYER_REPLY");
			}
		});
	}
}
