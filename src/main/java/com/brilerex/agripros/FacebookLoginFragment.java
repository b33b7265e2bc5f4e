package com.brilerex.agripros;

import android.view.View;

/**
 * Facebook sign-in: its login button records the login on the activity's Variables and shows the
 * page feed. Its Twitter button is hidden when hideTwitterButton is set.
 */
public class FacebookLoginFragment extends RowsFragment {
	public static boolean hideTwitterButton = false;

	@Override
	void back(View button) {
		main().backToHomePressed(button);
	}

	@Override
	void show() {
		title("Facebook");
		addButton(null, "Log in with Facebook", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main().variables.loggedIntoFacebook = true;
				main().variables.loggingIntoFacebook = false;
				main().facebookShowing = true;
				main().socialShowing = true;
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.replaceThisSilly, MainActivity.facebookFragment).commit();
			}
		});
		if (!hideTwitterButton) {
			addButton(null, "Twitter", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					main().twitterPressed(v);
				}
			});
		}
	}
}
