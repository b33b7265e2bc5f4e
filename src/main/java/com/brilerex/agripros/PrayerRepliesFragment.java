/*
 * Shows one cached prayer and its replies, with a Reply button that broadcasts POST_NEW_REPLY.
 * When postingNewPrayerReply is set, it first appends the new reply to the cached prayer's five
 * reply lists, so the reply shows without rereading the table.
 */
package com.brilerex.agripros;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The prayer at MainActivity.activePrayerRow and its replies; its reply button broadcasts
 * POST_NEW_REPLY. A reply just posted (postingNewPrayerReply) shows at once.
 */
public class PrayerRepliesFragment extends RowsFragment {

	@Override
	void back(View button) {
		main().backToPrayerWallPressed(button);
	}

	@Override
	void show() {
		// The prayer comes from the cache by the row index that the prayer wall stored.
		PrayerWall prayer = MainActivity.prayerResults.get(MainActivity.activePrayerRow);
		if (MainActivity.postingNewPrayerReply) {
			// The flag is cleared first, so showing the screen again does not append the reply
			// twice.
			MainActivity.postingNewPrayerReply = false;
			// One item goes onto each of the five lists, keeping them parallel by index.
			prayer.setRepliesName(appended(prayer.getRepliesName(), MainActivity.newPrayerReplyName));
			prayer.setRepliesDetails(appended(prayer.getRepliesDetails(), MainActivity.newPrayerReplyDetails));
			// the held copy gets the same five parallel lists that POST_NEW_PRAYER_REPLY's receiver saves
			prayer.setRepliesCreatorID(appended(prayer.getRepliesCreatorID(), MainActivity.devicePrayerID));
			prayer.setRepliesWarningID(appended(prayer.getRepliesWarningID(), "None"));
			// The date is stored as text: a short month name and a two-digit day.
			prayer.setRepliesDate(appended(prayer.getRepliesDate(), new SimpleDateFormat("MMM dd").format(new Date())));
		}
		title(prayer.getPrayerName() + "  " + prayer.getPrayerType());
		addRow(prayer.getPrayerDay() + "\n" + prayer.getPrayerDetails(), null, null);
		addButton(null, "Reply", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				broadcast("POST_NEW_REPLY");
			}
		});
		// The null check covers a prayer with no replies. Names are read at the same index as
		// details.
		for (int i = 0; prayer.getRepliesDetails() != null && i < prayer.getRepliesDetails().size(); i++) {
			addRow(prayer.getRepliesName().get(i) + "\n" + prayer.getRepliesDetails().get(i), null, null);
		}
	}

	/**
	 * A non-null list gets the item added in place and is returned. A null one is replaced by a
	 * new list holding just the item.
	 */
	static List<String> appended(List<String> list, String item) {
		List<String> all = list == null ? new java.util.ArrayList<String>() : list;
		all.add(item);
		return all;
	}
}
