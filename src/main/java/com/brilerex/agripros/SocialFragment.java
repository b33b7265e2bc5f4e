/*
 * Fills a row list from the timeline array that TwitterService keeps in a static field: one row
 * per tweet, holding the author's name, the text and the creation date on three lines. show() adds
 * a Facebook action, starts the service only while no array is held, then draws. gotTwitterFeed()
 * redraws from that field and can be called again once the service has stored its result.
 */
package com.brilerex.agripros;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

/**
 * The signed-in user's tweets: author, text, date. It starts TwitterService when it has none.
 */
public class SocialFragment extends RowsFragment {

	@Override
	void back(View button) {
		main().backToHomePressed(button);
	}

	@Override
	void show() {
		action("Facebook", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main().facebookPressed(v);
			}
		});
		// Null means no load has finished. A failed load stores an empty array, so it does not
		// start another.
		if (TwitterService.tweets == null) {
			getActivity().startService(new Intent(getActivity(), TwitterService.class));
		}
		gotTwitterFeed();
	}

	public void gotTwitterFeed() {
		// Clears the old rows first, so repeated calls redraw the list instead of adding to it.
		rows().removeAllViews();
		title("Twitter");
		if (TwitterService.tweets == null) {
			// Stands in the list until the array arrives; the early return skips the loop over a
			// null array.
			addRow("Loading tweets...", null, null);
			return;
		}
		for (int i = 0; i < TwitterService.tweets.length(); i++) {
			JSONObject tweet = TwitterService.tweets.optJSONObject(i);
			addRow(tweet.optJSONObject("user").optString("name") + "\n" + tweet.optString("text") + "\n" + tweet.optString("created_at"),
					null, null);
		}
	}
}
