/*
 * Inflates the Twitter sign-in layout without attaching it to the container, which leaves the
 * fragment manager to add the view.
 */
package com.brilerex.agripros;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Twitter sign-in screen; its button is bound to MainActivity.twitterLoginPressed.
 */
public class TwitterLoginFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.twitter_login_fragment, container, false);
	}
}
