package com.brilerex.agripros;

import android.support.v4.app.Fragment;

public class CalendarFragment extends Fragment {

	public void blankCalendar() {
	}
}
