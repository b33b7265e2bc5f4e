package com.brilerex.agripros;

import android.support.v4.app.Fragment;

public class CalendarListFragment extends Fragment {

	public void gotTwitterFeed() {
	}
}
