/*
 * Builds the prayer form as rows in the shared RowsFragment layout and hands the entered text to
 * MainActivity through its static fields. All fields and the postingNewPrayer flag are set before
 * the broadcast goes out, so a receiver finds them filled.
 */
package com.brilerex.agripros;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writing a prayer: name, request or praise, details. Posting sets the MainActivity.newPrayer fields
 * and broadcasts POST_NEW_PRAYER.
 */
public class BuildingPrayerFragment extends RowsFragment {

	@Override
	void back(View button) {
		main().backToPrayerWallPressed(button);
	}

	@Override
	void show() {
		title("Post to the Prayer Wall");
		final EditText name = new EditText(getActivity());
		name.setHint("Your name");
		rows().addView(name);
		final RadioButton praise = new RadioButton(getActivity());
		praise.setText("Praise (leave unchecked for a request)");
		rows().addView(praise);
		final EditText details = new EditText(getActivity());
		details.setHint("Your request or praise");
		rows().addView(details);
		addButton(null, "Post", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.newPrayerName = name.getText().toString();
				// A single RadioButton can be checked but not unchecked by tapping it, so leaving
				// it alone is the only way to send a request.
				MainActivity.newPrayerType = praise.isChecked() ? "Praise" : "Request";
				// Month abbreviation and two-digit day in the device's default locale, for example
				// "Mar 05", with no year.
				MainActivity.newPrayerDate = new SimpleDateFormat("MMM dd").format(new Date());
				MainActivity.newPrayerDetails = details.getText().toString();
				MainActivity.postingNewPrayer = true;
				broadcast("POST_NEW_PRAYER");
			}
		});
	}
}
