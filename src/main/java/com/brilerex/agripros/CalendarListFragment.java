package com.brilerex.agripros;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

/**
 * The events of CalendarService.calendarArray; it starts CalendarService when it opens without
 * them. Choosing an event shows its details, with its link and email address where it has them.
 */
public class CalendarListFragment extends RowsFragment {
	HashMap<String, String> shownEvent;

	@Override
	void back(View button) {
		if (shownEvent != null) {
			gotTwitterFeed();
		} else {
			main().backToHomePressed(button);
		}
	}

	@Override
	void show() {
		if (CalendarService.calendarArray.isEmpty() && !CalendarService.gotCalendar) {
			getActivity().startService(new Intent(getActivity(), CalendarService.class));
		}
		gotTwitterFeed();
	}

	/** Lists the events: month and day, weekday, time, title. */
	public void gotTwitterFeed() {
		shownEvent = null;
		rows().removeAllViews();
		title("Events");
		if (!CalendarService.gotCalendar) {
			addRow("Loading events...", null, null);
		}
		for (final HashMap<String, String> event : CalendarService.calendarArray) {
			addRow(event.get("month") + " " + event.get("day") + "  " + event.get("DayOfWeek") + "  " + event.get("Time") + "\n"
					+ event.get("title"), null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showEvent(event);
				}
			});
		}
	}

	void showEvent(final HashMap<String, String> event) {
		shownEvent = event;
		rows().removeAllViews();
		title(event.get("title"));
		addRow("Starts: " + event.get("start") + "\nEnds: " + event.get("endForCal"), null, null);
		addRow(event.get("details"), null, null);
		if (event.get("RSVP").equals("YES")) {
			addRow("This event asks you to RSVP.", null, null);
		}
		LinearLayout buttons = addRow("", null, null);
		if (event.containsKey("event url")) {
			addButton(buttons, "Open link", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.get("event url"))));
				}
			});
		}
		if (event.containsKey("event email")) {
			addButton(buttons, "Email", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", event.get("event email"), null));
					email.putExtra(Intent.EXTRA_SUBJECT, event.get("title"));
					startActivity(Intent.createChooser(email, "Send email with..."));
				}
			});
		}
	}

	/** Empties the events for a reload; while the list is shown, it loads them again at once. */
	public void blankCalendar() {
		CalendarService.calendarArray.clear();
		CalendarService.gotCalendar = false;
		if (isAdded()) {
			show();
		}
	}
}
