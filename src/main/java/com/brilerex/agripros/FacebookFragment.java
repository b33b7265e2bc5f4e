package com.brilerex.agripros;

import android.support.v4.app.Fragment;

public class FacebookFragment extends Fragment {

	public void gotFacebookFeed() {
	}
}
