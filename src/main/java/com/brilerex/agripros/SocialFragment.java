package com.brilerex.agripros;

import android.support.v4.app.Fragment;

public class SocialFragment extends Fragment {

	public void gotTwitterFeed() {
	}
}
