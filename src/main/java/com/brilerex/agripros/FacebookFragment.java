/*
 * Redraws the feed from FacebookService's static JSON array on each call to gotFacebookFeed, so
 * calling it again shows whatever the array holds now. The Twitter action switches to the other
 * social screen.
 */
package com.brilerex.agripros;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.json.JSONObject;

/**
 * The page feed of FacebookService; the page's own posts show the pictures MainActivity.bitmapArray
 * holds, in order. It starts FacebookService when it has no feed.
 */
public class FacebookFragment extends RowsFragment {

	@Override
	void back(View button) {
		main().backToHomePressed(button);
	}

	@Override
	void show() {
		action("Twitter", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main().twitterPressed(v);
			}
		});
		if (FacebookService.jsonArrayFacebook.length() == 0) {
			getActivity().startService(new Intent(getActivity(), FacebookService.class));
		}
		gotFacebookFeed();
	}

	public void gotFacebookFeed() {
		rows().removeAllViews();
		title("Facebook");
		// Counts the bitmaps used so far: the n-th matching post with a picture gets entry n of
		// bitmapArray, whose second element is the Bitmap. Posts past the array's size get no
		// picture.
		int picture = 0;
		for (int i = 0; i < FacebookService.jsonArrayFacebook.length(); i++) {
			JSONObject post = FacebookService.jsonArrayFacebook.optJSONObject(i);
			Bitmap bitmap = null;
			if (post.optJSONObject("from").optString("name").contains("Example Fellowship") && !post.isNull("picture")
					&& picture < MainActivity.bitmapArray.size()) {
				bitmap = (Bitmap) MainActivity.bitmapArray.get(picture++)[1];
			}
			addRow(post.optJSONObject("from").optString("name") + "\n" + post.optString("message") + "\n"
					+ post.optString("created_time"), bitmap, null);
		}
	}
}
