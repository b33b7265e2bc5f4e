package com.brilerex.agripros;

import android.support.v4.app.Fragment;

public class FacebookLoginFragment extends Fragment {

	public static boolean hideTwitterButton = false;
}
